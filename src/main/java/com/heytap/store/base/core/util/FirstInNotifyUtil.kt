package com.heytap.store.base.core.util

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object FirstInNotifyUtil {
    @JvmStatic
    fun isNotificationEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
