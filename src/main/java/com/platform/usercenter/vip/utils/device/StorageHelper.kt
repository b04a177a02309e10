/*
 * Opens the system's internal storage settings or its manage-storage screen for freeing space;
 * each goes through ThirdActionHelper.startOrSettings, so an unanswered intent lands on the main
 * settings page.
 */
package com.platform.usercenter.vip.utils.device

import android.content.Context
import android.content.Intent
import android.os.storage.StorageManager
import android.provider.Settings
import com.platform.usercenter.vip.utils.ThirdActionHelper

/** The system's storage pages: its overview, and freeing space. */
object StorageHelper {
    @JvmStatic
    fun jumpStorage(context: Context) {
        ThirdActionHelper.startOrSettings(context, Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS))
    }

    @JvmStatic
    fun jumpStoreOptimization(context: Context) {
        ThirdActionHelper.startOrSettings(context, Intent(StorageManager.ACTION_MANAGE_STORAGE))
    }
}
