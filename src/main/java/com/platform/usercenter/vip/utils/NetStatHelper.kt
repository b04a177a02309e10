/*
 * Opens the system data usage settings, landing on the main settings page where no activity
 * handles that.
 */
package com.platform.usercenter.vip.utils

import android.content.Context
import android.content.Intent
import android.provider.Settings

/** The system's data usage page. */
object NetStatHelper {
    @JvmStatic
    fun jump2NetStatManage(context: Context) {
        ThirdActionHelper.startOrSettings(context, Intent(Settings.ACTION_DATA_USAGE_SETTINGS))
    }
}
