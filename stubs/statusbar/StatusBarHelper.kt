// Stand-in for the status-bar helper library the shop uses (package statusbar; not served):
// tells whether the system runs in dark mode.
package statusbar

import android.content.Context
import android.content.res.Configuration

object StatusBarHelper {
    @JvmStatic
    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
