/*
 * Both helpers act on the Service passed in and keep no state of their own. The stop timer is
 * posted on the main looper, so it fires even when it is started from a worker thread.
 */
package com.platform.usercenter.support.color.preference

import android.app.Notification
import android.app.Service
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.oneplus.member.R
import com.platform.usercenter.newcommon.util.NotificationHelper

/** Runs a service in the foreground (with the member channel's notification) and stops it after a while. */
object UCForegroundIntentService {
    private const val NOTIFICATION_ID = 0x5543
    private const val AUTO_STOP_MINUTES = 5L

    @JvmStatic
    fun startForeGroundInternal(service: Service) {
        NotificationHelper.get(service)
        val notification: Notification = NotificationCompat.Builder(service, NotificationHelper.CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle(service.getString(R.string.app_name))
            .build()
        service.startForeground(NOTIFICATION_ID, notification)
    }

    @JvmStatic
    fun autoStopAfterMinutes(service: Service) {
        // The delay is 5 minutes × 60_000 ms = 300_000 ms, and the posted runnable keeps a
        // reference to the service until then.
        Handler(Looper.getMainLooper()).postDelayed({ service.stopSelf() }, AUTO_STOP_MINUTES * 60_000)
    }
}
