/*
 * Shows a notification-permission guide dialog only while app notifications are disabled, and
 * reports analytics events for it. showMessagePermissionGuide merges default dialog texts with the
 * caller's options and hands them to CoreDialogUtil.showAlertDialog. On a button click it writes
 * the element fields into the caller's param map and sends "PopClick". "PopView" is sent as soon
 * as the dialog is requested. Every event passes through msgPermGuideTrack, which adds fixed popup
 * keys, and then through track, which turns the map into JSON for the facade's track proxy.
 */
package com.heytap.store.base.core.util.dialog

import android.app.Activity
import com.heytap.store.base.core.util.FirstInNotifyUtil
import com.heytap.store.base.core.util.GotoSettingsUtil
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.track.EventData
import org.json.JSONObject

object CoreDialogHelper {

    fun msgPermGuideTrack(event: String, param: Map<String, Any?>) {
        // The defaults are inserted first, so any "popups_name" or "popups_type" in param replaces
        // them.
        val initMap = mutableMapOf<String, Any?>("popups_name" to "开启通知权限弹窗", "popups_type" to "商城权限弹窗")
            .apply { putAll(param) }
        track(event, initMap)
    }

    /**
     * 显示消息通知权限引导弹窗
     *
     * @param activity Activity
     * @param param Map<String, Any?>
     * @param callback ((type: String) -> Unit)?

     * @return 是否显示了弹窗
     */
    fun showMessagePermissionGuide(
        activity: Activity?,
        param: MutableMap<String, Any?>,
        option: Map<String, Any?>,
        callback: ((type: String) -> Unit)? = null
    ): Boolean {
        val hasPermission = FirstInNotifyUtil.isNotificationEnabled(ContextGetterUtils.getApp())
        if (!hasPermission) {
            // putAll runs after the defaults, so caller options win; for example, option "title" =
            // "X" replaces "预约成功".
            val completeOptions = mutableMapOf<String, Any?>(
                "title" to "预约成功",
                "positive" to "去开启",
                "negative" to "知道了",
                "cancelable" to false,
            ).apply { putAll(option) }
            CoreDialogUtil.showAlertDialog(activity, completeOptions) { type ->
                callback?.invoke(type)
                // The caller's callback runs first for every type, but only positive and negative
                // are tracked; cancel reaches the callback alone.
                when (type) {
                    CoreDialogUtil.TYPE_POSITIVE -> {
                        GotoSettingsUtil.goToSettings(ContextGetterUtils.getApp())
                        // This mutates the caller's map, so these element fields stay in param
                        // after the click.
                        param["element_id"] = "01"
                        param["element_name"] = completeOptions["positive"]
                        msgPermGuideTrack("PopClick", param)
                    }

                    CoreDialogUtil.TYPE_NEGATIVE -> {
                        param["element_id"] = "03"
                        param["element_name"] = completeOptions["negative"]
                        msgPermGuideTrack("PopClick", param)
                    }
                }
            }
            msgPermGuideTrack("PopView", param)
        }
        // The result reflects only the permission check made above.
        return !hasPermission
    }

    fun track(event: String, param: Map<String, Any?>) {
        val json = JSONObject().apply { for ((key, value) in param) put(key, value) }
        val eventData = EventData<JSONObject>().apply { this.data = json }
        // If getTrackProxy(0) returns null, the safe call skips reporting without error.
        HTStoreFacade.getInstance().getTrackProxy(0)?.report(event, eventData)
    }
}
