package com.platform.usercenter.vip.utils

import android.content.Context
import com.platform.usercenter.mctools.McBaseApp

/** The "HoMn" system mode the app may be left in; the start leaves it. */
object HoMnHelp {
    @JvmStatic
    fun exitHoMnSys() {
        McBaseApp.getContext().getSharedPreferences("vip_mode", Context.MODE_PRIVATE).edit().remove("ho_mn_sys").apply()
    }
}
