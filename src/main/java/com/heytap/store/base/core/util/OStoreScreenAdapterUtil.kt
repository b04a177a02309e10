package com.heytap.store.base.core.util

import android.content.Context

/** The screen's width class (the window size classes): compact below 600 dp, medium below 840 dp, expanded above. */
object OStoreScreenAdapterUtil {
    @JvmStatic
    fun isSmallScreen(context: Context): Boolean = context.resources.configuration.screenWidthDp < 600

    @JvmStatic
    fun isMediumScreen(context: Context): Boolean = context.resources.configuration.screenWidthDp in 600 until 840

    @JvmStatic
    fun isExpandedScreen(context: Context): Boolean = context.resources.configuration.screenWidthDp >= 840

    /** The class as a number: 840 (expanded), 600 (medium) or 0 (compact). */
    @JvmStatic
    fun getScreenType(context: Context): Int = when {
        isExpandedScreen(context) -> 840
        isMediumScreen(context) -> 600
        else -> 0
    }

    /** A pad: any screen wider than the compact class. */
    @JvmStatic
    fun isPad(context: Context): Boolean = !isSmallScreen(context)

    @JvmStatic
    fun isPadLandScape(): Boolean = com.heytap.store.business.component.utils.isPadLandScape()
}
