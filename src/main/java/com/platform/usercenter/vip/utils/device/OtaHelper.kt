package com.platform.usercenter.vip.utils.device

import android.content.Context
import android.provider.Settings

/** The system update: whether the OTA service has found a new version (it notes it in the global settings). */
object OtaHelper {
    const val KEY_OTA_HAS_UPDATE = "ota_has_update"

    @JvmStatic
    fun isOtaHasUpdate(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, KEY_OTA_HAS_UPDATE, 0) == 1
}
