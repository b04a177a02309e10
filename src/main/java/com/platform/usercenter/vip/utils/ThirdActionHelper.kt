/*
 * Finds and opens system apps by their intent actions: resolved returns a new-task intent only
 * when some activity answers the action, and each exist check is just that intent being non-null.
 * Jumps that go through startOrSettings start the intent without checking and fall back to the
 * main settings page when no activity is found. The cloud backup switch is read from a secure
 * setting, where a missing value or anything but 1 counts as off.
 */
package com.platform.usercenter.vip.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.platform.usercenter.mctools.log.McLogUtil

/** The system apps the device home leads to: find my phone, cloud backup, health check, screen time, settings. */
object ThirdActionHelper {
    private const val TAG = "ThirdActionHelper"
    const val ACTION_FIND_PHONE = "com.oplus.findphone.action.MAIN"
    const val ACTION_CLOUD_BACKUP = "com.heytap.cloud.action.BACKUP"
    const val ACTION_HEALTH_CHECK = "com.oplus.healthcheck.action.MAIN"
    const val ACTION_USAGE_DURATION = "com.oplus.usagestats.action.USAGE_DURATION"
    /** The secure setting the cloud service keeps its backup switch in. */
    const val KEY_CLOUD_BACKUP = "cloud_backup_switch"

    /**
     * Checking with resolveActivity before anything starts lets callers get null instead of an
     * ActivityNotFoundException.
     */
    private fun resolved(context: Context, action: String): Intent? =
        Intent(action).takeIf { it.resolveActivity(context.packageManager) != null }?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    @JvmStatic
    fun isFindPhoneExist(context: Context): Boolean = getFindPhoneJumpIntent(context) != null

    @JvmStatic
    fun getFindPhoneJumpIntent(context: Context): Intent? = resolved(context, ACTION_FIND_PHONE)

    @JvmStatic
    fun isCloudBackupExist(context: Context): Boolean = resolved(context, ACTION_CLOUD_BACKUP) != null

    @JvmStatic
    fun isCloudBackupOpen(context: Context): Boolean =
        Settings.Secure.getInt(context.contentResolver, KEY_CLOUD_BACKUP, 0) == 1

    @JvmStatic
    fun jumpCloudBackup(context: Context) {
        startOrSettings(context, Intent(ACTION_CLOUD_BACKUP))
    }

    @JvmStatic
    fun isHealthCheckExist(context: Context): Boolean = getHealthcheckIntent(context) != null

    @JvmStatic
    fun getHealthcheckIntent(context: Context): Intent? = resolved(context, ACTION_HEALTH_CHECK)

    @JvmStatic
    fun getUsageDurationIntent(context: Context): Intent? = resolved(context, ACTION_USAGE_DURATION)

    @JvmStatic
    fun jumpSettingActivity(context: Context) {
        context.startActivity(Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Opens [intent]; where nothing answers it, the system settings. */
    @JvmStatic
    fun startOrSettings(context: Context, intent: Intent) {
        // The context may not be an activity, and starting an activity from a non-activity context
        // without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            McLogUtil.e(TAG, e)
            jumpSettingActivity(context)
        }
    }
}
