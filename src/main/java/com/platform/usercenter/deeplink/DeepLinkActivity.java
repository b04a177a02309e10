/*
 * Takes the custom-scheme URI from the launching intent, sends it to a native page, a web page,
 * another app or an account screen, and then closes. onCreate records a trace, takes the payment
 * path or checks the minimum version, then calls checkCtaAndHandleDpLink. The /app and /browser
 * links skip CTA consent. Other links wait for consent, then handleDeepLink may require account
 * permission and login, checkCtaStatusAndNavigation may show the full CTA guide, and navigation
 * checks the cross-domain state before navigationExcludeAccount switches on the path. The fields
 * vipProvider, pkgParam and fromType are filled in onCreate and read later by these callbacks.
 */
package com.platform.usercenter.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import com.cdo.oaps.OapsWrapper;
import com.cdo.oaps.compatible.base.launcher.LauncherHelper;
import com.cdo.oaps.wrapper.ResourceWrapper;
import com.coui.appcompat.dialog.COUIAlertDialogBuilder;
import com.oneplus.member.R;
import com.plateform.usercenter.api.provider.IAppDiffProvider;
import com.plateform.usercenter.api.provider.IFeedbackProvider;
import com.plateform.usercenter.api.provider.IVipProvider;
import com.platform.usercenter.UcRouterAgent;
import com.platform.usercenter.api.iprovider.IPublicCtaProvider;
import com.platform.usercenter.api.iprovider.IWebViewProvider;
import com.platform.usercenter.credits.UCCreditAgent;
import com.platform.usercenter.mcnetwork.safe.permission.SensitivePermissionManager;
import com.platform.usercenter.mctools.McApkInfoHelper;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.datastructure.PrototypeUtil;
import com.platform.usercenter.mctools.datastructure.StringUtil;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.membersdk.visit.annotation.VisitPage;
import com.platform.usercenter.membersdk.visit.util.UcVisitPkgUtil;
import com.platform.usercenter.router.wrapper.IntentWrapper;
import com.platform.usercenter.util.ActivityManager;
import com.platform.usercenter.util.CommonAccountHelper;
import com.platform.usercenter.util.DeeplinkConstant;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义scheme跳转
 */
@VisitPage(pid = "deeplink_activity", ignore = true)
public class DeepLinkActivity extends AppCompatActivity {

