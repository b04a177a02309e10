/*
 * Turns message-management screen events and push-category switch states into trace records and
 * hands each one to a.a. Each push category maps to a short type-id string: ACCOUNT_SECURITY to
 * REMOTE's value, PROMOTIONS to "6", SERVICE_NOTICE to "3" and VIP_RIGHTS to "5". The bulk path
 * and the single-switch path share this mapping. addPushCategoryData sorts the ids into an "on"
 * list and an "off" list on a worker thread, then passes both lists to uploadAllPushSwitchStatus.
 * uploadSinglePushswitchStatus maps one category before it sends its trace.
 */
package com.platform.usercenter.vip.utils.satistics

import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.mctools.thread.BackgroundExecutor
import com.platform.usercenter.vip.VipMineMessageManagementTrace
import com.platform.usercenter.vip.net.entity.mine.MineNotificationEntity
import com.platform.usercenter.vip.ui.push.PushCategoryConstant
import g8.a

/**
 * @describe: messageManagementStatisticUtil
 */
class MMStatisticUtil private constructor() {
    /**
     * The constructor is private and throws, so no instance can be made, not even by reflection;
     * every member is reached through the companion.
     */
    init {
        throw IllegalStateException("MessageManagementStatisticUtil class")
    }

    companion object {
        private const val REMOTE = "1"
        private const val LOCAL = "0"

        /**
         * Sends the entity's mapped type id to either the "on" builder or the "off" builder. A
         * category outside the four known ones is only logged and adds nothing to either list.
         */
        private fun appendHandle(it: MineNotificationEntity, switchStatusOnBuilder: StringBuilder, switchStatusOffBuilder: StringBuilder) {
            val switchStatus = it.switchStatus
            val category = it.category
            when (category) {
                PushCategoryConstant.ACCOUNT_SECURITY -> {
                    appendTypeId(switchStatusOnBuilder, switchStatusOffBuilder, switchStatus, REMOTE)
                }
                PushCategoryConstant.PROMOTIONS -> {
                    appendTypeId(switchStatusOnBuilder, switchStatusOffBuilder, switchStatus, "6")
                }
                PushCategoryConstant.SERVICE_NOTICE -> {
                    appendTypeId(switchStatusOnBuilder, switchStatusOffBuilder, switchStatus, "3")
                }
                PushCategoryConstant.VIP_RIGHTS -> {
                    appendTypeId(switchStatusOnBuilder, switchStatusOffBuilder, switchStatus, "5")
                }
                else -> {
                    McLogUtil.d("serviceType not find")
                }
            }
        }

        @JvmStatic
        fun massageManagementClick() {
            a.a(VipMineMessageManagementTrace.massageManagementClick())
        }

        /**
         * The flag is REMOTE ("1") when isDeviceShown is true and LOCAL ("0") when it is false;
         * both id lists go into the trace unchanged.
         */
        fun uploadAllPushSwitchStatus(isDeviceShown: Boolean, onTypeId: String, offTypeId: String) {
            val pushSwitch = if (isDeviceShown) REMOTE else LOCAL
            a.a(VipMineMessageManagementTrace.uploadlistPushswitchStatus(pushSwitch, onTypeId, offTypeId))
        }

        fun uploadSinglePushswitchStatus(typeId: String, action: String) {
            a.a(VipMineMessageManagementTrace.uploadsinglePushswitchStatus(getResultTypeId(typeId), action))
        }

        /**
         * Unlike appendHandle, this does not drop an unknown type id: it is logged and then
         * returned as given. For example, "xyz" comes back as "xyz".
         */
        private fun getResultTypeId(typeId: String): String {
            var resultTypeId = typeId
            when (typeId) {
                PushCategoryConstant.ACCOUNT_SECURITY -> resultTypeId = REMOTE
                PushCategoryConstant.PROMOTIONS -> resultTypeId = "6"
                PushCategoryConstant.SERVICE_NOTICE -> resultTypeId = "3"
                PushCategoryConstant.VIP_RIGHTS -> resultTypeId = "5"
                else -> {
                    McLogUtil.d("serviceType not find")
                }
            }
            return resultTypeId
        }

        fun clickSystemSetting() {
            a.a(VipMineMessageManagementTrace.clickSystemSetting())
        }

        fun promptSystemSetting() {
            a.a(VipMineMessageManagementTrace.promptSystemSetting())
        }

        fun addPushCategoryData(list: List<MineNotificationEntity?>?, isDeviceShown: Boolean) {
            // A null or empty list returns before any work is scheduled, so no upload happens. A
            // list that holds only unknown categories still uploads two empty strings.
            if (list.isNullOrEmpty()) {
                return
            }
            // Building the lists and uploading them both run on the worker thread, so this method
            // returns before the trace is sent.
            BackgroundExecutor.runOnWorkThread(Runnable {
                val switchStatusOnBuilder = StringBuilder()
                val switchStatusOffBuilder = StringBuilder()

                list.filterNotNull().forEach {
                    appendHandle(it, switchStatusOnBuilder, switchStatusOffBuilder)
                }
                val switchStatusOn = switchStatusOnBuilder.toString()
                val switchStatusOff = switchStatusOffBuilder.toString()
                uploadAllPushSwitchStatus(isDeviceShown, switchStatusOn, switchStatusOff)
            })
        }

        /**
         * Each id is followed by a comma, and the last comma is kept. For example, security on,
         * promotions on and VIP rights off give "1,6," for on and "5," for off.
         */
        fun appendTypeId(sbOn: StringBuilder, sbOff: StringBuilder, switchStatus: Boolean, typeId: String) {
            if (switchStatus) {
                sbOn.append(typeId).append(",")
            } else {
                sbOff.append(typeId).append(",")
            }
        }
    }
}
