/*
 * Provides the data a web page reads through the older JS bridge: copyCode puts a redeem code from
 * a JSON argument onto the clipboard, and getClientContext returns one process-wide JSONObject
 * that describes the device and app. That object is cached in a static field. Fields that stay
 * fixed for the process are filled on the first call only, while locale, region, network and
 * version fields are rewritten on every call, so every caller gets the same instance with current
 * values.
 */
package com.platform.usercenter.credits.widget.webview.old;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.webpro.utils.ClipboardUtil;
import com.platform.usercenter.credits.ServiceManager;
import com.platform.usercenter.credits.UcCreditDispatcherManager;
import com.platform.usercenter.credits.util.pay.PayTaskHelper;
import com.platform.usercenter.mcbasic.annotation.Keep;
import com.platform.usercenter.mctools.McApkInfoHelper;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.device.McDeviceInfoUtil;
import com.platform.usercenter.mctools.device.McOpenIDHelper;
import com.usercenter.credits.n0_2;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import lombok.SneakyThrows;

/**
 * 公共参数
 */

@Keep
public class JsCommData {
    private static final String TAG = "JsCommData";

    /**
     * Created lazily by getClientContext, then reused and changed in place. Every caller gets this
     * same reference, so a caller holding an earlier result also sees later updates.
     */
    private static JSONObject sClientContext;

    /**
     * 复制兑换码到剪切板<br/>
     * 兑换码入参`json`格式如下：<br/>
     * { 'code': 兑换码 }<br/>
     */
    public static void copyCode(Context context, JSONObject jsonObject) {
        // A null argument and a missing or empty "code" both end in IllegalArgumentException, so
        // nothing reaches the clipboard unless a non-empty code is given.
        if (jsonObject == null) {
            throw new IllegalArgumentException();
        }

        // The "" default turns a missing key into an empty string, which the next check rejects.
        String code = jsonObject.optString("code", "");
        if (TextUtils.isEmpty(code)) {
            throw new IllegalArgumentException();
        }

        ClipboardUtil.setClipboardText(context, code);
    }

    /**
     * 获取客户端上下为信息<br/>
     * 如下字段：<br/>
     * imei<br/>
     * imei1<br/>
     * AUID -> MC2.0<br/>
     * DUID -> MC2.0<br/>
     * OUID -> MC2.0<br/>
     * GUID -> MC1.0<br/>
     * model -> 手机型号，如：“A0001”<br/>
     * serial<br/>
     * deviceId<br/>
     * mac<br/>
     * ColorOsVersion -> os.version<br/>
     * romBuildDisplay -> MC2.0 OPPO系统操作 ro.build.version.opporom<br/>
     * isHTExp -> 测试包或集成环境<br/>
     * packagename -> packagename<br/>
     * language -> getLanguage()<br/>
     * languageTag 地区语言<br/>
     * appVersion -> versionCode<br/>
     * instantPlatformVersion -> 即时服平台versionCode<br/>
     * payApkVersionCode -> 支付应用versionCode<br/>
     * ip 客户端IP地址<br/>
     * deviceRegion 客户端所在国家地区<br/>
     * buzRegion 业务所在国家地区
     * locale 国家地区+语言
     * timeZone 时区
     */
    @SneakyThrows
    public static JSONObject getClientContext(final Context context) {
        // Because of @SneakyThrows, a JSONException from put is rethrown unchecked instead of
        // declared, so callers need no try block.
        if (context == null) {
            throw new IllegalArgumentException();
        }

        // First-call block: identifiers, model, OS and ROM strings, package name and version code
        // are read once and kept for the process. imei, imei1, serial, deviceId and mac are always
        // sent as empty strings, and isHTExp is always false.
        if (sClientContext == null) {
            sClientContext = new JSONObject();
            sClientContext.put("imei", "");
            sClientContext.put("imei1", "");
            sClientContext.put("APID", McOpenIDHelper.getAPID());
            sClientContext.put("GUID", McOpenIDHelper.getGUID());
            //MC 2.0 AUID DUID OUID
            sClientContext.put("AUID", McOpenIDHelper.getAUID());
            sClientContext.put("DUID", McOpenIDHelper.getDUID());
            sClientContext.put("OUID", McOpenIDHelper.getOUID());
            sClientContext.put("model", McDeviceInfoUtil.getModel());
            sClientContext.put("serial", "");
            sClientContext.put("deviceId", "");
            sClientContext.put("mac", "");
            sClientContext.put("ColorOsVersion", McDeviceInfoUtil.getOsVersion());
            sClientContext.put("romBuildDisplay", McDeviceInfoUtil.getRomBuildDisplay());
            sClientContext.put("isHTExp", false);
            sClientContext.put("packagename", context.getPackageName());
            sClientContext.put("appVersion", McApkInfoHelper.getVersionCode(context));
            // openId is read with the application context from McBaseApp, not with the context
            // passed in.
            sClientContext.put("openId", McOpenIDHelper.getOpenIDJson(McBaseApp.getContext()));
        }

        // Everything from here runs on every call and overwrites the earlier value for the same
        // key, so the next request picks up a changed calling package, language, region, IP or
        // time zone.
        sClientContext.put("fromPackageName", ServiceManager.getInstance().getFromPkgName());
        // 增加客户端系统地区语言
        sClientContext.put("language", McDeviceInfoUtil.getLanguage());
        sClientContext.put("languageTag", McDeviceInfoUtil.getLanguageTag());
        sClientContext.put("instantPlatformVersion", UcCreditDispatcherManager.getInstance().getInstantVersion(context));
        sClientContext.put("payApkVersionCode", PayTaskHelper.getPayApkVersionCode(context));
        sClientContext.put("ip", McDeviceInfoUtil.getIpAddress(context));
        sClientContext.put("deviceRegion", McDeviceInfoUtil.getCurRegion());
        sClientContext.put("buzRegion", ServiceManager.getInstance().getBuzRegion());
        // locale is the default Locale's toString form, e.g. zh_CN, and timeZone is the zone ID,
        // e.g. Asia/Shanghai.
        sClientContext.put("locale", Locale.getDefault().toString());
        sClientContext.put("timeZone", Calendar.getInstance().getTimeZone().getID());
        sClientContext.put("isSupportHeytapStore", n0_2.b(context));

        return sClientContext;
    }
}
