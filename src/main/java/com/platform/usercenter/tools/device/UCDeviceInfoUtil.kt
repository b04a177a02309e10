/*
 * Passes the current region query straight through to McDeviceInfoUtil.
 */
package com.platform.usercenter.tools.device

import com.platform.usercenter.mctools.device.McDeviceInfoUtil

object UCDeviceInfoUtil {
    @JvmStatic fun getCurRegion(): String = McDeviceInfoUtil.getCurRegion()
}
