/*
 * Chooses one line of text about the device's state for a member card from a priority chain:
 * activation, warranty days, expiry, low battery, low free storage, then a pending system update,
 * with a default at the end. getDeviceDesc decides which case applies, and getDeviceDescStr looks
 * up the matching entry in the server-supplied contents list by its type key, using either the
 * entry's title or a local resource depending on claimType. The first case that holds returns, so
 * the order of checks sets priority. An empty contents list skips every check and returns the
 * default resource string.
 */
package com.platform.usercenter.vip.utils

import android.content.Context
import android.text.TextUtils

import com.oneplus.member.R
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.utils.device.BatteryHelper
import com.platform.usercenter.vip.utils.device.OtaHelper
import com.platform.usercenter.vip.utils.device.StorageUtil

class DeviceInfoUtil {

    companion object {

        const val TAG = "DeviceInfoUtil"

        /**
         * 获取设备信息描述
         */
        fun getDeviceDesc(
                context: Context,
                eCardType: String,
                days: Int,
                contents: List<VipHomeDto.UserDeviceInfoDto.UserDeviceInfoContent>
        ): String {
            var defaultDesc = ""
            if (contents.isNotEmpty()) {
                // 未激活
                if (eCardType.equals("NOTACTIVE", true)) {
                    McLogUtil.i(TAG, "NOTACTIVE")
                    // Card type comparisons ignore case, and a not-activated card wins over every
                    // device-state check below.
                    return getDeviceDescStr(context, contents, "NOT_ACTIVE", days, R.string.ucvip_portal_device_warranty_no_activate, false)
                }
                // 延保及保修期 显示
                if (eCardType.equals("INEFFEC", true)) {
                    McLogUtil.i(TAG, "INEFFEC")
                    // The warranty threshold comes from the second entry's point, and an empty
                    // point means 0; with point "30", 45 days shows the plural text with 45, while
                    // exactly 30 days falls through to the later checks.
                    var point = contents[1].point
                    if (TextUtils.isEmpty(point)) {
                        point = "0"
                    }
                    if (days > point!!.toInt()) {
                        return getDeviceDescStr(context, contents, "ACTIVE_DAYS_EXCEEDS", days, R.plurals.ucvip_portal_device_warranty_guaranteeing, true)
                    }
                }
                // 已过期
                if (eCardType.equals("EXPRIED", true)) {
                    McLogUtil.i(TAG, "EXPRIED")
                    return getDeviceDescStr(context, contents, "EXPRIED", days, R.string.ucvip_portal_device_warranty_overdue, false)
                }

                // 电量
                val percent = BatteryHelper.getBatteryPercentage(context)
                // Battery below 10 percent triggers this case, so 9 does and 10 does not.
                if (percent < 10) {
                    McLogUtil.i(TAG, "low battery, percent is $percent")
                    return getDeviceDescStr(context, contents, "BATTERY_CAPACITY_LOW", days, R.string.ucvip_portal_device_remind_battery,
                            false)
                }

                // 内存空间
                val remainPercent = StorageUtil.getStorage().getAvailablePercent()
                // Compared as a double, so 19.9 percent free triggers this case while 20.0 does
                // not.
                if (remainPercent < 20.0) {
                    McLogUtil.i(TAG, "storage not enough, remainPercent is $remainPercent")
                    return getDeviceDescStr(context, contents, "STORAGE_CAPACITY_LOW", days, R.string.ucvip_portal_device_remind_storage,
                            false)
                }

                // 是否有系统更新
                val isUpdate = OtaHelper.isOtaHasUpdate(context)
                // The update check runs only after battery and storage pass, so it is the last
                // warning before the default.
                if (isUpdate) {
                    McLogUtil.i(TAG, "has new version, isUpdate is $isUpdate")
                    return getDeviceDescStr(context, contents, "SYSTEM_UPDATE_PROMPT", days, R.string.ucvip_portal_device_remind_system,
                            false)
                }
                // The default case also goes through getDeviceDescStr, so a DEFAULT entry from the
                // server can replace its text.
                defaultDesc = getDeviceDescStr(context, contents, "DEFAULT", days, R.string.ucvip_portal_device_remind_last, false)
                McLogUtil.i(TAG, "defaultDesc is $defaultDesc")
            } else {
                defaultDesc = context.getString(R.string.ucvip_portal_device_remind_last)
            }
            return defaultDesc
        }

        /**
         * 获取显示描述
         */
        private fun getDeviceDescStr(
                context: Context,
                mUserDeviceInfoContent: List<VipHomeDto.UserDeviceInfoDto.UserDeviceInfoContent>,
                type: String,
                days: Int,
                source: Int,
                isQuantityStr: Boolean): String {
            var deviceDescStr: String
            // The first entry whose type matches case-insensitively decides the text, and later
            // duplicates are ignored; claimType "0" selects the local resource, any other value
            // selects the entry's title.
            for (content in mUserDeviceInfoContent) {
                if (type.equals(content.type, true)) {
                    deviceDescStr = if (content.claimType.equals("0", true)) {
                        if (isQuantityStr) {
                            // getQuantityString picks the plural form by days and also formats
                            // days into the text, so 45 fills the placeholder with 45.
                            context.resources.getQuantityString(source, days, days)
                        } else {
                            context.getString(source)
                        }
                    } else {
                        content.title!!
                    }
                    return deviceDescStr
                }
            }
            // With no matching entry the default reminder is returned whatever resource was
            // requested.
            deviceDescStr = context.getString(R.string.ucvip_portal_device_remind_last)
            return deviceDescStr
        }
    }
}
