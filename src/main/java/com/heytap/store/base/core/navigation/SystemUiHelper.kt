package com.heytap.store.base.core.navigation

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import systembar.SystemBarTintManager

/** Status bar colour and text colour of the shop's screens. */
object SystemUiHelper {
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Colours the status bar [color] at [alpha] through the tint manager, with dark text on a light colour. */
    @JvmStatic
    fun setStatusBarWebView(activity: Activity, tintManager: SystemBarTintManager?, alpha: Float, color: String) {
        val parsed = Color.parseColor(color)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = parsed
        tintManager?.setStatusBarTintEnabled(true)
        tintManager?.setStatusBarTintColor(parsed)
        tintManager?.setStatusBarAlpha(alpha)
        val light = (Color.red(parsed) * 299 + Color.green(parsed) * 587 + Color.blue(parsed) * 114) / 1000 >= 128
        setStatusBarTextColor(activity.window, light)
    }

    @JvmStatic
    fun setStatusBarTextWhite(activity: Activity?) {
        activity?.let { setStatusBarTextColor(it.window, false) }
    }

    @JvmStatic
    fun setStatusBarTextBlack(activity: Activity?) {
        activity?.let { setStatusBarTextColor(it.window, true) }
    }

    /** The page draws under a transparent status bar, with dark text when [darkText] is true. */
    @JvmStatic
    fun setTransparentStatusBar(activity: Activity, darkText: Boolean) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        setStatusBarTextColor(window, darkText)
    }

    /** Full screen: the status bar hides. */
    @JvmStatic
    fun setFullscreen(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /** Dark status bar text when [dark] is true, light text otherwise. */
    @JvmStatic
    fun setStatusBarTextColor(window: Window, dark: Boolean) {
        val decor = window.decorView
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
