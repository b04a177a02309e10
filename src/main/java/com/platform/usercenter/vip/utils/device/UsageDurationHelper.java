/*
 * Wraps the usage calculator library to read app usage time, format it and open the matching
 * screens. init registers the application with UsageCalculatorManager once, guarded by isInit.
 * hasPermission and isSupportUsageMain call init before querying the manager, and
 * jumpUsageOrSetting uses hasPermission to choose between the usage screen and the authorisation
 * settings screen. Usage queries go to a new UsageCalculatorHelper, which reports through an
 * Observer. mergeHour folds nested per-package results into one entry per package.
 */
package com.platform.usercenter.vip.utils.device;

import a8.e_2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;

import androidx.lifecycle.Observer;

import com.oneplus.member.R;
import com.oplus.usagecalculate.UsageCalculatorManager;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mctools.os.Version;
import com.platform.usercenter.vip.utils.ThirdActionHelper;
import com.platform.usercenter.vip.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 使用时长
 */
public class UsageDurationHelper {

    private static final String TAG = "UsageDurationHelper";
    /**
     * Static, so after the first registration init skips the library call for the rest of the
     * process.
     */
    private static boolean isInit = false;

    public static class VipUsageInfoBo {
        public String pkg;
        public long usedMillis;
    }

    public static class UsageBean {
        public String usageStr;
        public int hours;
        public int mins;
    }

    /**
     * Hours are taken from the whole duration, and minutes from what is left after removing those
     * hours in milliseconds. For example, if getHours gives 2 for 9,000,000 ms, getMin receives
     * 9,000,000 - 7,200,000 = 1,800,000 ms. The same two numbers fill the localized format string
     * and the bean fields.
     */
    public static UsageBean getUsageString(long duration) {
        int hour = (int) TimeUtil.getHours(duration);
        int min = (int) TimeUtil.getMin(duration - hour * 60 * 60 * 1000L);
        String text = String.format(McBaseApp.getContext().getString(R.string.ucvip_portal_vip_usage_duration), hour, min);
        UsageBean usageBean = new UsageBean();
        usageBean.usageStr = text;
        usageBean.hours = hour;
        usageBean.mins = min;
        return usageBean;
    }

    public static void init(Context context) {

        if (!isInit) {
            // The application context is cast to Application, so the registration is tied to the
            // app rather than to a caller's Activity.
            UsageCalculatorManager.g.a().q((Application) context.getApplicationContext());
            isInit = true;
        }
    }

    /**
     * Any exception, from init or from the manager call, is logged and reported as false. In that
     * case jumpUsageOrSetting falls back to the settings screen.
     */
    public static boolean hasPermission() {
        try {
            init(McBaseApp.getContext());
            return UsageCalculatorManager.g.a().h();
        } catch (Exception e) {
            McLogUtil.e(TAG, e);
        }
        return false;
    }

    public static void jumpUsageOrSetting(Activity activity) {
        if (hasPermission()) {
            jumpUsageDuration(activity);
        } else {
            jump2UsageSetting(activity);
        }
    }

    public static boolean isSupportVersion() {
        return Version.hasP();
    }

    public static void getUsageDetailByTime(Context context, String date, long startTime, Observer<Map<String, Map<String, VipUsageInfoBo>>> vipUsageInfoBoMapObserver) {
        // Uses the app-wide context from McBaseApp. The result reaches the observer asynchronously
        // rather than as a return value.
        new UsageCalculatorHelper().getAppUsageToady(McBaseApp.getContext(), date, startTime, vipUsageInfoBoMapObserver);
    }

    public static void getUsageDuration(Context context, Observer<Long> vipUsageInfoBoMapObserver) {
        new UsageCalculatorHelper().getUsageDuration(McBaseApp.getContext(), vipUsageInfoBoMapObserver);
    }

    public static Map<String, Long> getUsageToady(Context context) {
        Map<String, Long> map = new HashMap<>();
        return map;
    }

    /**
     * Outer keys are ignored: every inner map is walked and the stats.a() values for the same
     * package are added together. For example, {x: {p1: 3, p2: 2}, y: {p1: 5}} gives p1 = 8 and p2
     * = 2. The input map and each inner map must be non-null.
     */
    public static Map<String, VipUsageInfoBo> mergeHour(Map<String, Map<String, e_2>> result) {
        Map<String, VipUsageInfoBo> bos = new ArrayMap<>();
        Set<Map.Entry<String, Map<String, e_2>>> entries = result.entrySet();
        for (Map.Entry<String, Map<String, e_2>> entry : entries) {
            Set<Map.Entry<String, e_2>> packageEntries = entry.getValue().entrySet();
            for (Map.Entry<String, e_2> e : packageEntries) {
                String pkg = e.getKey();
                e_2 stats = e.getValue();
                if (bos.containsKey(pkg)) {
                    VipUsageInfoBo vipUsageInfoBo = bos.get(pkg);
                    if (null != vipUsageInfoBo) {
                        vipUsageInfoBo.usedMillis += stats.a();
                    }
                } else {
                    VipUsageInfoBo vipUsageInfoBo = new VipUsageInfoBo();
                    vipUsageInfoBo.pkg = pkg;
                    vipUsageInfoBo.usedMillis = stats.a();
                    bos.put(pkg, vipUsageInfoBo);
                }
            }
        }
        return bos;
    }

    /**
     * 跳转使用时长授权设置
     *
     * @param activity
     */
    public static void jump2UsageSetting(Activity activity) {
        try {
            // Library errors are logged and swallowed, so the call may open nothing.
            UsageCalculatorManager.g.a().s(activity, 0);
        } catch (Exception e) {
            McLogUtil.e(TAG, e);
        }
    }

    /**
     * 已经授权，--》直接跳转
     *
     * @param activity
     */
    public static void jumpUsageDuration(Context activity) {
        // When no usage-duration intent can be built, the code falls back to
        // ThirdActionHelper.jumpSettingActivity instead of starting anything here.
        Intent intent = ThirdActionHelper.getUsageDurationIntent(activity);
        if (null == intent) {
            McLogUtil.e(TAG, "jumpUsageDuration intent is null");
            ThirdActionHelper.jumpSettingActivity(activity);
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Unlike hasPermission, exceptions here are not caught. The result is true only when the
     * manager check passes and a usage-duration intent exists.
     */
    public static boolean isSupportUsageMain(Context context) {
        init(context);
        boolean hasPermission = UsageCalculatorManager.g.a().h();
        if (!hasPermission) {
            return false;
        }
        Intent intent = ThirdActionHelper.getUsageDurationIntent(context);
        if (null == intent) {
            return false;
        }
        return true;
    }

}
