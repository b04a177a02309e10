/*
 * Looks up the user-visible label of an installed package through the PackageManager. It returns
 * an empty string, after logging a warning, when the lookup throws (for example when no package
 * has that name).
 */
package com.platform.usercenter.store.home.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.heytap.store.platform.tools.LogUtils;

public class McApkInfoHelper {
    private static final String TAG = "McApkInfoHelper";

    public static String getAppName(Context context, String packageName) {
        String appName = "";
        PackageManager packageManager = context.getPackageManager();

        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName,0);
            appName=packageManager.getApplicationLabel(info).toString();
        } catch (Exception e) {
            LogUtils.INSTANCE.w(TAG,e.toString());
        }
        return appName;
    }
}
