/*
 * Rewrites outgoing request URLs by picking http or https and stripping host prefixes up to an "@"
 * marker. It can also replace the host with one chosen from a config map, keyed by business type
 * and then by the account's country. getNewHost decides whether a host is swapped at all. It
 * refreshes that config map at most once per day through a timestamp kept in McSpHelper storage.
 * createHttpUrlBuilder then sets the scheme and host on the request.
 */
package com.platform.usercenter.statistic.monitor;

import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.platform.usercenter.configcenter.UcConfigManager;
import com.platform.usercenter.mcnetwork.McNetworkModule;
import com.platform.usercenter.mcnetwork.interceptor.AbsDomainInterceptor;
import com.platform.usercenter.mcnetwork.provider.INetConfigProvider;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.device.McDeviceInfoUtil;
import com.platform.usercenter.mctools.env.EnvConstantManager;
import com.platform.usercenter.util.CommonAccountHelper;
import com.platform.usercenter.util.McSpHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Seer拦截器
 */
public class SeerHostInterceptImpl extends AbsDomainInterceptor {

    private static final String TAG = "SeerHostInterceptImpl";
    private static final String KEY_LAST_TIMESTAMP = "timestamp";
    /**
     * 86,400,000 ms, which fits in int arithmetic before it is widened to long.
     */
    private static final long TIME_PER_DAY = 24 * 60 * 60 * 1000;
    private static final String KEY_SCHEME_HTTP = "http";
    private static final String KEY_SCHEME_HTTPS = "https";
    private static final String SYSTEM_CONFIG_URL_PATH = "/api/config/system-configurations";
    private static final String REPORT_DEBUG_HOST = StatisticsConstants.getStatisticReportDebugHostRepair();
    private String HEADER_BUSINESS_SCENE = "business_type";
    private String KEY_OTHER_HOST = "OTHER";

    @Override
    protected HttpUrl.Builder createHttpUrlBuilder(final HttpUrl oldUrl) {
        // The scheme falls to plain http when a registered net config provider reports isHttps()
        // false, or when ENV() is 3. In every other case it is https.
        boolean useHttp = false;

        WeakReference<INetConfigProvider> provider =  McNetworkModule.Builder.getNetConfigProvider();
        if (provider != null){
            if (provider.get() != null){
                useHttp = !provider.get().isHttps();
            }
        }

        if (EnvConstantManager.getInstance().ENV() == 3 || useHttp) {
            useHttp = true;
        }

        boolean useRawHost = false;
        // The raw host is kept only for a white-listed domain while ENV() is 4. Every other host
        // goes through subUrlPath.
        if (isWhiteDomain(oldUrl) && EnvConstantManager.getInstance().ENV() == 4) {
            useRawHost = true;
        }

        return oldUrl.newBuilder().scheme(useHttp ? KEY_SCHEME_HTTP : KEY_SCHEME_HTTPS)
                .host(useRawHost ? oldUrl.host() : subUrlPath(oldUrl.host()));
    }

    /**
     * 从头中获取businessType
     */
    private String getBusinessTypeByHeader(Request request) {
        List<String> businessValues = request.headers(HEADER_BUSINESS_SCENE);
        if (!businessValues.isEmpty()) {
            return businessValues.get(0);
        } else {
            return null;
        }
    }

    /**
     * Looks up the country code first, and falls back to the "OTHER" entry when that value is
     * missing or empty. Outside ENV() 0, any non-null map yields REPORT_DEBUG_HOST whatever it
     * contains. A null map gives null.
     */
    private String getHostByAccountCountry(Map<String, String> map) {
        String countryCode = getUserCountry();
        String host = null;
        if (map != null) {
            host = map.get(countryCode);
            if (TextUtils.isEmpty(host)) {
                host = map.get(KEY_OTHER_HOST);
            }
            return EnvConstantManager.getInstance().ENV() == 0 ? host : REPORT_DEBUG_HOST;
        }
        return null;
    }

    /**
     * 根据businessType 或者 host获取对应的集合
     *
     * @param businessMap
     * @param request
     * @return
     */
    private Map<String, String> getMapByBusinessTypeOrHeader(Map<String, Map<String, String>> businessMap, Request request) {
        if (businessMap == null) {
            return null;
        }
        // The first "business_type" header value wins. Without one, the type is taken from the
        // host text between its last "@" and the next "/".
        if (!TextUtils.isEmpty(getBusinessTypeByHeader(request))) {
            return businessMap.get(getBusinessTypeByHeader(request));
        } else {
            return businessMap.get(getBusinessType(request.url().host()));
        }
    }

