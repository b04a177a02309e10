// Stands in for the maker's COUI widget helper: the COUI colour tool that reads theme colours.
package v2

import android.content.Context

object ColorResolver {
    /** The colour [attr] holds in the context's theme, or [defaultColor] when the theme has none. */
    @JvmStatic
    fun getAttrColor(context: Context, attr: Int, defaultColor: Int): Int {
        val array = context.obtainStyledAttributes(intArrayOf(attr))
        val color = array.getColor(0, defaultColor)
        array.recycle()
        return color
    }
}
