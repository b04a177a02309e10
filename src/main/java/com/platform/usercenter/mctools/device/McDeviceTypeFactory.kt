package com.platform.usercenter.mctools.device

import android.content.Context
import android.content.res.Configuration

/** What kind of device this is: "pad" (a large screen by its configuration) or "phone". */
object McDeviceTypeFactory {
    @JvmStatic
    fun getDeviceType(context: Context): String = if (isPad(context)) "pad" else "phone"

    @JvmStatic
    fun isPad(context: Context): Boolean =
        context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
}
