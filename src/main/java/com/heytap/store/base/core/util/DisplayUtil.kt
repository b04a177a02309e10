package com.heytap.store.base.core.util

import android.content.Context
import com.heytap.store.platform.tools.ContextGetterUtils

object DisplayUtil {
    /** True when the app's window is tablet-sized (at least 600dp on its short side). */
    @JvmStatic
    fun isPadWindow(): Boolean = ContextGetterUtils.getApp().resources.configuration.smallestScreenWidthDp >= 600

    /** True on a foldable phone (one with a hinge sensor). */
    @JvmStatic
    fun isFoldDevice(): Boolean =
        ContextGetterUtils.getApp().packageManager.hasSystemFeature("android.hardware.sensor.hinge_angle")

    /** A tablet: a window at least 600dp on its short side. */
    @JvmStatic
    fun isPad(): Boolean = isPadWindow()

    /** An unfolded foldable's window: nearly square, short of a tablet. */
    @JvmStatic
    fun isFoldWindow(): Boolean = ContextGetterUtils.getApp().resources.configuration.let {
        !isPad() && it.screenWidthDp > 0 && it.screenHeightDp > 0 &&
            minOf(it.screenWidthDp, it.screenHeightDp) * 10 >= maxOf(it.screenWidthDp, it.screenHeightDp) * 8
    }

    /** The OS's parallel "magic window" mode, which marks the app's configuration; plain Android has none. */
    @JvmStatic
    fun isInMagicWindow(): Boolean = ContextGetterUtils.getApp().resources.configuration.toString().contains("magic-window")

    private val density: Float get() = ContextGetterUtils.getApp().resources.displayMetrics.density

    @JvmStatic
    fun dip2px(dp: Float): Int = (dp * density + 0.5f).toInt()

    @JvmStatic
    fun dip2px(dp: Int): Int = dip2px(dp.toFloat())

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dip2px(context: Context, dp: Int): Int = dip2px(context, dp.toFloat())

    @JvmStatic
    fun sp2px(context: Context, sp: Float): Int = (sp * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = (context ?: ContextGetterUtils.getApp()).resources.displayMetrics.widthPixels

    /** The whole screen's width in pixels, whatever window the app has. */
    @JvmStatic
    fun getFullScreenWidth(): Int = getScreenWidth(null)

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = (context ?: ContextGetterUtils.getApp()).resources.displayMetrics.heightPixels

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val resources = (context ?: ContextGetterUtils.getApp()).resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /** The full screen's height in pixels, kept up to date across configuration changes. */
    private var fullScreenHeight = 0

    /** Takes the screen height again after a configuration change; [height] wins when it is positive. */
    @JvmStatic
    fun updateFullScreenHeightByConfigChange(height: Int) {
        fullScreenHeight = if (height > 0) height else getScreenHeight(null)
    }
}
