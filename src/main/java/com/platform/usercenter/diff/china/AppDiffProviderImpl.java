/*
 * Implements IAppDiffProvider with app-specific behavior: it picks ICP filing info by package name
 * and opens store deep links after a one-time store SDK setup. jump2HeytapStore always calls
 * initHeytapStore first. That method is guarded by an AtomicBoolean, so the environment, app ID,
 * login bridge, tracking, config DB and account observers are set up once per instance. The URL is
 * then handed to the SDK's deep link interpreter. Static helpers choose the login broadcast action
 * depending on whether the running package is the user center package.
 */
package com.platform.usercenter.diff.china;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.heytap.store.base.core.util.SpUtil;
import com.heytap.store.base.core.util.app.AppConfig;
import com.heytap.store.base.facade.HTStoreFacade;
import com.heytap.store.sdk.OStore;
import com.heytap.store.sdk.SDKConfig;
import com.heytap.store.usercenter.login.IHeyTapLoginCallback;
import com.heytap.store.usercenter.login.ILoginCallback;
import com.plateform.usercenter.api.entity.IcpInfo;
import com.plateform.usercenter.api.provider.IAppDiffProvider;
import com.platform.usercenter.configcenter.UcConfigManager;
import com.platform.usercenter.liveeventbus.LiveEventBus;
import com.platform.usercenter.mcbasic.provider.McCommonXor8Provider;
import com.platform.usercenter.mctools.McApkInfoHelper;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.env.EnvConstantManager;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.shop.common.configcenter.StoreConfigCenterDb;
import com.platform.usercenter.shop.common.util.MemberConstant;
import com.platform.usercenter.shop.common.util.UcSensorConstant;

import java.util.concurrent.atomic.AtomicBoolean;

import stub.statistics.HostStatistics;

/**
 * Registered as a routed provider at /AppDiff/Provider, so callers obtain it by path instead of
 * constructing it.
 */
@Route(path = "/AppDiff/Provider", name = "DIFF对外接口")
public class AppDiffProviderImpl implements IAppDiffProvider {
    public static final String TAG = "AppDiffProviderImpl";

    public static final int REQ_SUCCESS = 30001001;

    /**
     * ENV() values this class compares against: 0 keeps the release setup, 4 is pre-release, 2 is
     * integration test, and any other non-zero value is the test environment. TEST2_EVN and
     * TEST5_EVN are also passed straight to switchEnv.
     */
    private static final int PRE_RELEASE = 4;
    private static final int TEST2_EVN = 1;
    private static final int TEST5_EVN = 2;

    private static final String ACTION_ACCOUNT_LOGIN_XOR8 = "kge&gxxg&}{mzkmf|mz&ikkg}f|Wdgoaf";
    /**
     * 借调登录成功的广播
     */
    public static final String ACTION_HEYTAP_ACCOUNT_LOGIN = "com.usercenter.action.receiver.account_login";

    /**
     * 登录成功的广播
     */
    public static final String BROADCAST_USERCENTER_ACCOUNT_LOGIN = getAccountLogin();

    //加解密获取私有 login action
    public static String getAccountLogin() {
        // Runs once, when BROADCAST_USERCENTER_ACCOUNT_LOGIN is initialized at class load, so
        // McBaseApp's context must already exist. The user center package gets the action decoded
        // from the XOR8 string, and every other package gets the plain action.
        if (isGreen()) {
            return McCommonXor8Provider.getNormalStrByDecryptXOR8(ACTION_ACCOUNT_LOGIN_XOR8);
        }
        return ACTION_HEYTAP_ACCOUNT_LOGIN;
    }

