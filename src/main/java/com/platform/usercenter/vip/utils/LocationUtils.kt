package com.platform.usercenter.vip.utils

import com.platform.usercenter.mctools.McBaseApp

object LocationUtils {
    /** The city the user picked, as kept; "" when none. */
    @JvmStatic
    fun getSelectCityInfo(): String =
        McBaseApp.getContext().getSharedPreferences("vip_location", 0).getString("select_city", "")!!
}
