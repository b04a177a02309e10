package com.platform.usercenter.mctools.device

import android.os.Build
import java.util.Locale

object McDeviceInfoUtil {
    @JvmStatic fun getBrand(): String = Build.BRAND ?: ""
    @JvmStatic fun getCurRegion(): String = Locale.getDefault().country
}
