// Stand-in for the credits SDK's order-info helper (obfuscated com.usercenter.credits.a): g(Context)
// gives the order's client info as JSON text (package, version, locale).
package com.usercenter.credits;

import android.content.Context;

import org.json.JSONObject;

import java.util.Locale;

public final class a {
    public static String g(Context context) {
        try {
            return new JSONObject().put("packageName", context.getPackageName())
                    .put("versionCode", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode())
                    .put("locale", Locale.getDefault().toString()).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
