package com.platform.usercenter.tools.os

import com.platform.usercenter.mctools.device.McDeviceInfoUtil

object UCRuntimeEnvironment {
    /** Whether the device is of the red brand, whose shop channel differs. */
    @JvmField
    val isRed: Boolean = McDeviceInfoUtil.getBrand().equals("OnePlus", ignoreCase = true)
}
