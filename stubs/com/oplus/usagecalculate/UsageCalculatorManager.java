// Stands in for the maker's usage-calculation SDK (screen time). It reads the system's usage stats
// (android.app.usage) once the user has allowed usage access; g.a() is the obfuscated instance
// getter, q() init, h() whether usage access is allowed, s() asks for it.
package com.oplus.usagecalculate;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import a8.e_2;

public class UsageCalculatorManager {
    public static final Companion g = new Companion();
    private static final UsageCalculatorManager INSTANCE = new UsageCalculatorManager();
    private Application application;

    public static final class Companion {
        public UsageCalculatorManager a() {
            return INSTANCE;
        }
    }

    public static UsageCalculatorManager getInstance() {
        return INSTANCE;
    }

    public void q(Application application) {
        this.application = application;
    }

    /** Whether the user has allowed this app usage access. */
    public boolean h() {
        if (application == null) {
            return false;
        }
        AppOpsManager ops = (AppOpsManager) application.getSystemService(Context.APP_OPS_SERVICE);
        return ops.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), application.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    /** Asks the user for usage access, on the system's page. */
    public void s(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestCode);
    }

    private List<UsageStats> stats(long start, long end) {
        UsageStatsManager manager = (UsageStatsManager) application.getSystemService(Context.USAGE_STATS_SERVICE);
        return manager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, start, end);
    }

    private static long dayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String hourOf(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return String.valueOf(c.get(Calendar.HOUR_OF_DAY));
    }

    /** The day of [time] (key yyyyMMdd), by the hour each app was last used in, by app. */
    public Map<String, Map<String, Map<String, e_2>>> getUsageInfoByDate(long time) {
        Map<String, Map<String, e_2>> hours = new HashMap<>();
        for (UsageStats s : stats(dayStart(time), time)) {
            hours.computeIfAbsent(hourOf(s.getLastTimeUsed()), k -> new HashMap<>())
                    .put(s.getPackageName(), new e_2(s.getTotalTimeInForeground()));
        }
        Map<String, Map<String, Map<String, e_2>>> days = new HashMap<>();
        days.put(new SimpleDateFormat("yyyyMMdd", Locale.US).format(time), hours);
        return days;
    }

    /** The year up to [time]: by day (yyyyMMdd), by the hour each app was last used in, by app. */
    public Map<String, Map<String, Map<String, UsageInfo>>> getUsageInfoByYear(long time) {
        Map<String, Map<String, Map<String, UsageInfo>>> days = new HashMap<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        for (UsageStats s : stats(time - 365L * 24 * 60 * 60 * 1000, time)) {
            days.computeIfAbsent(day.format(s.getLastTimeUsed()), k -> new HashMap<>())
                    .computeIfAbsent(hourOf(s.getLastTimeUsed()), k -> new HashMap<>())
                    .put(s.getPackageName(), new UsageInfo(s.getTotalTimeInForeground()));
        }
        return days;
    }
}
