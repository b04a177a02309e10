package com.platform.usercenter.net

import com.platform.usercenter.configcenter.UcConfigManager

object NetConfigHelper {
    /** The gray-release scope the member centre gives this device, "" for none. */
    @JvmStatic
    fun getGrayEnvScope(): String = UcConfigManager.getInstance().getValue("grayEnvScope", "", String::class.java)
}