    /**
     * “我的”tab
     */
    private static final String PATH_HOME_MINE = "/userMain";
    /**
     * “会员”tab
     */
    private static final String PATH_HOME_VIP = "/vipMain";
    /**
     * “积分”tab
     */
    private static final String PATH_HOME_CREDITS = "/creditMain";
    /**
     * 首页tab
     */
    private static final String PATH_HOME_MAIN = "/homeMain";
    /**
     * 签到页
     */
    private static final String PATH_SIGN = "/credit_sign_page";
    /**
     * 跳转积分商城
     */
    private static final String PATH_CREDI_TMARKET = "/creditMarket";
    /**
     * Only taken as the payment path when the payParams query parameter is also non-empty;
     * otherwise it goes through the general flow.
     */
    private static final String PATH_PAY = "/requestPay";
    /**
     * Handled in handleDeepLinkIgnoreCta without any CTA check, using the "pkg" parameter as the
     * target package.
     */
    private static final String PATH_APP = "/app";
    /**
     * Also handled without a CTA check; opens the "url" parameter with a plain ACTION_VIEW intent.
     */
    private static final String PATH_BROWSER = "/browser";
    private static final String PATH_FEEDBACK = "/feedback";
    private static final String PATH_H5 = "/innerbrowser";
    private static final String PATH_WEBEXT = "/webext";
    /**
     * The target url must use the http or https scheme, or nothing is opened.
     */
    private static final String PATH_TRANSLUCENT_WEB = "/web/translucentWeb";
    private static final String PATH_DEVICE_ONLINE = "/user_info/device_online";
    /**
     * Like /feedback, this path gets the simplified CTA view in checkCtaAndHandleDpLink and the
     * full-guide check in navigationInnner.
     */
    private static final String PATH_HEYTAP_STORE = "/heytap_store/deeplink";
    /**
     * 路由转发常量
     */
    private static final String PATH_ROUTER = "/router";
    //如果路径包含/main/则是主页路由
    public static final String PATH_HOME_INDEX = "/main/";
    /**
     * “我的”详情页
     */
    private static final String PATH_MINE = "/mine";
    /**
     * Used both as a deeplink path and as the ARouter route it is forwarded to unchanged.
     */
    private static final String PATH_VIP_BENEFIT_CENTER = "/vip/benefit_center";
    /**
     * 检查更新必带字段
     */
    private static final String PARAM_MIN_VERSION = "min_version";
    /**
     * When this parameter equals "1" (any case) and the CTA status is 2, the full CTA guide is
     * shown before navigating.
     */
    private static final String PARAM_CTA_STATUS = "cta_status";
    /**
     * CTA 完整版，用于全量取值
     */
    private static final String FULL_CTA_STATUS = "1";
    /**
     * 支付相关字段
     */
    private static final String PARAM_PAY = "payParams";
    /**
     * Read into pkgParam in onCreate and later sent to the sign page under the key "pkg".
     */
    private static final String PARAM_PKG = "pkg_n";
    /**
     * Key of the package name for /app links and of the bundle entry passed to the sign page.
     */
    private static final String PARAM_PKG_V2 = "pkg";
    /**
     * Read into fromType in onCreate; forwarded to the sign page under the same key.
     */
    private static final String PARAM_FROM_TYPE = "from_type";
    /**
     * 跳转H5页面所需的url字段
     */
    private static final String PARAM_URL = "url";
    /**
     * Parsed with PrototypeUtil.getBoolean; when it is true, account permission and login are
     * required before routing.
     */
    private static final String PARAM_NEED_LOGIN = "need_login";
    private static final String TAG = "DeepLinkActivity";
    /**
     * 账号相关路径
     */
    private static final String PATH_HALF_LOGIN = "/account/login/half_login";
    private static final String PATH_ACCOUNT_LOGIN_HOME = "/account/login";
    private static final String PATH_ACCOUNT_PD_LOGIN = "/account/login/password_login";
    private static final String PATH_ACCOUNT_NEW_USER_REGISTER = "/account/register/new_user_register";
    /**
     * PUSH
     */
    public static final String HOME = "/user_info/home";
    public static final String PUSH_PARAMS = "push_params";
    public static final String PUSH_VIP_URL = "push_vip_url";

    public static final String ACTION_FROM_PUSH = "com.usercenter.action.activity.FROM_PUSH";
    public static final String EXTRA_NEED_BACK_MAIN = "needBackMain";
    public static final String UC_BACK_MAIN = "backMain";
    /**
     * 跳原生页面参数
     */
    private String pkgParam;
    /**
     * onCreate overwrites this with the query value, which may be null, so the sign branch resets
     * null back to "".
     */
    private String fromType = "";
    /**
     * Looked up once in onCreate; while it is null, navigation finishes every path that is not an
     * account path.
     */
    private IVipProvider vipProvider;
    /**
     * 统计参数名
     */
    private static final String DL_NAME = "dl_name";
    private static final String KEY_SKIP_APP = "key_skip_app";

    /**
     * The CTA provider is fetched through ARouter each time. A missing provider finishes the
     * activity, consent already given goes straight to handleDeepLink, and otherwise the consent
     * view decides the outcome.
     */
    private void checkCtaAndHandleDpLink(Uri uri) {
        //第三方应用跳转不判断 Cta状态是否通过
        if (uri.getPath().equals(PATH_BROWSER) || uri.getPath().equals(PATH_APP)) {
            handleDeepLinkIgnoreCta(uri);
        } else {
            IPublicCtaProvider ctaProvider = (IPublicCtaProvider) ARouter.getInstance()
                    .build("/cta/provider")
                    .navigation();

            // Without a provider there is no way to get consent, so the link is dropped.
            if (ctaProvider == null) {
                finish();
                McLogUtil.w(TAG, "IPublicCtaProvider is null");
            } else if (ctaProvider.isPassCta()) {
                handleDeepLink(uri);
            } else {
                //显示Cta
                View view = new View(this);
                // A plain white view becomes the content so the screen is not empty behind the CTA
                // view.
                view.setBackgroundColor(Color.WHITE);
                setContentView(view);
                //反馈和heytap 商店需要使用简略版
                boolean ctaViewStatus = uri.getPath().equals(PATH_FEEDBACK) || uri.getPath().equals(PATH_HEYTAP_STORE);
                // The flag passed is false for /feedback and /heytap_store and true for every
                // other path.
                LiveData<Integer> liveData = ctaProvider.showCtaView(this, !ctaViewStatus);

                // A nonzero emitted value counts as accepted and continues; 0 means refused and
                // closes the activity.
                liveData.observe(this, integer -> {
                    if (integer != 0) {
                        handleDeepLink(uri);
                    } else {
                        //cta弹窗拒绝需要关闭页面
                        this.finish();
                    }
                });
            }
        }

    }

