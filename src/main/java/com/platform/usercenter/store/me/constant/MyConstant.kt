/*
 * Holds the shared keys for the member page: component and floor ids, element codes for
 * floor-driven entries, cache keys, event names, and the numeric VIP grade codes that GradeUtils
 * maps to colours and icons.
 */
package com.platform.usercenter.store.me.constant

object MyConstant {
    /**
     * 我的中子组件的id
     */
    const val ME_DEFAULT_OMS_ID = "027101"

    /**
     * 跟楼层走配置的元素id
     */
    const val COINABLE_CODE = "coinable"

    const val GOODSCAR_CODE = "goodsCar"

    //优惠券
    const val COUPON_CODE = "coupon"

    //消息中心
    const val MESSAGE_CODE = "HomeTab_MsgCenter"

    //积分
    const val CREDIT_CODE = "credit"

    //设置
    const val SETTING_CODE = "setting"

    //顶部菜单的楼层code
    const val FLOOR_CODE_027200 = "027200"

    //会员权益的楼层code
    const val FLOOR_CODE_027201 = "027201"



    /**
     * 用户扩展信息缓存code
     */
    val USER_EXTRA_CACHE_CODE = "user_extra_cache_code"

    /**
     * 会员详情缓存code
     */
    val MEMBER_DETAIL_CACHE_CODE = "member_detail_cache_code"

    /**
     * 预约工具集缓存code
     */
    val RESERVE_INFO_CACHE_CODE = "reserve_info_cache_code"

    const val REFRESH_DATA = "refreshData"

    const val VIP_ACCOUNT_LOGIN_EVENT = "usercenter_account_login_event"

    /**
     * Grades run from 1 to 4, and GradeUtils draws any other value as grade 1.
     */
    const val VIP_GRADE_CODE_NORMAL = 1
    const val VIP_GRADE_CODE_SILVER = 2
    const val VIP_GRADE_CODE_GOLD = 3
    const val VIP_GRADE_CODE_DRILL = 4

    const val VIP_ACCOUNT_LOGOUT_EVENT = "usercenter_account_logout_event"

    const val VIP_CTA_FUNCTION_MODEL_CHANGE_EVENT = "cta_function_model_change_event"

    const val QR_IMG_URL = "https://storage.store.example/picture-test-dev/MEDIA/20241119/7badf310dde88c2dc482aa4a1199373f-1588118545.png?_w_=61&_h_=60"


    /**
     * Like the other cache keys, this is a plain val, not a const, so it is not a compile-time
     * constant and cannot be used as an annotation argument.
     */
    val FLOOR_INFO_CACHE_CODE = "floor_info_cache_code"

    /**
     * 会员权益的缓存数据
     */

    val FLOOR_EQUITY_INFO_CACHE_CODE = "floor_equity_info_cache_code"


}
