/*
 * Reads app usage durations from UsageCalculatorManager on IO coroutines and hands them back
 * either as a LiveEventBus post or through an Observer callback. Each public method calls
 * UsageDurationHelper.init before hasPermission and stops early when permission is missing. Year
 * data is summed per app or in total, while one day's data is filtered by startDate and merged
 * with UsageDurationHelper.mergeHour.
 */
package com.platform.usercenter.vip.utils.device

import android.content.Context
import android.util.ArrayMap

import androidx.lifecycle.Observer

import com.oplus.usagecalculate.UsageCalculatorManager
import com.platform.usercenter.liveeventbus.LiveEventBus
import com.platform.usercenter.mctools.datastructure.StringUtil
import com.platform.usercenter.vip.net.entity.device.DeviceUsageBatteryTrafficVo
import com.platform.usercenter.vip.net.entity.device.DeviceUsageVo
import com.platform.usercenter.vip.repository.local.VipDeviceLocalDataSource
import com.platform.usercenter.vip.utils.device.UsageDurationHelper.VipUsageInfoBo

import java.util.Collections
import java.util.LinkedHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UsageCalculatorHelper {
   companion object {
      /**
       * Subscribers must use this same key and DeviceUsageBatteryTrafficVo type to receive what
       * getAppUsageInfo posts.
       */
      private const val EVENT_USAGE_TODAY_DATA: String = "vip_device_usage_toady_event"
   }


   /**
    * Returns nothing to the caller; the result only reaches listeners of EVENT_USAGE_TODAY_DATA,
    * and nothing is posted without permission.
    */
   fun getAppUsageInfo(context: Context) {
      UsageDurationHelper.init(context)
      if (!UsageDurationHelper.hasPermission()) {
         return
      }

      val usageMap: MutableMap<String?, Long?> = LinkedHashMap()
      CoroutineScope(Dispatchers.IO).launch {
         val oneYearData = UsageCalculatorManager.getInstance()
            .getUsageInfoByYear(System.currentTimeMillis())
         for (mapTemp in oneYearData.values) {
            for ((appKey, value) in mapTemp) {
               var mTimestampTemp: Long = 0
               // Adds every duration listed under one app key in one period, so 30 and 45 give 75
               // for that key.
               for (usageInfo in value.values) {
                  mTimestampTemp += usageInfo.duration
               }
               usageMap[appKey] = mTimestampTemp
            }
         }
         //合并到本地数据并发送事件
         VipDeviceLocalDataSource(context).let { localDataSource ->
            val vo = localDataSource.usageBatteryTrafficData.apply {
               // Only mUsageVo is replaced; the battery and traffic parts loaded by the local data
               // source are posted unchanged.
               this.mUsageVo = DeviceUsageVo(UsageDurationHelper.hasPermission(), usageMap)

            }
            LiveEventBus.get(EVENT_USAGE_TODAY_DATA, DeviceUsageBatteryTrafficVo::class.java)
               .post(vo)
         }
      }
   }


   /**
    * Without permission the observer gets an empty map at once on the calling thread; otherwise it
    * is called later on an IO thread, not Main.
    */
   fun getAppUsageToady(
      context: Context,
      startDate: String,
      endTime: Long,
      observer: Observer<Map<String?, Map<String?, VipUsageInfoBo?>?>>,
   ) {
      UsageDurationHelper.init(context)
      if (!UsageDurationHelper.hasPermission()) {
         val data = Collections.emptyMap<String?, Map<String?, VipUsageInfoBo>?>()
         observer.onChanged(data)
         return;
      }
      val rMap: MutableMap<String?, Map<String?, VipUsageInfoBo?>?> = ArrayMap()
      CoroutineScope(Dispatchers.IO).launch {
         val oneDayData = UsageCalculatorManager.getInstance().getUsageInfoByDate(endTime)
         for ((key, value) in oneDayData) {
            // Keys and startDate are parsed as integers, so a non-numeric value throws; with
            // startDate "10", key "9" is skipped and "10" kept, and an empty startDate keeps every
            // key.
            if (!StringUtil.isEmpty(startDate)
               && key.toInt() < startDate.toInt()
            ) {
               continue
            }
            rMap[key] = UsageDurationHelper.mergeHour(value)
         }
         observer.onChanged(rMap)
      }
   }


   /**
    * -1 means an unsupported version or missing permission, while 0 or more is the summed
    * duration.
    */
   fun getUsageDuration(context: Context, observer: Observer<Long?>) {
      if (!UsageDurationHelper.isSupportVersion()) {
         observer.onChanged(-1L)
         return
      }
      CoroutineScope(Dispatchers.IO).launch {
         var mTimestampTemp: Long = -1
         UsageDurationHelper.init(context)
         if (UsageDurationHelper.hasPermission()) {
            mTimestampTemp = 0
            val oneYearData = UsageCalculatorManager.getInstance()
               .getUsageInfoByYear(System.currentTimeMillis())
            for (mapTemp in oneYearData.values) {
               for (value in mapTemp.values) {
                  for (usageInfo in value.values) {
                     mTimestampTemp += usageInfo.duration
                  }
               }
            }
         }
         val mTimestamp: Long = mTimestampTemp
         // Switches to Main so the observer can touch UI state.
         withContext(Dispatchers.Main) { observer.onChanged(mTimestamp) }
      }
   }

}
