package com.heytap.store.base.core.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object GotoSettingsUtil {
    /** Opens the system's notification settings of this app. */
    @JvmStatic
    fun goToSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Opens this app's details page in the system settings, where its permissions are granted. */
    @JvmStatic
    fun goToPermission(context: Context) {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
