package com.platform.usercenter.vip.utils

import com.platform.usercenter.mctools.McBaseApp

/** The "HoMn" system mode the app may be left in; the start leaves it. */
object HoMnHelp {
    @JvmStatic
    fun exitHoMnSys() {
        McBaseApp.getContext().getSharedPreferences("vip_mode", 0).edit().remove("ho_mn_sys").apply()
    }
}
