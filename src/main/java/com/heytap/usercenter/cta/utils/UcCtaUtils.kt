package com.heytap.usercenter.cta.utils

import com.platform.usercenter.mctools.McBaseApp

object UcCtaUtils {
    /** The app's name as its label shows it. */
    @JvmStatic
    fun getAppName(): String = McBaseApp.getContext().let { it.applicationInfo.loadLabel(it.packageManager).toString() }
}
