/*
 * Decides whether the device should offer phone-call actions. isDialerSupport combines the carrier
 * system property, virtual dual-SIM support and a package-manager feature flag. Virtual support
 * requires a secondary-card device that is not data-only. Vendor APIs are used only when
 * isSupportAddonApi reports a new enough platform; otherwise the compat helpers run, and each of
 * the three probes catches Throwable and returns "" or false.
 */
package com.platform.usercenter.webview.util

import android.content.Context
import android.os.Build
import android.telephony.OplusTelephonyManager

import com.oplus.content.OplusFeatureConfigManager
import com.oplus.os.OplusBuild
import com.oplus.wrapper.os.SystemProperties
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.log.McLogUtil

import o5.c as FeatureConfigCompat

import q5.a_2 as SystemPropertiesCompat

object DialerUtil {
    private const val TAG = "DialerUtil"
    private const val ANDROID_VERSION_T = 33
    private const val SUB_API_1 = 1

    private const val CARRIER = "ro.carrier"

    private const val WIFI_ONLY = "wifi-only"

    private const val FEATURE_VIRTUAL_DATA_ONLY = "oplus.software.radio.virtualmodem_data_only"

    /**
     * Any failure yields an empty string, which isDialerSupport treats as not wifi-only, so
     * calling stays allowed unless the feature flag forbids it.
     */
    private fun getSystemPropertiesCustomize(key: String): String {
        return try {
            if (isSupportAddonApi(Build.VERSION_CODES.R, SUB_API_1)) {
                SystemProperties.get(key)
            } else {
                SystemPropertiesCompat.a(key)
            }
        } catch (e: Throwable) {
            McLogUtil.e(TAG, "get error :$e")
            ""
        }
    }

    /**
     * 是否是新增的wifi-only只有数据网络
     */
    private fun isDataOnlyDevice(): Boolean {
        // Below API 33 the feature is never read, so such devices count as not data-only.
        if (Build.VERSION.SDK_INT < ANDROID_VERSION_T) {
            return false
        }
        return try {
            val dataOnly = if (isSupportAddonApi(Build.VERSION_CODES.R, SUB_API_1)) {
                OplusFeatureConfigManager.getInstance().hasFeature(FEATURE_VIRTUAL_DATA_ONLY)
            } else {
                FeatureConfigCompat.a(FEATURE_VIRTUAL_DATA_ONLY)
            }
            McLogUtil.d(TAG, "isHasDataOnlyFeature dataOnly = $dataOnly")
            dataOnly
        } catch (e: Throwable) {
            McLogUtil.e(TAG, "isHasDataOnlyFeature exception$e")
            false
        }
    }

    /**
     * 设备上是否支持打电话相关动作
     * wifi-only平板 返回false 特适卡平板 返回true
     *
     * @return true 支持打电话动作 ，false :不支持打电话动作
     */
    @JvmStatic
    fun isDialerSupport(): Boolean {
        // A wifi-only carrier still passes this step when the device is a secondary-card device
        // that is not data-only.
        val untraceableStatisticsDialerSupport =
            (WIFI_ONLY != getSystemPropertiesCustomize(CARRIER) || isSupportVirtualDialer())
        return untraceableStatisticsDialerSupport &&
                !McBaseApp.getContext().packageManager.hasSystemFeature("oplus.software.dial.unsupported")
    }

    /**
     * 从android13开始，物理插卡平板可以设置为副卡免漫双卡
     *
     * @param context context
     *
     * @return 是否为副卡设备
     */
    private fun isSecondaryDevice(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < ANDROID_VERSION_T) {
            return false
        }
        return try {
            val result =
                OplusTelephonyManager.getInstance(context).virtualcommDeviceType
            McLogUtil.i(TAG, "isSecondaryDevice result = $result")
            // 2 为副卡设备类型
            (result == 2)
        } catch (e: Throwable) {
            McLogUtil.e(TAG, "isSecondaryDevice exception : $e")
            false
        }
    }

    /**
     * Requires API 33 or later, then compares the vendor platform version with api and its sub
     * version with subApi. With R (30) and 1, version 31 passes, 30 with sub version 1 passes, and
     * 30 with sub version 0 fails.
     */
    private fun isSupportAddonApi(api: Int, subApi: Int): Boolean {
        if (Build.VERSION.SDK_INT < ANDROID_VERSION_T) {
            return false
        }

        val currentSdkVersion = OplusBuild.VERSION.SDK_VERSION
        if (currentSdkVersion > api) {
            return true
        } else if (currentSdkVersion == api) {
            if (OplusBuild.VERSION.SDK_SUB_VERSION >= subApi) {
                return true
            }
        }
        return false
    }

    /**
     * 支持虚拟双卡
     */
    private fun isSupportVirtualDialer(): Boolean {
        // When isSecondaryDevice is false, the data-only probe is never run.
        return isSecondaryDevice(McBaseApp.getContext()) &&
                !isDataOnlyDevice()
    }
}
