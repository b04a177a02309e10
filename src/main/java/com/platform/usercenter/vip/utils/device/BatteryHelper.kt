package com.platform.usercenter.vip.utils.device

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.platform.usercenter.vip.utils.ThirdActionHelper

/** The phone's battery: its charge, from the system's last battery broadcast, and its usage page. */
object BatteryHelper {
    /** The charge in percent, or 100 when the system has not told it yet. */
    @JvmStatic
    fun getBatteryPercentage(context: Context): Int {
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return 100
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        return if (level < 0 || scale <= 0) 100 else level * 100 / scale
    }

    /** The system's battery usage page. */
    @JvmStatic
    fun jumpBattery(context: Context) {
        ThirdActionHelper.startOrSettings(context, Intent(Intent.ACTION_POWER_USAGE_SUMMARY))
    }
}
