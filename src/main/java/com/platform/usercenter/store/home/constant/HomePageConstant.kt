/*
 * Holds compile-time constants for the home page: event and broadcast action names, a default ID
 * and module codes.
 */
package com.platform.usercenter.store.home.constant

object HomePageConstant {
    /**
     * Kept as a String, so the leading zero is preserved.
     */
    const val HOME_DEFAULT_OMS_ID = "027100"

    const val VIP_ACCOUNT_LOGIN_EVENT = "usercenter_account_login_event"
    const val VIP_ACCOUNT_LOGOUT_EVENT = "usercenter_account_logout_event"
    const val VIP_CTA_FUNCTION_MODEL_CHANGE_EVENT = "cta_function_model_change_event"

    /**
     *首页刷新广播
     */
    const val HOME_PAGE_REFRESH = "usercenter_home_page_refresh_action"

    const val MODEL_CODE_STACK_CARD = 8211

    /**
     * 首页附近门店模块
     */
    const val MODEL_CODE_NEAR_STORE = 8313 // 附近门店

}
