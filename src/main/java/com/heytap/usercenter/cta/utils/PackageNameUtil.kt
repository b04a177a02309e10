package com.heytap.usercenter.cta.utils

import android.content.Context

object PackageNameUtil {
    /** Whether this is an expansion package of the member app rather than the full one; the app is the full one. */
    @JvmStatic
    fun isExpandPkg(context: Context): Boolean = context.packageName.endsWith(".expand")
}
