/*
 * Implements the VIP provider contract registered with ARouter under /vip/provider. It reports
 * whether the signed-in account is outside China through a LiveData filled on a worker thread, and
 * starts payment with the cached user token. It shows a cross-user dialog fragment, reusing one
 * already attached. It opens web pages through a router that hosts a web fragment inside a compat
 * activity. It also reads three stored feature flags that default to true, and it returns the main
 * activity class and the selected city info. The context passed to init is kept in a field.
 */
package com.platform.usercenter.vip.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.vip.sdk.storage.BsSpHelper;
import com.heytap.webpro.core.WebProRouter;
import com.plateform.usercenter.api.provider.IVipProvider;
import com.platform.sdk.center.pay.PayTaskHelper;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mctools.thread.BackgroundExecutor;
import com.platform.usercenter.util.CommonAccountHelper;
import com.platform.usercenter.vip.ui.cross.CrossUserFragment;
import com.platform.usercenter.vip.ui.splash.VipMainActivity;
import com.platform.usercenter.vip.utils.LocationUtils;
import com.platform.usercenter.webview.ui.UcMergeWebExtFragment;
import com.platform.usercenter.webview.ui.UcVipWebCompatActivity;
import com.platform.usercenter.webview.ui.UcVipWebExtFragment;

import org.json.JSONObject;

@Route(path = "/vip/provider")
public class VipProviderImpl implements IVipProvider {
    private static final String TAG = "VipProviderImpl";
    private static final String CHINA = "CN";
    /**
     * Bind push id flag
     */
    private static final String K_SP_BIND_PUSHID = "BIND_PUSHID";
    private Context mContext;
    private long mCurSsidRequireStamp;
    /**
     * Current connected wifi ssid
     */
    private String mSsid;

    static {
        initKeyOfTab();
        initTabOfType();
    }
    
    /**
     * Whether the logged-in account belongs to a country other than China.
     */
    @WorkerThread
    private boolean isCrossDomainUserInner() {
        // A signed-out user counts as not cross-domain, so false comes back before the account
        // country is queried.
        if (!CommonAccountHelper.syncIsLogin(McBaseApp.getContext())) {
            return false;
        }
        String country = AccountAgent.reqAccountCountry(McBaseApp.getContext());

        // A null or empty country also yields false, so an unknown country is treated the same as
        // China.
        if (TextUtils.isEmpty(country)) {
            return false;
        }
        McLogUtil.i(TAG, "country:" + country);
        // The match is exact and case-sensitive: "CN" gives false, while "US" or a lowercase "cn"
        // gives true.
        return !CHINA.equals(country);
    }
    
    
    /**
     * Returns a new LiveData at once with no value set. The check runs on the worker handler
     * because the inner method is marked for worker threads, and postValue later delivers the
     * result on the main thread. Callers must observe the LiveData rather than read getValue
     * immediately.
     */
    @Override
    public LiveData<Boolean> isCrossDomainUserLiveData() {
        MutableLiveData<Boolean> boolMutableLiveData = new MutableLiveData<>();
        BackgroundExecutor.runOnWorkHandler(() -> {
            boolMutableLiveData.postValue(isCrossDomainUserInner());
        });
        return boolMutableLiveData;
    }
    
    /**
     * With no cached user token, payment is skipped with only a log line, so the caller gets no
     * callback or error. Otherwise the JSON order and the token go to the pay helper, with null
     * for the last two arguments.
     */
    @Override
    public void nativePay(final Context ac, JSONObject payJson) {
        String token = CommonAccountHelper.userToken;
        if (TextUtils.isEmpty(token)) {
            McLogUtil.i(TAG, "nativePay noLogin");
            return;
        }
        PayTaskHelper.pay(ac, token, payJson, null,null);
    }
    
