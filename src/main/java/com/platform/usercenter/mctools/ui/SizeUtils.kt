package com.platform.usercenter.mctools.ui

import com.platform.usercenter.mctools.McBaseApp

/** Sizes in the app's display metrics. */
object SizeUtils {
    @JvmStatic
    fun dp2px(dp: Float): Int = McDisplayUtil.dip2px(McBaseApp.getContext(), dp)
}
