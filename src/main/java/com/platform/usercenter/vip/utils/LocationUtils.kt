package com.platform.usercenter.vip.utils

import android.content.Context
import com.platform.usercenter.mctools.McBaseApp

object LocationUtils {
    /** The city the user picked, as kept; "" when none. */
    @JvmStatic
    fun getSelectCityInfo(): String =
        McBaseApp.getContext().getSharedPreferences("vip_location", Context.MODE_PRIVATE).getString("select_city", "")!!
}
