package com.platform.usercenter.mctools.os

import com.platform.usercenter.mctools.device.McDeviceInfoUtil

object McRuntimeEnvironment {
    /** Whether the device is of the orange brand, whose texts and links differ. */
    @JvmField
    val isOrange: Boolean = McDeviceInfoUtil.getBrand().equals("realme", ignoreCase = true)
}
