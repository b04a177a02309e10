// Stand-in for the app-market (OAPS) SDK's launcher: it builds the link from the map
// (scheme://host/path?params) and opens it; false when no app handles it.
package com.cdo.oaps.compatible.base.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

public class LauncherHelper {
    public static boolean launchActivity(Context context, Map<String, Object> map) {
        Uri.Builder b = new Uri.Builder().scheme(String.valueOf(map.get("scheme")))
                .authority(String.valueOf(map.get("host"))).path(String.valueOf(map.get("path")));
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (!e.getKey().equals("scheme") && !e.getKey().equals("host") && !e.getKey().equals("path")) {
                b.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, b.build()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
