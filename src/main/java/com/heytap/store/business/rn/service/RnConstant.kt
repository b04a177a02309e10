/*
 * Holds the string constants for RN navigation: deep-link prefixes, bundle and parameter keys,
 * router paths and full deep links. Every deep link is concatenated at compile time from
 * DEEP_LINK_SCHEME and host segments, so editing the scheme or host changes every derived link.
 */
package com.heytap.store.business.rn.service

class RnConstant {
    companion object {
        const val DEEP_LINK_HOST = "www.store.example/app/store/"
        const val DEEP_LINK_SCHEME = "storeapp://"
        const val DEEP_LINK_FOR_APP = "${DEEP_LINK_SCHEME}${DEEP_LINK_HOST}"
        /**
         * Has no trailing slash, so each link built from it must append a path that starts with
         * its own '/'.
         */
        const val DEEP_LINK_ROOT = "${DEEP_LINK_SCHEME}www.store.example/app/store"

        const val KEY_PAGE = "page"
        const val KEY_SERIAL = "serial"

        /**
         * Same names as the componentName and bundleName query parameters in
         * RN_PRODUCT_SEARCH_DISCOVER_DP.
         */
        const val KEY_BUNDLE_NAME = "bundleName"
        const val KEY_COMPONENT_NAME = "componentName"


        //用于事件追踪
        const val KEY_EVENT_TAG = "event_tag"
        const val KEY_BUSINESS_BUNDLE = "businessBundle"
        const val KEY_COMMON_BUNDLE = "commonBundle"
        const val KEY_BUNDLE_NAME_COMMON = "common"
        const val KEY_BUNDLE_NAME_ORDER = "order"

        //Rn界面传参用的key
        const val KEY_RN_NOTIFY_PAY_RESULT = "notifyPayResult"
        const val KEY_ORDER_DETAIL_POP_VIEW = "OrderDetailPopView"

        //搜索框使用
        const val KEY_NCRN_searchDefaultRefresh = "searchDefaultRefresh"

        //中间页init传参
        const val KEY_INIT_OPTIONS = "param"

        // 购物车链接
        const val RN_CART_URL = "https://cart.store.example/cn/app/cart/index?pageSource=main"

        //RN中间页
        const val RN_ACTIVITY_PATH = "/rncomponent/RNActivity"
        const val RN_ACTIVITY_DP = "${DEEP_LINK_ROOT}/rn"

        //RN底部Pop弹窗中间页
        const val RN_BOTTOM_POP_ACTIVITY_PATH = "/rncomponent/BottomPopViewActivity"
        const val RN_BOTTOM_POP_ACTIVITY_DP = "${DEEP_LINK_ROOT}/bottom_pop_rn"

        //黑卡事务中间页
        const val RN_BLACK_CARD_PAY_PATH = "/local_rn/member/blackCardPay"
        const val RN_BLACK_CARD_PAY_DP = "${DEEP_LINK_ROOT}${RN_BLACK_CARD_PAY_PATH}?transparentBg=true"
        const val RN_BLACK_CARD_RIGHTS_PATH = "/local_rn/member/blackCardRights"
        const val RN_BLACK_CARD_RIGHTS_DP = "${DEEP_LINK_ROOT}${RN_BLACK_CARD_RIGHTS_PATH}"

        // 支付成功中间页
        const val RN_PAYMENT_SUCCESS_DP = "${DEEP_LINK_ROOT}/rn/payment/success"

        // 搜索页
        const val RN_PRODUCT_SEARCH_DISCOVER_DP =
            "${DEEP_LINK_ROOT}/rn/product/search?componentName=Search&bundleName=product"

        // 透明页面
        const val RN_TRANSPARENT_ACTIVITY_PATH = "/rncomponent/RNTransparentActivity"
    }
}