    public static final String EXTRA_BROADCAST_ACTION_USERENTITY_KEY = "extra_broadcast_action_userentity_key";
    /**
     * Both app IDs are decoded once at class load. The release ID is the default, and the debug ID
     * replaces it in the integration and test branches of initHeytapStore.
     */
    private static final String STORE_APPID_RELEASE = McCommonXor8Provider.getNormalStrByDecryptXOR8("gxxg118>8;m8");
    private static final String STORE_APPID_DEBUG = McCommonXor8Provider.getNormalStrByDecryptXOR8("gxxg1i?8:k>8");

    //OStore登录回调监听器
    private ILoginCallback mLoginCallback;

    /**
     * Guards initHeytapStore so that its setup runs at most once per provider instance.
     */
    private AtomicBoolean initHeytapStore = new AtomicBoolean(false);

    @Override
    public void init(Context context) {
    }

    private String getIcpLink() {
        // The config center value for icpUrl is used when it is non-empty. Otherwise a built-in
        // link decoded from an XOR8 string is used.
        String value = UcConfigManager.getInstance().getValue("icpUrl", "", String.class);
        McLogUtil.d(TAG, "Config icpLink：" + value);
        return TextUtils.isEmpty(value) ? McCommonXor8Provider.getNormalStrByDecryptXOR8("`||x{2''jmaif&eaa|&og~&kf") : value;
    }

    @Override
    public IcpInfo getIcpInfo(Context context) {
        // Three package groups map to three ICP number resources, and all of them share the link
        // from getIcpLink. Any other package gets null, so callers must handle a missing IcpInfo.
        String packageName = McApkInfoHelper.getPackageName(context);
        IcpInfo icpInfo;
        if (packageName.equals(McCommonXor8Provider.getPkOpMember())
                || packageName.equals(McCommonXor8Provider.getPkgnameOPlusXor8())
                || packageName.equals(McCommonXor8Provider.getUCPackageName())) {
            icpInfo = new IcpInfo();
            icpInfo.icpNo = context.getString(com.oneplus.member.R.string.diff_icp_code_green);
            icpInfo.icpLink = getIcpLink();
        } else if (packageName.equals(McCommonXor8Provider.getPkOneMember())
                || packageName.equals(McCommonXor8Provider.getPkgnameUcPlusXor8())) {
            icpInfo = new IcpInfo();
            icpInfo.icpNo = context.getString(com.oneplus.member.R.string.diff_icp_code_red);
            icpInfo.icpLink = getIcpLink();
        } else if (packageName.equals(McCommonXor8Provider.getPkHtMember())) {
            icpInfo = new IcpInfo();
            icpInfo.icpNo = context.getString(com.oneplus.member.R.string.diff_icp_code_orange);
            icpInfo.icpLink = getIcpLink();
        } else {
            icpInfo = null;
        }
        return icpInfo;
    }

