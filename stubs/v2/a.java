// Stands in for the maker's COUI widget helper: the COUI theme-attribute tool (its package, class and
// member names are obfuscated in the callers).
package v2;

import android.content.Context;
import android.content.res.TypedArray;

public final class a {
    private a() {
    }

    /** The colour {@code attr} holds in the context's theme; 0 when the theme has none. */
    public static int a(Context context, int attr) {
        return ColorResolver.getAttrColor(context, attr, 0);
    }

    /** The dimension {@code attr} holds in the context's theme, in whole pixels; 0 when the theme has none. */
    public static int c(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        int size = array.getDimensionPixelSize(0, 0);
        array.recycle();
        return size;
    }
}
