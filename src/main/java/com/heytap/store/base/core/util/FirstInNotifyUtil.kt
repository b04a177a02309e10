package com.heytap.store.base.core.util

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object FirstInNotifyUtil {
    @JvmStatic
    fun isNotificationEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Opens the system's notification settings of this app, where the user turns them on. */
    @JvmStatic
    fun goToSettings(context: Context) = GotoSettingsUtil.goToSettings(context)
}
