package com.heytap.store.base.core.http

object HttpConst {
    /** The cookie that carries the ad channel's click id back to the shop's pages. */
    const val UTM_CHNL_BACK = "utm_chnl_back"
}
