/*
 * Names the event and property keys used in sensor analytics reports, picks the report endpoint
 * from the runtime environment, and turns a stored member level number into a card name.
 */
package com.platform.usercenter.shop.common.util

import com.platform.usercenter.mctools.env.EnvConstantManager

class UcSensorConstant {
    companion object {
        /**
         * Each of these property keys is a string equal to its own name.
         */
        val page_id = "page_id"

        val page_nm = "page_nm"

        val module_nm = "module_nm"

        val module_code = "module_code"

        val module_id = "module_id"

        val adPosition = "adPosition"

        val adName = "adName"

        val adTitle = "adTitle"

        val weight = "weight"

        val code = "code"

        val adUrl = "adUrl"

        val sku_id = "sku_id"

        /**
         * Event name strings; each differs from the name of the field that holds it.
         */
        val CLICK_FUNC_EVET = "Prod_Func_Clk"

        val CLICK_REPORT_EVET = "Prod_Source_Clk"

        /**
         * 曝光上报
         */
        val EXPOSURE_REPORT_EVET = "Prod_Source_Exp"

        val source_type = "source_type"

        val s_channel = "s_channel"

        val membership_level = "membership_level"

        val element_id = "element_id"

        val element_nm = "element_nm"

        val ssoid = "ssoid"

        /**
         * 分享浮层曝光、点击
         */
        val shareFloatLayerView_EVET = "Share_FloatLayer_Exp"

        /**
         * Click event paired with the share float layer exposure event above.
         */
        val shareFloatLayerClick_EVET = "Share_FloatLayer_Clk"

        val share_url = "share_url"

        val page_title = "page_title"

        val share_type = "share_type"

        val share_channel = "share_channel"

        /**
         * ENV() returning 0 selects the production project, and any other value selects the
         * default project. It is evaluated once when the companion is first used, and as a var it
         * can be reassigned later.
         */
        var reportUrl: String = if (EnvConstantManager
                .getInstance()
                .ENV() == 0
        ) "https://analytics.store.example/sa?project=mem_production" else "https://analytics.store.example/sa?project=mem_default"


        /**
         * 会员等级 1--普通卡  2--银卡 3--金卡 4--钻石卡
         */
        var leveOrder: Int? = null


        /**
         * leveOrder 1 to 4 maps to commoncard, silvercard, goldcard and diamondcard. A null or any
         * other value falls through to memberLevel, which is always null, so the result is null.
         */
        fun getMemberLevel(): String? {
            if (leveOrder == 1) {
                return "commoncard"
            } else if (leveOrder == 2) {
                return "silvercard"
            }else if (leveOrder == 3) {
                return "goldcard"
            }else if (leveOrder == 4) {
                return "diamondcard"
            }
            return memberLevel
        }

        /**
         * Never assigned after initialisation, so it only ever serves as the null fallback.
         */
        private val memberLevel: String? = null

    }
}