    /**
     * The dialog is looked up by tag first, so repeated calls reuse one instance. It is shown only
     * when not already added, so no second copy appears. When an existing fragment is found,
     * isSupNation is ignored because newInstance is not called. The LiveData returned is that
     * fragment's own result field.
     */
    @Override
    public LiveData<Boolean> showCrossDomainUser(FragmentManager fragmentManager, boolean isSupNation) {
        CrossUserFragment contentFragment = (CrossUserFragment) fragmentManager.
                findFragmentByTag("CrossUserFragment");
        if (contentFragment == null) {
            contentFragment = CrossUserFragment.newInstance(isSupNation);
        }
        if (!contentFragment.isAdded()) {
            contentFragment.show(fragmentManager, "CrossUserFragment");
        }

        return contentFragment.mResult;
    }
    
    /**
     * Loads url, with bundle as extras, into the merge web fragment hosted by the compat activity.
     * A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * starting an activity from outside an activity. Any exception is logged and reported as
     * false.
     */
    @Override
    public boolean startMergeWebFragment(Context mContext, String url, Bundle bundle) {
        try {
            WebProRouter router = new WebProRouter().setUrl(url).addExt(bundle)
                    .setFragment(UcMergeWebExtFragment.class, UcVipWebCompatActivity.class);
            if (!(mContext instanceof Activity)) {
                router.addFlag(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return router.startUrl(mContext);
        } catch (Exception e) {
            McLogUtil.e(TAG, e);
        }
        return false;
    }
    
    /**
     * Follows the same flow as startMergeWebFragment, but hosts the VIP web fragment instead of
     * the merge one.
     */
    @Override
    public boolean startUcVipFragment(Context mContext, String url, Bundle bundle) {
        try {
            WebProRouter router = new WebProRouter().setUrl(url).addExt(bundle)
                    .setFragment(UcVipWebExtFragment.class, UcVipWebCompatActivity.class);
            if (!(mContext instanceof Activity)) {
                router.addFlag(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return router.startUrl(mContext);
        } catch (Exception e) {
            McLogUtil.e(TAG, e);
        }
        return false;
    }
    
    /**
     * Unlike startUcVipFragment, this passes no extras and adds no new-task flag, so callers
     * should pass an Activity context. Exceptions return false without being logged.
     */
    @Override
    public boolean startVipFragment(Context mContext, String url) {
        try {
            return new WebProRouter().setUrl(url)
                    .setFragment(UcVipWebExtFragment.class, UcVipWebCompatActivity.class)
                    .startUrl(mContext);
        } catch (Exception e) {
            return false;
        }
    }
    
    @Override
    public void bindPushId(Context context) {
    
    }
    
    public void unbindPushId() {
    
    }
    
    public void notifyEventChannel(Object entity) {
    
    }
    
    public void upgradeData() {
    
    }
    
    public void autoCheckUpgrade(AppCompatActivity activity) {
    
    }
    
    @Override
    public String wifiSsid() {
        return "";
    }
    
    @Override
    public void init(Context mContext) {
        this.mContext = mContext;
    }
    
    public Class getVipMainActClass() {
        return VipMainActivity.class;
    }
    
    public String getTabOfType(String tabTpye) {
        return "";
    }
    
    public String getKeyOfTab(String tabKey) {
        return "";
    }
    
    public String getSelectCityInfo() {
        return LocationUtils.getSelectCityInfo();
    }
    
    private static void initTabOfType() {
    }
    
    private static void initKeyOfTab() {
    }
    
    /**
     * Reads the value stored under findPhoneStatus with true passed as the default, so a missing
     * entry reads as enabled. The cast unboxes the helper's result.
     */
    public boolean isFindPhoneStatus(Context context) {
        return (boolean) BsSpHelper.getSpValue(context, "findPhoneStatus", true, boolean.class);
    }
    
    /**
     * Does the same lookup under the key FAIMLY_SHARING, also defaulting to true. The key's
     * spelling must match whatever code writes this value.
     */
    public boolean isFamilyShareStatus(Context context) {
        return (boolean) BsSpHelper.getSpValue(context, "FAIMLY_SHARING", true, boolean.class);
    }
    
    /**
     * Does the same lookup under cloudStatus, defaulting to true when nothing is stored.
     */
    public boolean isOcloudStatus(Context context) {
        return (boolean) BsSpHelper.getSpValue(context, "cloudStatus", true, boolean.class);
    }
}
