/*
 * Builds the device home's local cards from system services and device helpers, with no network.
 * Each public property is a getter that reads the current state and returns a new object on every
 * access, so callers rebuild the list by reading them again. Memory is rounded up to whole
 * gigabytes, and storage is rounded up to a power of two.
 */
package com.platform.usercenter.vip.repository.local

import android.app.ActivityManager
import android.content.Context
import android.net.TrafficStats
import android.os.Build
import com.platform.usercenter.vip.net.entity.device.DeviceBatteryVo
import com.platform.usercenter.vip.net.entity.device.DeviceCloudBackupVo
import com.platform.usercenter.vip.net.entity.device.DeviceFindPhoneVo
import com.platform.usercenter.vip.net.entity.device.DeviceHomePhoneCardVo
import com.platform.usercenter.vip.net.entity.device.DeviceMaintenanceVo
import com.platform.usercenter.vip.net.entity.device.DeviceStorageVo
import com.platform.usercenter.vip.net.entity.device.DeviceSystemUpVo
import com.platform.usercenter.vip.net.entity.device.DeviceTrafficVo
import com.platform.usercenter.vip.net.entity.device.DeviceUsageBatteryTrafficVo
import com.platform.usercenter.vip.net.entity.device.DeviceUsageVo
import com.platform.usercenter.vip.utils.device.BatteryHelper
import com.platform.usercenter.vip.utils.device.OtaHelper
import com.platform.usercenter.vip.utils.device.StorageUtil
import com.platform.usercenter.vip.utils.device.ThirdManager
import com.platform.usercenter.vip.utils.device.UsageDurationHelper
import com.oplus.usagecalculate.UsageCalculatorManager

/** The device home's cards that the phone itself knows: the phone, its storage, battery, data and screen time, its upkeep. */
class VipDeviceLocalDataSource(private val context: Context) {
    /**
     * Bytes per gigabyte, as 1024 cubed.
     */
    private val gb = 1024L * 1024 * 1024

    /** Sizes are sold in powers of two: 110 GB free of a 128 GB flash reads 128. */
    private fun soldGb(bytes: Long): Int = if (bytes <= 0) 0 else java.lang.Long.highestOneBit(Math.max(bytes / gb, 1) * 2 - 1).toInt()

    val phoneCardData: DeviceHomePhoneCardVo
        get() = DeviceHomePhoneCardVo().apply {
            marketModelName = Build.MODEL
            val memoryInfo = ActivityManager.MemoryInfo()
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
            // Ceiling division: 7.6 GB of reported memory becomes 8, and a non-positive total
            // becomes 0.
            memory = if (memoryInfo.totalMem <= 0) 0 else ((memoryInfo.totalMem + gb - 1) / gb).toInt()
            // soldGb truncates to whole GB, then rounds up to a power of two: 119.2 GB gives 119,
            // 2*119-1 is 237, and its highest bit is 128. An exact 64 gives 127 and so 64, and
            // anything under 1 GB still gives 1.
            storage = soldGb(StorageUtil.getStorage().totalSize)
        }

    val storageData: DeviceStorageVo get() = DeviceStorageVo(StorageUtil.getStorage())

    val usageBatteryTrafficData: DeviceUsageBatteryTrafficVo
        get() = DeviceUsageBatteryTrafficVo().apply {
            mBatteryVo = DeviceBatteryVo(BatteryHelper.getBatteryPercentage(context), "--")
            val rx = TrafficStats.getMobileRxBytes()
            val tx = TrafficStats.getMobileTxBytes()
            // If either counter is negative, the sum is replaced by -1.
            mTrafficVo = DeviceTrafficVo(if (rx < 0 || tx < 0) -1 else rx + tx)
            mUsageVo = DeviceUsageVo(UsageDurationHelper.hasPermission(), hourlyUsage())
        }

    /** Today's screen time by hour, when usage may be read. */
    private fun hourlyUsage(): Map<String, Long> {
        if (!UsageDurationHelper.hasPermission()) return emptyMap()
        val hours = HashMap<String, Long>()
        // Entries of every day returned are merged by hour key, and each hour's total adds up
        // every app's value.
        UsageCalculatorManager.getInstance().getUsageInfoByDate(System.currentTimeMillis()).values.forEach { day ->
            day.forEach { (hour, apps) -> hours[hour] = (hours[hour] ?: 0L) + apps.values.sumOf { it.a() } }
        }
        return hours
    }

    val maintenanceData: DeviceMaintenanceVo
        get() {
            val list = ArrayList<Any>()
            // The update entry is always first; isUp is true when OtaHelper reports no pending
            // update.
            list.add(DeviceSystemUpVo(Build.VERSION.RELEASE, !OtaHelper.isOtaHasUpdate(context)))
            // Find phone and cloud backup are added only where supported, so the list holds one to
            // three entries in this order.
            if (ThirdManager.isFindphoneSupport(context)) list.add(DeviceFindPhoneVo(ThirdManager.isFindphoneOpen(context)))
            if (ThirdManager.isCloudBackupSupport(context)) list.add(DeviceCloudBackupVo(ThirdManager.isCloudBackupOpen(context)))
            return DeviceMaintenanceVo(list)
        }
}
