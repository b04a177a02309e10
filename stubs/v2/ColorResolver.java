// Stands in for the maker's COUI widget helper: the COUI colour tool that reads theme colours.
package v2;

import android.content.Context;
import android.content.res.TypedArray;

public final class ColorResolver {
    private ColorResolver() {
    }

    /** The colour {@code attr} holds in the context's theme, or {@code defaultColor} when the theme has none. */
    public static int getAttrColor(Context context, int attr, int defaultColor) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        int color = array.getColor(0, defaultColor);
        array.recycle();
        return color;
    }
}
