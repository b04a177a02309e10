// Stand-in for the status-bar helper library the shop uses (package statusbar; not served):
// tells whether the system runs in dark mode, whether a page draws under the status bar and the
// status bar text's shade.
package statusbar

import android.content.Context
import android.content.res.Configuration

object StatusBarHelper {
    /** The page draws under the status bar (a translucent or see-through bar). */
    @JvmStatic
    fun isImmersive(activity: android.app.Activity): Boolean {
        val window = activity.window
        return window.attributes.flags and android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0 ||
            window.decorView.systemUiVisibility and android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0
    }

    /** The status bar shows dark text (on a light bar). */
    @JvmStatic
    fun isLightStatusBar(activity: android.app.Activity): Boolean =
        activity.window.decorView.systemUiVisibility and android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0

    @JvmStatic
    fun isDarkStatusBar(activity: android.app.Activity): Boolean = !isLightStatusBar(activity)

    @JvmStatic
    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** Whether the bars take light (white) icons: on the dark theme. */
    @JvmStatic
    fun isLightStyle(context: Context): Boolean = isDarkMode(context)
}
