package com.heytap.store.base.core.data

import androidx.annotation.Keep

/** The please-stay pop-up: whether to show it and the goods it recommends. */
@Keep
class PleaseStayInfo {
    var code: Int = 0
    var data: ReleaseStayVo? = null
}

@Keep
class ReleaseStayVo {
    var isPopUps: Boolean = false
    var productDetailss: List<RecommendGoodsDetailVo>? = null

    @Keep
    class RecommendGoodsDetailVo {
        var index: Int = 0
    }
}
