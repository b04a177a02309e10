package com.heytap.store.platform.tools

object DeviceUtils {
    /** The app window's width in pixels. */
    @JvmStatic
    fun getScreenWidth(): Int = ContextGetterUtils.getApp().resources.displayMetrics.widthPixels
}
