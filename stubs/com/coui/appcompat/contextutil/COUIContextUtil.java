// Stands in for the maker's COUI widget helper: the COUI context tool that reads theme attributes.
package com.coui.appcompat.contextutil;

import android.content.Context;

public final class COUIContextUtil {
    private COUIContextUtil() {
    }

    /** The dimension {@code attr} holds in the context's theme, in whole pixels; 0 when the theme has none. */
    public static int getAttrDimens(Context context, int attr) {
        return v2.a.c(context, attr);
    }
}
