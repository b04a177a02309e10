// Stand-in for the status-bar helper library the shop uses (package statusbar; not served):
// tells whether the system runs in dark mode, and so whether the bars take light icons.
package statusbar

import android.content.Context
import android.content.res.Configuration

object StatusBarHelper {
    @JvmStatic
    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** Whether the bars take light (white) icons: on the dark theme. */
    @JvmStatic
    fun isLightStyle(context: Context): Boolean = isDarkMode(context)
}
