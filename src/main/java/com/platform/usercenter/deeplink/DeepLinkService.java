/*
 * Runs as a foreground service that keeps a shared URL and opens it when a login broadcast reports
 * the success code. onStartCommand stores the URL from the start intent. onCreate enters the
 * foreground and registers the login receiver. The receiver decodes the user entity, may start a
 * view intent for the URL, and then stops the service. onDestroy leaves the foreground and
 * unregisters the receiver.
 */
package com.platform.usercenter.deeplink;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.nearme.aidl.UserEntity;
import com.platform.usercenter.mctools.algorithm.Base64Helper;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mctools.os.Version;
import com.platform.usercenter.support.color.preference.UCForegroundIntentService;
import com.platform.usercenter.util.DeeplinkConstant;

/**
 * Description: 打开前台服务，他会保存本次复制分享的url地址
 */
public class DeepLinkService extends Service {
    public static final String EXTRA_URL = "extra_url";
    /**
     * Overwritten by each start intent, so only the URL from the latest start is opened. It stays
     * null until onStartCommand receives an intent carrying it.
     */
    private String mUrl;
    private BroadcastReceiver mLoginReceiver;
    /**
     * Uptime in milliseconds of the last accepted broadcast. It starts at 0.
     */
    private long lastLoginReceiverTime; //上次接收到登录广播
    private static final String TAG = "DeepLinkService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void decodeDataAndStartActivity(String s) {
        if (!TextUtils.isEmpty(s)) {
            // The extra is Base64-decoded before it is handed to UserEntity.fromGson. A null
            // entity skips the launch. 30001001 is the same value as REQ_SUCCESS in
            // AppDiffProviderImpl.
            UserEntity userEntity = UserEntity.fromGson(Base64Helper.base64Decode(s));
            if (userEntity != null) {
                // Only result 30001001 with a saved URL opens it. Any other result, no saved URL,
                // empty data or an undecodable entity does nothing.
                if (userEntity.getResult() == 30001001 && !TextUtils.isEmpty(mUrl)) {
                    // 如果登录成功，启动此次分享的路由
                    Intent parseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                    // Service, which has no task of its own.
                    parseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(parseIntent);
                }

            }
        }
    }

    /**
     * 接收登录成功的广播
     */

    private void registerLoginReceiver() {
        if (null == mLoginReceiver) {
            mLoginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts that arrive within 1000 ms of the last accepted one are dropped.
                    // For example, after one is accepted at 5000 ms, one at 5600 ms is ignored and
                    // one at 6000 ms is handled. Uptime is used so that wall-clock changes don't
                    // shift the window.
                    long curTime = SystemClock.uptimeMillis();
                    if ((curTime - lastLoginReceiverTime) < 1000) {
                        return;
                    }
                    lastLoginReceiverTime = curTime;
                    if (intent != null) {
                        String userEntity = "";
                        try {
                            userEntity = intent.getStringExtra("extra_broadcast_action_userentity_key");
                        } catch (Exception e) {
                            McLogUtil.e(TAG, e);
                        }
                        decodeDataAndStartActivity(userEntity);
                        // The service stops after the first handled broadcast, whether or not a
                        // URL was opened.
                        stopSelf();
                    }
                }
            };
        }

        IntentFilter intentFilter = new IntentFilter(DeeplinkConstant.BROADCAST_USERCENTER_ACCOUNT_LOGIN);
        // The branch that passes Context.RECEIVER_EXPORTED uses the overload added in API 33. Both
        // branches require the sender to hold the permission returned by
        // DeeplinkConstant.getComponentSafe().
        if (Version.hasT()) {
            registerReceiver(mLoginReceiver, intentFilter, DeeplinkConstant.getComponentSafe(), null, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mLoginReceiver, intentFilter, DeeplinkConstant.getComponentSafe(), null);
        }
    }

    private void unregisterLoginReceiver() {
        if (null != mLoginReceiver) {
            unregisterReceiver(mLoginReceiver);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UCForegroundIntentService.startForeGroundInternal(this);
        UCForegroundIntentService.autoStopAfterMinutes(this);
        registerLoginReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the foreground notification.
        stopForeground(true);
        unregisterLoginReceiver();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            try {
                // Any exception while reading the extra is logged, and the earlier mUrl is kept.
                mUrl = intent.getStringExtra(EXTRA_URL);
            } catch (Exception e) {
                McLogUtil.e(TAG, e);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
