/*
 * Writes WebView cookies for store pages through the shared CookieManager: device and tracking
 * fields, the analytics distinct id, and the login token. Each public writer first reduces the URL
 * to a cookie domain with getUrlDomain, which widens a host under one of the listed domains to its
 * dot-prefixed parent. It then stops unless that domain is non-empty and
 * HostDomainCenter.allowWebViewActivity accepts the URL. The cookie work runs inside an RxJava
 * Observable subscribed on the io scheduler and ends with a CookieSyncManager sync.
 * setCookieWithToken also wipes all cookies once, driven by a SpUtil flag, before writing the
 * token.
 */
package com.platform.usercenter.shop.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.heytap.store.base.core.http.GlobalParams;
import com.heytap.store.base.core.http.HttpConst;
import com.heytap.store.base.core.http.HttpUtils;
import com.heytap.store.base.core.state.UrlConfig;
import com.heytap.store.base.core.util.Acache;
import com.heytap.store.base.core.util.DeviceInfoUtil;
import com.heytap.store.base.core.util.NullObjectUtil;
import com.heytap.store.base.core.util.OSUtils;
import com.heytap.store.base.core.util.SpUtil;
import com.heytap.store.base.core.util.app.HostDomainCenter;
import com.heytap.store.base.core.util.statistics.StatisticsUtil;
import com.heytap.store.base.core.util.statistics.bean.SensorsBean;
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter;
import com.heytap.store.platform.tools.ContextGetterUtils;
import com.heytap.store.platform.tools.LogUtils;
import com.heytap.store.product.service.IProductService;
import com.heytap.store.usercenter.IStoreUserService;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UcHttpUtils {

    /**
     * Cached after the first successful lookup; a null result is looked up again on the next call.
     * There is no locking, so concurrent first calls may each query the router.
     */
    private static IProductService productService = null;
    /**
     * Takes the simple name of HttpUtils, not of this class, so log lines appear under that tag.
     */
    public static final String TAG = HttpUtils.class.getSimpleName();

    private static IProductService getProductService() {
        if (productService == null) {
            productService = HTAliasRouter.getInstance().getService(IProductService.class);
        }
        return productService;
    }

    public static boolean isHttpUrl(String url) {
        // Only the prefix is checked, not the parsed scheme. The "http" prefix on its own already
        // accepts every https URL.
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
    }

    /**
     * 生成cookie字段 app_param 的JSON内容，出错时返回空串
     */
    private static String getAppParam() {
        JSONObject obj = new JSONObject();
        String appParam = "";
        try {
            obj.put("model", DeviceInfoUtil.getModel()); // 手机型号
            obj.put("brand", GlobalParams.BRAND); // 手机设备品牌
            obj.put("rom", OSUtils.getRomType()); // rom
            obj.put("guid", DeviceInfoUtil.getCachedGUID()); // guid
            obj.put("ouid", DeviceInfoUtil.getCachedOUID()); // ouid
            obj.put("duid", DeviceInfoUtil.getCachedDUID()); // duid
            obj.put("udid", DeviceInfoUtil.getCachedUDID()); // udid
            obj.put("apid", DeviceInfoUtil.getCachedAPID()); // apid
            obj.put("sa_device_id", StatisticsUtil.getAnonymousId()); // 神策匿名id
            obj.put("romVersion", OSUtils.getRomVersion()); // rom版本
            obj.put("apkPkg",
                    ContextGetterUtils.INSTANCE.getApp().getPackageName());
            // Reached only when every put succeeded; otherwise the empty string from above is
            // returned.
            appParam = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appParam;
    }


    /**
     * 移除cookie
     */
    public static void removeCookie(Context context) {
        //新建CookieSync对象
        CookieSyncManager.createInstance(context);
        // Removes every cookie in the WebView store, not just the store domains. createInstance
        // above must run first, because CookieSyncManager.getInstance throws if no instance
        // exists.
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 为电商添加一个默认所有页面都保障同步的cookie
     */
    public static void setDefaultCookieAsync(String url, final Context context) {
        String urlDomain = UcHttpUtils.getUrlDomain(url);
        String fullUrlDomain = UcHttpUtils.getFullHost(url);
        if ("support.vendor-a.example".equals(fullUrlDomain)) {
            return;
        }
        if (TextUtils.isEmpty(urlDomain)) {
            return;
        }
        // Only allow-listed URLs receive cookies. This check runs on the caller's thread, before
        // any work is scheduled.
        if (!HostDomainCenter.allowWebViewActivity(url)) {
            return;
        }

        // The cookie writes run on an io thread through this Observable, and the caller returns at
        // once.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                CookieSyncManager.createInstance(context);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                Uri uri = Uri.parse(url);
                // A source_type in the URL query wins; otherwise the app's own source type is
                // used.
                String sourceType = uri.getQueryParameter("source_type");
                String s_version = MemberConstant.Companion.getApkVersionCode();
                if (TextUtils.isEmpty(sourceType)){
                    sourceType = MemberConstant.Companion.getAppSourceType();
                }
                // When the chosen source type equals GlobalParams.getRealSourceType(), s_version
                // switches from the member version code to GlobalParams.APK_VERSION.
                if (sourceType.equals(GlobalParams.getRealSourceType())) {
                    s_version = GlobalParams.APK_VERSION;
                }
                // Each optional cookie, here and below, is written only when its value is
                // non-empty. An absent value therefore leaves any earlier cookie of that name in
                // place.
                String bdVid = Acache.INSTANCE.get("bd_vid");
                if (!TextUtils.isEmpty(bdVid)) {
                    cookieManager.setCookie(urlDomain, HttpConst.UTM_CHNL_BACK + "=" + bdVid);
                }
                cookieManager.setCookie(urlDomain, "source_type=" + sourceType);
                cookieManager.setCookie(urlDomain, "sa_distinct_id=" + StatisticsUtil.getDistinctId());
                cookieManager.setCookie(urlDomain, "s_channel=" + MemberConstant.Companion.getAppChannel());
                cookieManager.setCookie(urlDomain, "s_version=" + s_version);
                // app_utm carries the latest utm_* fields as JSON, and app_innerutm carries the
                // us/um/uc/ut fields. The two builders fall back differently on a JSON error.
                cookieManager.setCookie(urlDomain, "app_utm=" + UcHttpUtils.getUtmToCookie());
                cookieManager.setCookie(urlDomain, "app_innerutm=" + UcHttpUtils.getInnerUtmCookie());
                cookieManager.setCookie(urlDomain, "app_param=" + UcHttpUtils.getAppParam());
                cookieManager.setCookie(urlDomain,
                        "apkPkg=" + ContextGetterUtils.INSTANCE.getApp().getPackageName());
                cookieManager.setCookie(urlDomain, "Personalized=" + GlobalParams.personalized);
                cookieManager.setCookie(urlDomain, "Personalized=" + GlobalParams.personalized);
                //所有子路径下生效
                cookieManager.setCookie(urlDomain, "path=/");
                if (!TextUtils.isEmpty(SensorsBean.adid)){
                    cookieManager.setCookie(urlDomain, "adid=" + SensorsBean.adid);
                }
                if (!TextUtils.isEmpty(StatisticsUtil.getExperimentId())) {
                    cookieManager.setCookie(urlDomain, "experiment_id=" + StatisticsUtil.getExperimentId());
                }
                // The service comes from getProductService, which caches it; search_id is skipped
                // when the service is missing.
                if (getProductService() != null && !TextUtils.isEmpty(getProductService().getSearchId())) {
                    cookieManager.setCookie(urlDomain, "search_id=" + getProductService().getSearchId());
                }
                if (!TextUtils.isEmpty(SensorsBean.transparent)) {
                    cookieManager.setCookie(urlDomain, "transparent=" + SensorsBean.transparent);
                }
                // Written only outside the release environment. Its value is "release" when
                // getCurrentEnv() is 0 and "test" for any other value.
                if (!UrlConfig.ENV.isRelease()) {
                    cookieManager.setCookie(urlDomain, "env=" + (UrlConfig.ENV.getCurrentEnv() == 0 ? "release" : "test"));
                }
                // referer 来源字段
                String referer = Acache.INSTANCE.get("referer");
                if (!TextUtils.isEmpty(referer)) {
                    cookieManager.setCookie(urlDomain, "referer=" + referer);
                }
                // oppo_track_id is always written; without the user service its value is empty,
                // giving "oppo_track_id=".
                IStoreUserService service = HTAliasRouter.getInstance().getService(IStoreUserService.class);
                String userSsoid = "";
                if (null != service) {
                    userSsoid = service.getAccount().getSsoid();
                }
                cookieManager.setCookie(urlDomain, "oppo_track_id=" + userSsoid);
                // Flushes all the cookies written above in one call.
                CookieSyncManager.getInstance().sync();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

    }

    /**
     * Falls back to "direct" on a JSON error, unlike getUtmToCookie and getAppParam, which fall
     * back to an empty string.
     */
    private static String getInnerUtmCookie() {
        JSONObject obj = new JSONObject();
        String appParam = "direct";
        try {
            obj.put("us", StatisticsUtil.US);
            obj.put("um", StatisticsUtil.UM);
            obj.put("uc", StatisticsUtil.UC);
            obj.put("ut", StatisticsUtil.UT);
            appParam = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appParam;
    }

    private static String getUtmToCookie() {
        JSONObject obj = new JSONObject();
        String appParam = "";
        try {
            obj.put("utm_source", StatisticsUtil.LATEST_UTM_SOURCE); // utm_source
            obj.put("utm_medium", StatisticsUtil.LATEST_UTM_MEDIUM); // utm_medium
            obj.put("utm_campaign", StatisticsUtil.LATEST_UTM_CAMPAIGN); // utm_campaign
            obj.put("utm_term", StatisticsUtil.LATEST_UTM_TERM); // utm_term
            appParam = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appParam;
    }

    public static String getUrlDomain(String url) {
        String fullUrlDomain = getFullHost(url);
        String urlDomain = fullUrlDomain;
        boolean oppoDomain = (isSubdomainOf(fullUrlDomain, "vendor-a.example") || isSubdomainOf(fullUrlDomain, "vendor-shop.example")
                || isSubdomainOf(fullUrlDomain, "vendor-b.example") || isSubdomainOf(fullUrlDomain, "vendor-c.example")  || isSubdomainOf(fullUrlDomain, "vendor-d.example"));
        if (oppoDomain && !TextUtils.isEmpty(fullUrlDomain)) {
            urlDomain = fullUrlDomain.substring(fullUrlDomain.indexOf("."), fullUrlDomain.length());
        }
        return urlDomain;
    }

    private static boolean isSubdomainOf(String host, String domain) {
        // Only the host is lowercased, so the domain must be passed in lower case. The leading dot
        // keeps "xvendor-a.example" from matching.
        return host.toLowerCase(java.util.Locale.ROOT).endsWith("." + domain);
    }

    public static boolean isCCBBackUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Substring test, so the bank host counts anywhere in the string, including inside a query
        // value.
        return url.contains("https://ibsbjstar.ccb.com.cn");
    }

    public static boolean isPrivacyUrl (String url){
        if (TextUtils.isEmpty(url)){
            return false;
        }
        // Exact string comparison: the same page with a query or fragment appended does not match.
        if (url.equals(UrlConfig.URL_USER_PROTOCOL)
                || url.equals("https://files.vendor-a.example/store/cn/app/files/privacy_android.html")
                || url.equals(UrlConfig.getPrivacyPolicyUrl())
                || url.equals("https://files.vendor-a.example/store/cn/app/files/noticeofinfringement.html")
                || url.equals("https://files.vendor-a.example/store/cn/app/files/againstnotification.html")
                || url.equals("https://files.vendor-a.example/store/cn/app/files/privacy.html")) {
            return true;
        }
        return false;
    }

    public static String getFullHost(String url) {
        Uri uri = Uri.parse(url);
        // getHost() is null for URLs without an authority, such as relative paths. That case is
        // turned into "" so callers receive an empty string rather than null.
        String fullUrlDomain = uri.getHost();
        if (TextUtils.isEmpty(fullUrlDomain)) {
            fullUrlDomain = "";
        }
        return fullUrlDomain;
    }

    /**
     * 更新Cookie中的distinctid字段
     */
    public static void updateCookieDistinctId(final Context context, final String url, final String distinctId) {
        // Unlike setDefaultCookieAsync, the domain and allow-list checks run inside the io task,
        // and the support host is not excluded. Each syncCookie call creates the sync manager and
        // syncs again, three times in all.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                String urlDomain = getUrlDomain(url);
                IStoreUserService service = HTAliasRouter.getInstance().getService(IStoreUserService.class);
                String userSsoid = "";
                if (null != service) {
                    userSsoid = service.getAccount().getSsoid();
                }
                if (!TextUtils.isEmpty(urlDomain) && HostDomainCenter.allowWebViewActivity(url)) {
                    syncCookie(context, urlDomain, "sa_distinct_id=" + distinctId);
                    syncCookie(context, urlDomain, "oppo_track_id=" + userSsoid);
                    syncCookie(context, urlDomain, "path=/");
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * SpUtil key whose stored value decides whether setCookieWithToken wipes all cookies. It
     * defaults to true, so the first call wipes.
     */
    public static final String CLEAR_COOKIE = "clear_cookie";
    public static final String EQUAL_SIGN = "=";

    /**
     * 设置cookie，公共部分
     *
     * @param context
     * @param urlDomain
     * @param cookies
     */
    private static void syncCookie(Context context, String urlDomain, String... cookies) {
        // Returns before touching CookieManager when no cookies are passed. Empty entries inside
        // the array are skipped one by one below.
        if (NullObjectUtil.isNullOrEmpty(cookies)) {
            return;
        }
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        //设置cookie
        for (String cookie : cookies) {
            if (!TextUtils.isEmpty(cookie)) {
                cookieManager.setCookie(urlDomain, cookie);
            }
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * No instances; every member is static.
     */
    private UcHttpUtils() {
    }

    public static void setCookieWithToken(String url, Context context){
        // Image URLs are skipped by suffix. The test is case-sensitive and runs on the whole
        // string, so ".JPG" or "x.png?w=1" still go on.
        if (url == null || url.isEmpty() || url.endsWith(".webp") || url.endsWith(".gif")
                || url.endsWith(".jpg") || url.endsWith(".png")){
            return;
        }
        if (context == null) {
            return;
        }
        // The dummy value only carries the work through map on an io thread; the empty success
        // consumer ignores the returned string.
        Observable.just("").map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // Runs once: the flag starts true, all cookies are removed, and then the flag is
                // stored as false. The wipe happens before the token write below, so the new token
                // is not removed along with the rest.
                boolean clearCookie = SpUtil.getBoolean(CLEAR_COOKIE, true);
                if(clearCookie) {
                    UcHttpUtils.removeCookie(context);
                    SpUtil.putBooleanOnBackground(CLEAR_COOKIE, false);
                }
                Uri uri = Uri.parse(url);
                String urlDomain = UcHttpUtils.getUrlDomain(url);
                String scheme = uri.getScheme();
                IStoreUserService service = HTAliasRouter.getInstance().getService(IStoreUserService.class);
                String token = "";
                if (null != service) {
                    token = service.getToken();
                }
                // Three gates, each logging and returning the input unchanged: an empty domain, a
                // URL outside the allow-list, and, in release, a scheme other than https.
                if (TextUtils.isEmpty(urlDomain)){
                    Log.w(TAG, "同步token时host为空, url: " + url);
                    return s;
                }
                if (!HostDomainCenter.allowWebViewActivity(url)){
                    Log.w(TAG, "url 不在白名单内, 不同步token, url: " + url);
                    return s;
                }
                // 正式环境只同步https的url
                if (UrlConfig.ENV.isRelease() && !"https".equals(scheme)){
                    Log.w(TAG, "正式环境下url 的schmem必须是https才会同步token, url: " + url);
                    return s;
                }
                // Both cookies carry the same raw token. With no user service the token is empty,
                // and the cookies are written as "TOKENSID=" and "ENCODE_TOKENSID=".
                UcHttpUtils.syncCookie(context, urlDomain, "TOKENSID" + EQUAL_SIGN + token,
                        "ENCODE_TOKENSID" + EQUAL_SIGN + token);
                LogUtils.INSTANCE.i(TAG, "同步token,url: " + url);
                return s;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    // Any exception from the map step, including from removeCookie or the service
                    // lookup, ends here. It is logged with the URL instead of reaching the caller.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.INSTANCE.w(TAG, "同步token报错,url: " + url);
                        throwable.printStackTrace();
                    }
                });

    }
}
