package com.platform.usercenter.vip.utils.device

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.platform.usercenter.vip.utils.ThirdActionHelper

/** The system update: whether the OTA service has found a new version (it notes it in the global settings). */
object OtaHelper {
    const val KEY_OTA_HAS_UPDATE = "ota_has_update"

    @JvmStatic
    fun isOtaHasUpdate(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, KEY_OTA_HAS_UPDATE, 0) == 1

    /** The system update page. */
    @JvmStatic
    fun jumpOta(context: Context) {
        ThirdActionHelper.startOrSettings(context, Intent(Settings.ACTION_SYSTEM_UPDATE_SETTINGS))
    }
}
