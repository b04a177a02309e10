/*
 * Collects string keys, intent action strings, app package names and a few integer codes in one
 * companion object, so callers read them as Constants.NAME without creating an instance. Every
 * member is a const val, so its value is copied into each use site at compile time, and code using
 * it must be rebuilt after a value changes.
 */
package com.heytap.store.base.core.state

class Constants {
    companion object {
        /**
         * The four page-state values are distinct strings, so a state string compared against them
         * matches at most one of them.
         */
        const val ERROR = "error"
        const val LOADING = "loading"
        const val EMPTY = "empty"
        const val NETWORK_ERROR = "network_error"

        const val MESSAGE_COUNT_REFRESH = "mesage_count_refresh"


        const val COMMUNITY_APP_PACKAGE_NAME = "com.oppo.community"
        const val WEIXIN_APP_PACKAGE_NAME = "com.tencent.mm"
        const val PACKAGE_NAME_HEALTH_CHECK_APP= "com.coloros.healthcheck"
        const val STORE_APP_PACKAGE_NAME = "com.oppo.store"
        const val WX_APP_ID = "YOUR_WX_APP_ID"//微信AppID
        const val ACTION_DATA_FROM_CLICK = "oppo.intent.action_DATA_FROM_CLICK"
        const val ACTION_HEALTH_CHECK_MAIN = "com.coloros.healthcheck.action.main"
        /**
         * This value equals the Android platform's broadcast action for an incoming SMS, so it can
         * be used directly in an intent filter for that broadcast.
         */
        const val INTENT_ACTIVITY_RECEIVE_SMS = "android.provider.Telephony.SMS_RECEIVED"

        const val KEY_SAVE_USER_FLAG = "save_user_flag"
        const val KEY_SAVE_USER_ID = "save_user_id"
        const val KEY_GUID = "guid"
        const val KEY_COME_FROM = "key_come_from"
        const val KEY_ORIGINAL_LINK = "original_link"
        const val KEY_DEEPLINK_FROM_OUT = "key_deeplink_from_out"
        const val KEY_SHOW_AD = "key_show_ad"
        const val KEY_OPUSH_REG_ID = "key_opush_reg_id"
        const val KEY_API_HOST_WHITE_LIST = "key_api_host_white_list"
        const val KEY_NEED_OPEN_BY_NEW_BROWSER = "url_need_open_by_new_browser"
        const val KEY_INDEX = "key_index"

        const val KEY_MESSAGE_FROM_PUSH = "key_message_from_push"
        const val KEY_MESSAGE_FROM_TYPE = "key_message_from_type"
        const val KEY_PAGING_NAVIGATION_CLICKED_ICON = "key_paging_navigation_clicked_icon"

        const val KEY_OPEN_AD_LINK = "key_open_ad_link"
        const val KEY_RECOMMEND_SWITCH = "key_recommend_switch" // 为你推荐开关

        const val PRIVACY_STATU = "privacy_statu" // 隐私协议状态

        const val IS_NEW_WEB_STACK = "openWeb"


        const val REFRESH_OFFSET = "refresh_offset" // 刷新距离
        const val SPLASH_TIME = "splash_time"
        const val SHOW_PREFERENTIAL = "show_preferential"

        const val MESSAGE_COUNT = "mesage_count"
        const val SEARCH_DATA = "search_data"

        const val ASKBROWSEDIALOG = "askBrowseDialog"
        const val EXITBROWSEDIALOG = "exitBrowseDialog"
        /**
         * 0x111 is 273 in decimal; unlike most neighbours it is an Int code rather than a string
         * key.
         */
        const val QR_REQUEST_CODE = 0x111
        const val CHANNEL = "channel"

        const val PAY_CHANNEL = "pay_channel"
        const val PRODUCT_LINK = "product_link"
        const val LOGIN_SUCCESS = "loginSUCCESS" //登录成功
        const val LOGIN_FAIL = "loginFail"
        const val PUSH_TASK = "push_tasK"
        const val IS_SHOW_CALENDAR = "is_show_calendar"
        const val IS_ADD_CALENDAR = "is_add_calendar"
        const val CALENDAR_DESCRIPTION = "calendar_description"
        const val URL = "url"
        const val BTN_NAME = "btn_name"
        const val SKU_ID = "skuId"
        /**
         * This is an Int code, not a key, and its value 2000 differs from QR_REQUEST_CODE's 273,
         * so the two can be told apart.
         */
        const val HANDLER_CODE_FINISH = 2000
        const val BACK_TYPE = "backtype"
        const val BACK_PACKAGE = "backpackage"
        const val BACK_STYLE = "backstyle"
        const val BACK_PIC = "backpic"
        const val BACK_URL = "back_url"
        const val NEED_TRANSPARENT_ANIM = "need_transparent_anim"
        const val STATISTICS_UTM = "statistics_utm"

        const val IS_SHOW_NOTIFY = "is_show_notify"
        const val SERIAL = "serial"
        const val JF_ID="jfId"
        const val CF_ID="cfId"
        const val SEC_KILL_ROUNDID="secKillRoundId"
        const val IS_BACK_CLOSE="isBackClose"
        /**
         * The value is the string "1", not a number, so any check against it must compare strings.
         */
        const val DO_CREATE_NEW_WEBVIEW="1"

        const val INNER_TAB_CHANNEL = "inner_tab_channel"
        const val INNER_TAB_INDEX="inner_tab_index"

        const val UPDATE_CART = "update_cart_count"

        const val SLOGAN_CLICK="slogan_click"
        const val ACTIONBAR_TYPE="action_text_type"
        /**
         * Both action-bar values are Ints, 0 and -1, so a single Int can be checked against each
         * of them.
         */
        const val ACTIONBAR_TYPE_BACK=0
        const val ACTIONBAR_JUST_BACK_ARROW=-1

        const val SEARCH_WORD = "search_word"
        /**
         * The stored value is the bare "index", which differs from KEY_INDEX's "key_index", so the
         * two never match each other.
         */
        const val SEARCH_INDEX = "index"
        const val IS_NATIVE = "is_native"
    }
}
