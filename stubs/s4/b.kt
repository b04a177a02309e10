// Stand-in for the maker's (obfuscated) display util s4.b: a(Context, dp) gives the dp value in pixels.
package s4

import android.content.Context

object b {
    @JvmStatic
    fun a(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