    private String getUserCountry() {
        CommonAccountHelper.initAccountSdk(McBaseApp.getContext());
        String country = AccountAgent.reqAccountCountry(McBaseApp.getContext());
        if (TextUtils.isEmpty(country)) {
            country = McDeviceInfoUtil.getCurRegion();
        }
        return country;
    }

    private String getBusinessType(String userUrl) {
        return subUrlAfterBusinessTypeSymbol(userUrl, true);
    }

    /**
     * Example: "x@biz/p" yields "biz" when isGetBusinessType is true and "/p" when it is false.
     * Input ending in "@", or with no "/" after the last "@", yields "". Empty input, or input
     * without "@", is returned unchanged.
     */
    private String subUrlAfterBusinessTypeSymbol(String userUrl, boolean isGetBusinessType) {
        if (!TextUtils.isEmpty(userUrl) && userUrl.contains("@")) {
            int startIndex = userUrl.lastIndexOf("@") + 1;
            if (startIndex < userUrl.length()) {
                userUrl = userUrl.substring(startIndex);
                if (!TextUtils.isEmpty(userUrl) && userUrl.contains("/")) {
                    if (isGetBusinessType) {
                        return userUrl.substring(0, userUrl.indexOf("/"));
                    } else {
                        return userUrl.substring(userUrl.indexOf("/"));
                    }
                }
            }
            return "";
        }

        return userUrl;
    }

    /**
     * Example: "x@biz/p" becomes "/p". Any input for which the helper returns "", such as "x@biz",
     * is returned whole.
     */
    private String subUrlPath(String userUrl) {
        String result = subUrlAfterBusinessTypeSymbol(userUrl, false);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        return userUrl;
    }

    @Override
    protected String getNewHost(Request userRequest) {
        HttpUrl url = userRequest.url();

        if (url == null || url.host() == null) {
            return null;
        }

        // Only hosts carrying an "@" marker that are not white-listed get a replacement host. Null
        // means the host is left as is.
        if (!url.host().contains("@")) {
            return null;
        }

        if (isWhiteDomain(url)) {
            return null;
        }
        // A day-old timestamp triggers a config refresh before the map is read, so the lookup
        // below can use the updated values.
        if (shouldUpdateDomainConfig()) {
            UcConfigManager.getInstance().updateMapConfig();
        }

        Map<String, Map<String, String>> mapHost = StatisticConfigHelper.seerUrl();
        if ((mapHost != null) && (!mapHost.isEmpty())) {
            return getHostByAccountCountry(getMapByBusinessTypeOrHeader(mapHost, userRequest));
        }

        return null;
    }

    @Override
    protected boolean isWhiteDomain(HttpUrl originUrl) {
        String userUrl = originUrl.host();
        // Matches when this literal path text appears anywhere in the host string.
        return (null != userUrl) && (userUrl.lastIndexOf("api/client/v8.37/config/get") != -1);
    }

    /**
     * 首次调用只记录时间，之后距上次记录满一天时返回true并更新记录时间
     *
     * @return boolean 是否需要更新集合
     */
    @Override
    protected boolean shouldUpdateDomainConfig() {
        long curTime = System.currentTimeMillis();
        // -1 marks that no time has been stored yet.
        long lastTimestamp = McSpHelper.getStore(McBaseApp.getContext()).getLong(KEY_LAST_TIMESTAMP, -1);

        if (-1 == lastTimestamp) {
            // 第一次获取值后存储上次调用时间
            McSpHelper.getStore(McBaseApp.getContext()).putLong(KEY_LAST_TIMESTAMP, curTime);
            return false;
        }

        // Example: with a stored time t, a call at t + 86,400,000 returns true and stores the new
        // time. A call one millisecond earlier returns false and leaves t stored.
        if (curTime - lastTimestamp >= TIME_PER_DAY) {
            // 如果大于一天了，存储本次时间
            McSpHelper.getStore(McBaseApp.getContext()).putLong(KEY_LAST_TIMESTAMP, curTime);
            return true;
        }

        return false;
    }
}
