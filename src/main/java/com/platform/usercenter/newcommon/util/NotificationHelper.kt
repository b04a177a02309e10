/*
 * Keeps one process-wide NotificationHelper, built on the first get() from the application
 * context. Building it registers the CHANNEL_ID channel, so one get() call, as the push module's
 * initPush makes, is enough for the channel to exist before anything posts to it.
 */
package com.platform.usercenter.newcommon.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.oneplus.member.R

/** The member app's notification channel, created on first use. */
class NotificationHelper private constructor(context: Context) {
    val manager: NotificationManager = context.getSystemService(NotificationManager::class.java)!!

    /**
     * Notification channels exist only from Android 8.0; below that the helper just keeps the
     * manager.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                context.getString(R.string.start_push_channel), NotificationManager.IMPORTANCE_DEFAULT))
        }
    }

    companion object {
        const val CHANNEL_ID = "usercenter"
        private var instance: NotificationHelper? = null

        /**
         * Synchronized so two first callers cannot both build an instance. Later calls return the
         * first instance whatever context they pass.
         */
        @JvmStatic
        @Synchronized
        fun get(context: Context): NotificationHelper =
            instance ?: NotificationHelper(context.applicationContext).also { instance = it }
    }
}
