// Stands in for the maker's COUI widget helper: the COUI theme-attribute tool (its package, class and
// member names are obfuscated in the callers).
package v2

import android.content.Context

object a {
    /** The colour [attr] holds in the context's theme; 0 when the theme has none. */
    @JvmStatic
    fun a(context: Context, attr: Int): Int = ColorResolver.getAttrColor(context, attr, 0)

    /** The dimension [attr] holds in the context's theme, in whole pixels; 0 when the theme has none. */
    @JvmStatic
    fun c(context: Context, attr: Int): Int {
        val array = context.obtainStyledAttributes(intArrayOf(attr))
        val size = array.getDimensionPixelSize(0, 0)
        array.recycle()
        return size
    }
}
