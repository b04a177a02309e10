/*
 * Builds the JSON array string sent when one notification category's switch changes. Each entry
 * holds a category and a switch status: the category matching the given type takes the new checked
 * state, and every other category keeps its current switchStatus.
 */
package com.platform.usercenter.vip.ui.push

import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.vip.net.entity.mine.MineNotificationEntity

import org.json.JSONArray
import org.json.JSONObject

class PushCategoryHelper {
    /**
     * Constructing the class always throws, so splicingJsonParam is reached only through the
     * companion.
     */
    init {
        throw IllegalStateException("PushLocalHelper class")
    }

    companion object {
        /**
         * @param type      类型
         * @param isChecked 是否被选中
         */
        fun <T> splicingJsonParam(type: String, isChecked: Boolean, list: List<T>?): String {
            val jsonArray = JSONArray()
            for (i in 1 until list!!.size) {
                val entity = list[i]
                McLogUtil.d("splicingJsonParam entity$entity")
                // Each element is cast to MineNotificationEntity, so T must be that type at
                // runtime or a ClassCastException is thrown.
                val mineNotificationEntity = entity as MineNotificationEntity
                val jsonObject = JSONObject()
                // For type "news" and isChecked false, an entry "news" with switchStatus true is
                // written with false, while an entry "promo" keeps its own value.
                if (type == mineNotificationEntity.category) {
                    jsonObject.put("switchStatus", isChecked)
                    jsonObject.put("category", mineNotificationEntity.category)
                } else {
                    val switchStatus = mineNotificationEntity.switchStatus
                    jsonObject.put("switchStatus", switchStatus)
                    jsonObject.put("category", mineNotificationEntity.category)
                }
                jsonArray.put(jsonObject)
            }
            return jsonArray.toString()
        }
    }
}