    /**
     * 初始化heytapStroe
     *
     * @param activity activity：obsever所有者
     * @param callback callback：登录回调
     */
    private void initHeytapStore(Activity activity, IAppDiffProvider.a callback) {
        // compareAndSet sets the flag before setup starts, so repeat or concurrent calls return at
        // once. The login bridge below keeps the callback from the first call, and callbacks
        // passed in later calls are not used by it.
        if (!initHeytapStore.compareAndSet(false, true)) {
            return;
        }
        AppConfig.getInstance().isSensorCommonProperty = true;
        AppConfig.getInstance().isSensorSDKReport = false;
        String appId = STORE_APPID_RELEASE;
        // Worked cases: ENV() 4 keeps the release app ID and switches the SDK to env 3; ENV() 2
        // uses the debug ID and env 2; ENV() 1 or 3 uses the debug ID and env 1; ENV() 0 changes
        // nothing.
        if (EnvConstantManager.getInstance().ENV() != 0) {
            if (PRE_RELEASE == EnvConstantManager.getInstance().ENV()) {
                McLogUtil.e(TAG, "AppDiff OStoreAppId 预发布");
                OStore.Companion.getINSTANCE().switchEnv(3);
            } else if (EnvConstantManager.getInstance().ENV() == TEST5_EVN) {
                //测试集成
                appId = STORE_APPID_DEBUG;
                McLogUtil.e(TAG, "AppDiff OStoreAppId 集成环境 : " + EnvConstantManager.getInstance().ENV());
                OStore.Companion.getINSTANCE().switchEnv(TEST5_EVN);
            } else {
                //测试环境
                appId = STORE_APPID_DEBUG;
                McLogUtil.e(TAG, "AppDiff OStoreAppId 测试环境 : " + EnvConstantManager.getInstance().ENV());
                OStore.Companion.getINSTANCE().switchEnv(TEST2_EVN);
            }
        }
        // The SDK gets the McBaseApp context cast to Application, an empty IMEI and the CTA check
        // marked as passed.
        SDKConfig config = new SDKConfig.Builder()
                .setContext((Application) McBaseApp.getContext())
                .setReportUrl(UcSensorConstant.Companion.getReportUrl())
                .setCtaCheckPass(true)
                .setsAppChannel("jfstore")
                .setsAppId(appId)
                .setImei("")
                .builder();

        // goToLogin and loginInValid behave the same: they ask the callback to log in, then report
        // the token from callback.getToken() on success and onLoginFailed otherwise. With a null
        // callback, both do nothing, and getToken and getSsoid return empty strings.
        OStore.Companion.getINSTANCE().registerUserCenter(new IHeyTapLoginCallback() {
            @Override
            public void goToLogin(ILoginCallback loginCallback) {
                if (null != callback) {
                    callback.goToLogin((success) -> {
                        if (success) {
                            loginCallback.onLoginSuccessed(callback.getToken());
                        } else {
                            loginCallback.onLoginFailed();
                        }
                    });
                }
            }

            @Override
            public void loginInValid(ILoginCallback loginCallback) {
                if (null != callback) {
                    callback.goToLogin((success) -> {
                        if (success) {
                            loginCallback.onLoginSuccessed(callback.getToken());
                        } else {
                            loginCallback.onLoginFailed();
                        }
                    });
                }
            }

            @Override
            public String getToken() {
                if (null != callback) {
                    return callback.getToken();
                }
                return "";
            }

            @Override
            public String getSsoid() {
                if (null != callback) {
                    return callback.getSsoid();
                }
                return "";
            }
        });

        OStore.Companion.getINSTANCE().initSdk(config);
        HTStoreFacade.getInstance().registerTrackProxy(0, HostStatistics.INSTANCE);
        new StoreConfigCenterDb().registerConfigCenterDb();

        // Only an AppCompatActivity gets login and logout syncing. The observers are registered
        // once and stay active for the life of the process, independent of that activity.
        if (activity instanceof AppCompatActivity) {
            LiveEventBus.get("usercenter_account_logout_event").observeForever(o -> OStore.Companion.getINSTANCE().syncLoginStatus());
            LiveEventBus.get("usercenter_account_login_event").observeForever(o -> OStore.Companion.getINSTANCE().syncLoginStatus());
        }

        // The recommend switch defaults to on when no value is stored. An exception while reading
        // it is printed and leaves AppConfig's switch unchanged.
        try {
            boolean isOpenRecommend = SpUtil.getBoolean(MemberConstant.Companion.getSTORE_RECOMMEND_STATUS(), true);
            AppConfig.getInstance().setIsOpenRecommendSwitch(isOpenRecommend);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void jump2HeytapStore(final Activity activity, String url, final a loginCallBack) {
        // Setup only happens on the first call, but the deep link is interpreted on every call,
        // with null as the third argument.
        initHeytapStore(activity, loginCallBack);
        OStore.Companion.getINSTANCE().deepLinkInterpreter(activity, url, null);
    }

    public static boolean isGreen(){
        // True only when the running app's package name equals the user center package name.
        return McCommonXor8Provider.getUCPackageName().equals(McBaseApp.getContext().getPackageName());
    }

}
