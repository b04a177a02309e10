// Stand-in for the Sensors Analytics SDK's SADisplayUtil (the SDK is not served): dp to pixels.
package com.sensorsdata.analytics.android.sdk.util;

import android.content.Context;

public class SADisplayUtil {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