    /**
     * 打开第三方应用或浏览器，不检查Cta
     */
    private void handleDeepLinkIgnoreCta(Uri uri) {
        // Every path through this method ends in finish, whether or not anything was launched.
        String path = uri.getPath();
        if (path.equals(PATH_APP)) {
            String pkg = uri.getQueryParameter(PARAM_PKG_V2);
            if (StringUtil.isEmpty(pkg)) {
                McLogUtil.e(TAG, "PATH_APP pkg is empty");
            } else {
                try {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(pkg);
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                    } else {
                        // 未安装则跳转应用市场详情页
                        startActivity(IntentWrapper.parseUri("market://details?id=" + pkg, Intent.URI_INTENT_SCHEME));
                    }
                } catch (Exception e) {
                    // Any failure, such as no activity handling the market URI, is only logged,
                    // and the activity still finishes below.
                    McLogUtil.e(TAG, e);
                }
            }
        } else if (path.equals(PATH_BROWSER)) {
            // The url query value is parsed and handed to whichever app handles ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri.getQueryParameter(PARAM_URL))));
        }
        // Runs for /app and /browser alike.
        finish();
    }

    /**
     * 埋点：上报deeplink页面启动
     */
    private void uploadTrace(Uri uri) {
        // The url parameter serves as the page name in the trace; it may be null when absent.
        String name = uri.getQueryParameter("url");
        IPublicCtaProvider ctaProvider =
                (IPublicCtaProvider) ARouter.getInstance()
                        .build("/cta/provider")
                        .navigation();

        // Defaults to 0 when no CTA provider is registered; the value is sent as text, e.g. "2".
        int ctaStatus = 0;
        if (null != ctaProvider) {
            ctaStatus = ctaProvider.getCtaStatus();
        }
        // The trace carries the URI path, the url parameter and the CTA status string.
        g8.a.a(DeeplinkPageTrace.pageStart(uri.getPath(), name, "" + ctaStatus));
    }

    @Override
    public void finish() {
        // Each finish in this class, including every routing branch, closes with no exit animation
        // because the transition is overridden right after.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch without data has nothing to route, so it finishes before tracing.
        Uri uri = this.getIntent().getData();
        vipProvider = (IVipProvider) ARouter.getInstance().build("/vip/provider").navigation();

        if (null == uri) {
            finish();
            return;
        }
        //埋点
        uploadTrace(uri);

        //支付参数
        String payParams = uri.getQueryParameter(PARAM_PAY);
        // Kept in fields because the sign page branch reads them after several asynchronous steps.
        pkgParam = uri.getQueryParameter(PARAM_PKG);
        fromType = uri.getQueryParameter(PARAM_FROM_TYPE);

        // When no token is cached yet, it is fetched asynchronously and stored, with null or empty
        // kept as "". DiffLoginCallback.getToken later returns this cached value.
        if (TextUtils.isEmpty(CommonAccountHelper.userToken)) {
            CommonAccountHelper.getToken(this).observe(this, s -> CommonAccountHelper.userToken = TextUtils.isEmpty(s) ? "" : s);
        }
        ////////原生支付分支/////////
        if (TextUtils.equals(uri.getPath(), PATH_PAY) && !TextUtils.isEmpty(payParams)) {
            try {
                if (vipProvider != null) {
                    // Malformed payParams throws JSONException, which is logged; the activity
                    // still finishes below.
                    vipProvider.nativePay(getApplicationContext(), new JSONObject(payParams));
                }
            } catch (JSONException e) {
                McLogUtil.e(e.getLocalizedMessage());
            }
            finish();
        } else {
            try {
                //检查版本是否支持
                String minVersion = uri.getQueryParameter(PARAM_MIN_VERSION);
                if (!TextUtils.isEmpty(minVersion)) {
                    // Example: min_version=120 with an installed version code of 118 shows the
                    // update dialog; 120 or higher continues to the CTA check.
                    if (McApkInfoHelper.getVersionCode(this) >= PrototypeUtil.getInt(minVersion)) {
                        checkCtaAndHandleDpLink(uri);
                    } else {
                        showUpdateTips();
                    }
                } else {
                    checkCtaAndHandleDpLink(uri);
                }
            } catch (Exception e) {
                // Any exception thrown while checking the version or starting the CTA flow ends
                // the activity.
                McLogUtil.e(e.getLocalizedMessage());
                finish();
            }

        }
    }

    /**
     * 根据need_login参数决定是否先检查账号权限及登录状态，
     * 否则直接检测Cta状态并跳转
     */
    private void handleDeepLink(Uri uri) {
        // 检测当前页是否需要登录
        String needLoginStr = uri.getQueryParameter(PARAM_NEED_LOGIN);
        // Only a value PrototypeUtil.getBoolean treats as true turns on the login requirement.
        boolean needLogin = PrototypeUtil.getBoolean(needLoginStr);

        if (needLogin) {
            // 需要登录时先申请账号权限
            if (!SensitivePermissionManager.getImpl().hasPermission(
                    McBaseApp.getContext(),
                    "account_permission")) {
                // The request result arrives asynchronously; a denial closes the activity without
                // routing.
                SensitivePermissionManager.getImpl().requestPermission(this,
                        "account_permission").observe(this, permissionResponse -> {
                    if (permissionResponse.isSuccess()) {
                        checkAccountIsLogin(uri);
                    } else {
                        finish();
                    }
                });
                // Stops here because the permission observer continues the flow later.
                return;
            } else {
                checkAccountIsLogin(uri);
            }
        } else {
            // 检测Cta状态并执行(Cta可能降级)对应的操作
            checkCtaStatusAndNavigation(uri);
        }
    }

    private void checkAccountIsLogin(Uri uri) {
        // Uses the synchronous login check in checkHasAccount.
        if (!checkHasAccount()) {
            //未登录：交给DeepLinkService，在登录后再处理
            navigationToDeeplinkService();
            return;
        }
        // 检测Cta状态并执行(Cta可能降级)对应的操作
        checkCtaStatusAndNavigation(uri);
    }

    private void checkCtaStatusAndNavigation(Uri uri) {

        IPublicCtaProvider ctaProvider =
                (IPublicCtaProvider) ARouter.getInstance()
                        .build("/cta/provider")
                        .navigation();

        String needFullCta = uri.getQueryParameter(PARAM_CTA_STATUS);

        // All three conditions must hold; e.g. status 2 with cta_status=1 shows the guide, while
        // status 2 without the parameter navigates directly.
        if (null != ctaProvider && ctaProvider.getCtaStatus() == 2 && FULL_CTA_STATUS.equalsIgnoreCase(needFullCta)) {
            LiveData<Integer> ctaFullGuideLiveData = ctaProvider.showCtaFullGuideView(getSupportFragmentManager());
            ctaFullGuideLiveData.observe(this, status -> {
                // Only status 1 continues; any other emitted value closes the activity.
                if (status == 1) {
                    navigation(uri);
                } else {
                    finish();
                }
            });
        } else {
            navigation(uri);
        }
    }

    private boolean checkHasAccount() {
        // Answers synchronously, so handleDeepLink can branch right away.
        return CommonAccountHelper.syncIsLogin(McBaseApp.getContext());
    }

    /**
     * 点击deeplink时，还未登录的，缓存起来并拉起登录，登录成功后再执行登录前的操作
     */
    private void navigationToDeeplinkService() {
        Intent intent = new Intent(this, DeepLinkService.class);
        // The raw data string is passed, not the parsed URI, so the service receives every
        // original query parameter.
        String uriStr = getIntent().getDataString();
        intent.putExtra("extra_url", uriStr);
        // The service is started before login is requested, so the link is already held when the
        // login result arrives.
        ContextCompat.startForegroundService(this, intent);
        CommonAccountHelper.reqLogin(McBaseApp.getContext());
        finish();
    }

    /**
     * 做路由解析及处理
     *
     * @param uri
     */
    private void navigation(Uri uri) {
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            finish();
        }
        // Account paths skip the vipProvider and cross-domain checks and are mapped directly in
        // navigationAccount.
        if (path.equals(PATH_ACCOUNT_LOGIN_HOME) || path.equals(PATH_ACCOUNT_PD_LOGIN) ||
                path.equals(PATH_ACCOUNT_NEW_USER_REGISTER) || path.equals(PATH_HALF_LOGIN) || path.equals(PATH_DEVICE_ONLINE)) {
            navigationAccount(path);
            return;
        }
        if (null == vipProvider) {
            finish();
            return;
        }
        //进入页面前判断区域
        vipProvider.isCrossDomainUserLiveData().observe(this, isCross -> {
            if (isCross) {
                // True when the referrer reported by UcVisitPkgUtil is this app's own package.
                boolean isPkgTransfer = getPackageName().equals(UcVisitPkgUtil.getRefererCompat(this));
                vipProvider.showCrossDomainUser(getSupportFragmentManager(), isPkgTransfer).observe(this, integer -> {
                    finish();
                });
            } else {
                navigationInnner(uri, path);
            }
        });
    }

    /**
     * 不需要验证区域
     *
     * @param uri
     * @param path
     */
    private void navigationInnner(Uri uri, String path) {
        // For these two paths the full guide is shown whenever the CTA status is 2, with no
        // cta_status parameter needed.
        if (path.equalsIgnoreCase(PATH_HEYTAP_STORE) || path.equalsIgnoreCase(PATH_FEEDBACK)) {
            //反馈和商店
            IPublicCtaProvider ctaProvider =
                    (IPublicCtaProvider) ARouter.getInstance()
                            .build("/cta/provider")
                            .navigation();
            if (ctaProvider != null) {
                if (ctaProvider.getCtaStatus() == 2) {
                    // Only status 1 continues to routing; anything else closes the activity.
                    ctaProvider.showCtaFullGuideView(getSupportFragmentManager()).observe(this, status -> {
                        if (status == 1) {
                            navigationExcludeAccount(uri, path);
                        } else {
                            finish();
                        }
                    });
                } else {
                    navigationExcludeAccount(uri, path);
                }
            }
        } else {
            navigationExcludeAccount(uri, path);
        }
    }

    /**
     * 不需要账号登录的分支
     *
     * @param uri
     * @param path
     */
    private void navigationExcludeAccount(Uri uri, String path) {
        // Each case launches its target and falls through to the single finish at the end of the
        // method.
        switch (path) {
            case PATH_HOME_VIP:
                // The vip, credits and home paths all open the main page and only differ in the
                // tab id passed.
                navigationMain("HEYTAP_MEMBER");
                break;
            case PATH_HOME_CREDITS:
                navigationMain("REWARDS");
                break;
            case PATH_HOME_MAIN:
                navigationMain("HOME_PAGE");
                break;
            case PATH_SIGN: // 启动签到页面
                Bundle b = new Bundle();
                // Both fields can be null when the query lacks them, so they are replaced with ""
                // before being put in the bundle.
                if (null == pkgParam) {
                    pkgParam = "";
                }
                if (null == fromType) {
                    fromType = "";
                }
                b.putString(PARAM_PKG_V2, pkgParam);
                b.putString(PARAM_FROM_TYPE, fromType);
                UCCreditAgent.startCreditSignActivity(this, b);
                break;
            case PATH_CREDI_TMARKET:
                // The same url is both given to the credit market page and pre-requested through
                // the web view provider.
                String creditMarketUrl = uri.getQueryParameter(PARAM_URL);
                Bundle bundle = new Bundle();
                bundle.putString(PARAM_URL, creditMarketUrl);
                UCCreditAgent.startCreditMarketActivity(this, bundle);
                preRequest(creditMarketUrl);
                break;
            case PATH_HEYTAP_STORE:
                IAppDiffProvider appDiffProvider = (IAppDiffProvider) ARouter.getInstance().build("/AppDiff/Provider").navigation();
                if (appDiffProvider != null) {
                    // DiffLoginCallback supplies the token, ssoid and login flow when the store
                    // page asks for them.
                    appDiffProvider.jump2HeytapStore(this, uri.getQueryParameter(PARAM_URL), new DiffLoginCallback());
                }
                break;
            case PATH_MINE:
                McLogUtil.e(TAG, "case PATH_MINE DP_ACDETAILS");
                // /mine is forwarded as an account deep link that asks for login.
                jumpDeepLink("account://platform.usercenter.com/acDetails?needLogin=true");
                break;
            case PATH_HOME_MINE:
                navigationMain("PROFILE");
                break;
            case PATH_FEEDBACK:
                // 跳转反馈页面
                openFeedback();
                break;
            case PATH_H5:
                //内部 H5
                try {
                    String url = uri.getQueryParameter(PARAM_URL);
                    // The url is read twice, once for the web view and once into url for the
                    // pre-request; both hold the same value.
                    UcRouterAgent.getInstance().getRouterService().openWebView(
                            this, uri.getQueryParameter(PARAM_URL));
                    preRequest(url);
                } catch (Exception e) {
                    McLogUtil.e(TAG, "/h5 error " + e);
                }
                break;
            case PATH_WEBEXT:
                String url = null;
                try {
                    url = uri.getQueryParameter(PARAM_URL);
                    if (null != vipProvider) {
                        Bundle param = new Bundle();
                        // Every query parameter with a non-empty value is copied, including url
                        // itself; e.g. ?url=X&a=1&b= gives a bundle of url=X and a=1.
                        Set<String> keys = uri.getQueryParameterNames();
                        Iterator iterator = keys.iterator();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            String value = uri.getQueryParameter(key);
                            if (!TextUtils.isEmpty(value)) {
                                param.putString(key, value);
                            }
                        }
                        vipProvider.startUcVipFragment(DeepLinkActivity.this, url, param);
                        preRequest(url);
                    }
                } catch (Exception e) {
                    McLogUtil.e(TAG, "/webext error " + url);
                }
                break;
            case PATH_TRANSLUCENT_WEB:
                // 透明页面
                String tUrl = null;
                try {
                    tUrl = uri.getQueryParameter(PARAM_URL);
                    String scheme = Uri.parse(tUrl).getScheme();
                    // 只能打开http/https的网页
                    if ("http".equals(scheme) || "https".equals(scheme)) {
                        Bundle tBundle = new Bundle();
                        tBundle.putString(PARAM_URL, tUrl);
                        UCCreditAgent.startTranslucentWebActivity(DeepLinkActivity.this, tBundle);
                    }
                } catch (Exception e) {
                    McLogUtil.e(TAG, "PATH_TRANSLUCENT_WEB error " + tUrl);
                }
                break;
            case PATH_VIP_BENEFIT_CENTER:
                // No extras are passed; the route is built from the path alone.
                ARouter.getInstance().build(PATH_VIP_BENEFIT_CENTER).navigation();
                break;
            default:
                //路由转发
                //1.主页路由
                if (path.contains(PATH_HOME_INDEX)) {
                    // The tab id is the last path segment, e.g. /main/REWARDS gives "REWARDS".
                    int indx = path.lastIndexOf("/");
                    String routePath = path.substring(indx + 1);
                    navigationMain(routePath);
                    //2.通用路由
                } else if (path.contains(PATH_ROUTER)) {
                    // Every occurrence of "/router" is removed, e.g. /router/vip/detail becomes
                    // the route /vip/detail.
                    path = path.replace(PATH_ROUTER, "");
                    // Only this app's own links pass their extras on to the route.
                    Bundle extras = getPackageName().equals(UcVisitPkgUtil.getRefererCompat(this))
                            ? getIntent().getExtras() : null;
                    ARouter.getInstance().build(path).with(extras).navigation();
                }
                break;
        }
        // Runs for every path, including ones no case or prefix matched, so an unknown link simply
        // closes.
        finish();
    }

    /**
     * 跳转主页并切换tab
     *
     * @param tabId
     */
    private void navigationMain(String tabId) {
        // Every tab switch goes through the same main route, with the tab id in KEY_TAB_ID.
        ARouter.getInstance().build("/vip/vipMain").withString("KEY_TAB_ID", tabId).navigation();
    }

    /**
     * 反馈
     */
    private void openFeedback() {
        try {
            // 获取反馈
            IFeedbackProvider feedbackProvider = (IFeedbackProvider) ARouter.getInstance().build("/Feedback/Provider").navigation();
            // A missing feedback provider is only logged; the caller still finishes the activity.
            if (feedbackProvider == null) {
                McLogUtil.w(TAG, "feedbackProvider == null");
                return;
            }
            feedbackProvider.openFeedback(DeepLinkActivity.this, null);
            // A slide-in transition is set right after the feedback page is started.
            overridePendingTransition(
                    R.anim.ucvip_deeplink_act_right_in,
                    R.anim.ucvip_deeplink_act_right_out);
        } catch (Exception e) {
            McLogUtil.e(TAG, e);
        }
    }

    /**
     * 跳转原生链接
     */
    private void jumpDeepLink(String dp) {
        Uri uri = Uri.parse(dp);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        //重置intent的组件和selector
        intent.setComponent(null);
        intent.setSelector(null);
        try {
            // A failed start, e.g. no activity for the URI, is logged and not rethrown.
            startActivity(intent);
        } catch (Exception e) {
            McLogUtil.e(TAG, e);
        }
    }

    /**
     * 账号管理MCDP
     */
    private void navigationAccount(String path) {
        // Each account path maps to one DeeplinkConstant URI; unknown paths just finish.
        switch (path) {
            case PATH_ACCOUNT_LOGIN_HOME:
                McLogUtil.e(TAG, "PATH_ACCOUNT_LOGIN_HOME");
                jumpDeepLink(DeeplinkConstant.DP_ACLOGIN);
                break;
            case PATH_ACCOUNT_PD_LOGIN:
                McLogUtil.e(TAG, "case PATH_ACCOUNT_PD_LOGIN");
                jumpDeepLink(DeeplinkConstant.DP_ACPDLOGIN);
                break;
            case PATH_ACCOUNT_NEW_USER_REGISTER:
                McLogUtil.e(TAG, "case PATH_ACCOUNT_NEW_USER_REGISTER");
                jumpDeepLink(DeeplinkConstant.DP_ACUSERREGISTER);
                break;
            case PATH_DEVICE_ONLINE:
                McLogUtil.i(TAG, "PATH_DEVICE_ONLINE");
                jumpDeepLink(DeeplinkConstant.DP_ACCURRENTDEVICE);
                break;
            case PATH_HALF_LOGIN:
                McLogUtil.e(TAG, "case PATH_HALF_LOGIN");
                jumpDeepLink(DeeplinkConstant.DP_ACHALFLOGIN);
                break;
            default:
                break;
        }
        finish();
    }

    /**
     * 外链或内链跳转H5页面前 预请求接口
     *
     * @param link 需要跳转的H5页面链接
     */
    private void preRequest(String link) {
        IWebViewProvider webViewProvider =
                (IWebViewProvider) ARouter.getInstance()
                        .build("/memberWebview/provider")
                        .navigation();
        if (null != webViewProvider) {
            webViewProvider.preRequest(link);
        }
    }

    private void showUpdateTips() {
        COUIAlertDialogBuilder builder;
        // Screens at least 600dp wide get the centered dialog style.
        if (getResources().getConfiguration().screenWidthDp >= 600) {
            builder = new COUIAlertDialogBuilder(this, R.style.COUIAlertDialog_Center);
        } else {
            builder = new COUIAlertDialogBuilder(this);
        }
        builder.setTitle(R.string.ucvip_deeplink_upgrade_hint)
                .setPositiveButton(R.string.ucvip_deeplink_go_upgrade, (dialog, which) -> {
                    dialog.dismiss();
                    // Opens the market page for this app's own package with automatic download
                    // requested.
                    detail(DeepLinkActivity.this, getPackageName(), true);
                })
                .setNegativeButton(R.string.ucvip_deeplink_dialog_tips_cancel, (dialog, which) -> dialog.dismiss())
                .setOnDismissListener(dialog -> {
                    // Both buttons dismiss the dialog, and this listener then closes the activity,
                    // so any way of leaving the dialog ends it.
                    dialog.dismiss();
                    finish();
                }).create().show();
    }

    /**
     * Open the app market detail page of the given package
     *
     * @param context      context
     * @param packageNames package name
     * @param isAutoDown   true when page is shown, auto download
     * @return result of LauncherHelper.launchActivity
     */
    public boolean detail(Context context, String packageNames, boolean isAutoDown) {
        HashMap<String, Object> intentWrap = new HashMap<>();
        // The OAPS and resource wrappers write into the same map, so both sets of fields end up in
        // the one map handed to the launcher.
        OapsWrapper wrapper = OapsWrapper.wrapper(intentWrap);
        wrapper.setScheme("oaps");
        wrapper.setHost("mk");
        wrapper.setPath("/dt");
        ResourceWrapper de = ResourceWrapper.wrapper(intentWrap);
        de.setEnterId("8");
        de.setPkgName(packageNames);
        de.setAutoDown(isAutoDown);
        de.setGoBack("1");
        // showUpdateTips ignores this return value.
        return LauncherHelper.launchActivity(context, intentWrap);
    }

    /**
     * Static, so it holds no reference to the activity. It finds the current activity through
     * ActivityManager and updates ssoid from asynchronous callbacks.
     */
    private static class DiffLoginCallback implements IAppDiffProvider.a {
        String ssoid = "";

        @Override
        public String getToken() {
            // Prefers the last created activity and falls back to the resumed one.
            Activity activity = ActivityManager.getLastCreateActivity();
            if (activity == null) {
                activity = ActivityManager.getResumeActivity();
            }
            if (activity != null) {
                // The ssoid arrives asynchronously, so getSsoid may still return the previous
                // value or "" until this callback runs.
                CommonAccountHelper.getSsoid(activity, tempSsoid -> ssoid = tempSsoid);
            }
            // Returns the token cached by onCreate, which may still be empty if that fetch has not
            // completed.
            return CommonAccountHelper.userToken;
        }

        @Override
        public void goToLogin(IAppDiffProvider.b callback) {
            IPublicCtaProvider ctaProvider =
                    (IPublicCtaProvider) ARouter.getInstance()
                            .build("/cta/provider")
                            .navigation();
            // Without a provider, neither login nor the callback is ever invoked.
            if (null == ctaProvider) {
                return;
            }
            // Any status except 2 logs in directly; status 2 first needs the full guide on the
            // current activity.
            if (ctaProvider.getCtaStatus() != 2) {
                loginActionInvoke(callback, tempSsoid -> ssoid = tempSsoid);
            } else {
                //需要完整版Cta时先展示完整版引导
                Activity activity = ActivityManager.getLastCreateActivity();
                if (activity == null) {
                    activity = ActivityManager.getResumeActivity();
                }
                // Only an AppCompatActivity can host the guide, so any other current activity
                // means login is not started.
                if (activity instanceof AppCompatActivity) {
                    LiveData<Integer> liveData = ctaProvider.showCtaFullGuideView(((AppCompatActivity) activity).getSupportFragmentManager());
                    liveData.observe((AppCompatActivity) activity, integer -> {
                        // Only 1 proceeds to login; other results leave the callback uncalled.
                        if (integer == 1) {
                            loginActionInvoke(callback, tempSsoid -> ssoid = tempSsoid);
                        }
                    });
                }
            }
        }

        private void loginActionInvoke(IAppDiffProvider.b callback, OnGetSsoidInterface ssidInterface) {
            CommonAccountHelper.reqLogin(McBaseApp.getContext(), accountEntity -> {
                // callback.a(true) runs only when login succeeded and a callback was given; in
                // every other case ssoid is reset to "".
                if (accountEntity != null && accountEntity.isLogin && callback != null) {
                    callback.a(true);
                    ssidInterface.getSsoid(accountEntity.ssoid);
                } else {
                    ssidInterface.getSsoid("");
                }
            });
        }

        @Override
        public String getSsoid() {
            // Returns whatever the last asynchronous callback stored, initially "".
            return ssoid;
        }

        private interface OnGetSsoidInterface {
            void getSsoid(String ssoid);
        }
    }
}
