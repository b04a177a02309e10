/*
 * Supplies the push-category switch list for notification settings, loading it from shared
 * preferences or, when nothing is stored, from a built-in JSON default of four categories all
 * switched on. loadDefaultPushCategoryList picks the JSON source and parses it with Gson. Only
 * when the default was used does it fill each known category with a localized title and
 * description. saveCallResult writes a list back under the same preference key, so later loads
 * return the stored list and skip the localized-text step.
 */
package com.platform.usercenter.vip.repository.local

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heytap.vip.sdk.storage.BsSpHelper
import com.oneplus.member.R
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.vip.net.entity.mine.MineNotificationEntity
import com.platform.usercenter.vip.ui.push.PushCategoryConstant

private const val TAG = "PushCategoryLocalDataSource"

/**
 * Fallback list used when nothing is stored or the stored JSON cannot be parsed; each entry starts
 * with switchStatus true.
 */
private const val DEFAULT_LOCAL_PUSH_CATEGORY_JSON_STRING =
    "[\n" +
        "  {\n" +
        "    \"category\": \"ACCOUNT_SECURITY\",\n" + // 账号安全
        "    \"switchStatus\": true\n" +
        "  },\n" +
        "  {\n" +
        "    \"category\": \"SERVICE_NOTICE\",\n" + // 服务状态
        "    \"switchStatus\": true\n" +
        "  },\n" +
        "  {\n" +
        "    \"category\": \"VIP_RIGHTS\",\n" + // 专属权益
        "    \"switchStatus\": true\n" +
        "  },\n" +
        "  {\n" +
        "    \"category\": \"PROMOTIONS\",\n" + // 优惠活动
        "    \"switchStatus\": true\n" +
        "  }\n" +
        "]"

class PushCategoryLocalDataSource {

    /**
     * load default local PushCategory List
     */
    fun loadDefaultPushCategoryList(): List<MineNotificationEntity> {
        val pushCategorys: List<MineNotificationEntity> = ArrayList()
        // original json from app sp.
        var spJsonString: String? = null
        // Any exception from reading or parsing the stored string falls through to the catch
        // block, which rebuilds the list from the default JSON.
        return try {
            spJsonString = BsSpHelper.getSpValue(
                McBaseApp.getContext(),
                "key_push_category_list",
                "",
                String.javaClass
            ) as String?
            var json: String? = null
            // A null or empty stored value selects the default JSON; any non-empty stored string
            // is used as is, even if it later fails to parse.
            json = if (spJsonString?.isNotEmpty() == true) {
                McLogUtil.d(TAG, "spJson isNotEmpty")
                spJsonString
            } else {
                DEFAULT_LOCAL_PUSH_CATEGORY_JSON_STRING
            }
            McLogUtil.d(TAG, "loadlocaldata spJson:$spJsonString")
            val newList = parseJson(pushCategorys, json)
            // Passing the stored string lets firstLoad tell whether the default was used: a null
            // or empty value means titles and descriptions must be filled in now.
            firstLoad(spJsonString, newList)
            newList
        } catch (e: Exception) {
            McLogUtil.e(TAG, "loadDefaultPushCategoryList Json Parse Error${e.printStackTrace()}")
            val newList: List<MineNotificationEntity> =
                parseJson(pushCategorys, DEFAULT_LOCAL_PUSH_CATEGORY_JSON_STRING)
            // null is passed so the titles and descriptions are always added to the rebuilt
            // default list.
            firstLoad(null, newList)
            newList
        }
    }

    private fun firstLoad(
        spJsonString: String?,
        pushCategorys: List<MineNotificationEntity>
    ) {
        // The entities are changed in place, so the list returned from loadDefaultPushCategoryList
        // already carries the localized titles and descriptions.
        if (TextUtils.isEmpty(spJsonString)) {
            // 首次进入，添加相关描述文字到列表中
            // first in. init push category item pointcard desc string.
            addLocalPushNotificationItem(pushCategorys)
        }
    }

    private fun parseJson(
        pushCategorys: List<MineNotificationEntity>,
        json: String?
    ): List<MineNotificationEntity> {
        // The anonymous TypeToken subclass keeps the List<MineNotificationEntity> element type at
        // runtime so Gson builds MineNotificationEntity objects.
        return Gson().fromJson(json, object : TypeToken<List<MineNotificationEntity>>() {}.type)
    }

    private fun addLocalPushNotificationItem(
        pushCategorys: List<MineNotificationEntity>
    ): List<MineNotificationEntity> {
        // Every input item, matched or not, is added to the new list in its original order; a
        // category outside the four known ones is logged and kept without a title or description.
        val newItems: MutableList<MineNotificationEntity> = ArrayList(6)
        for (item in pushCategorys) {
            if (PushCategoryConstant.ACCOUNT_SECURITY == item.getCategory()) {
                setLocalString(
                    item,
                    McBaseApp.getContext().getString(R.string.ucvip_portal_mine_setting_messagemanager_title_accountsafety_v2),
                    McBaseApp.getContext().getString(R.string.ucvip_portal_mine_setting_messagemanager_accountsafety_desc)
                )
            } else if (PushCategoryConstant.PROMOTIONS == item.getCategory()) {
                setLocalString(
                    item,
                    McBaseApp.getContext().getString(R.string.ucvip_portal_mine_setting_messagemanager_title_promotions),
                    McBaseApp.getContext().getString(R.string.ucvip_portal_mine_setting_messagemanager_promotions_desc)
                )
            } else if (PushCategoryConstant
                    .SERVICE_NOTICE == item.getCategory()
            ) {
                setLocalString(
                    item,
                    McBaseApp.getContext().getString(R.string.ucvip_portal_mine_setting_messagemanager_title_servicenotice),
                    McBaseApp.getContext().getString(R.string.ucvip_portal_mine_setting_messagemanager_servicenotice_desc)
                )
            } else if (PushCategoryConstant.VIP_RIGHTS == item.getCategory()) {
                setLocalString(
                    item,
                    McBaseApp.getContext().getString(R.string.ucvip_portal_mine_setting_messagemanager_title_memberbendfits),
                    McBaseApp.getContext().getString(R.string.ucvip_portal_mine_setting_messagemanager_memberbendfits_desc)
                )
            } else {
                McLogUtil.d(TAG, "other type")
            }
            newItems.add(item)
        }
        return newItems
    }

    private fun setLocalString(item: MineNotificationEntity, title: String, desc: String) {
        item.setDesc(desc)
        item.setTitle(title)
    }

    /**
     * A null list is logged and skipped, leaving any earlier stored value in place. Otherwise the
     * whole list replaces the stored JSON under key_push_category_list, so the next load uses it
     * and does not add the localized text.
     */
    fun saveCallResult(data: List<MineNotificationEntity>?) {
        McLogUtil.d(TAG, "saveCallResult:" + Gson().toJson(data))
        if (data == null) {
            McLogUtil.d(TAG, "saveCallResult:data is null $data")
            return
        }
        BsSpHelper.setSpValue(
            McBaseApp.getContext(),
            "key_push_category_list",
            Gson().toJson(data)
        )
    }
}
