package com.heytap.store.business.component.entity

import com.heytap.store.base.core.util.statistics.bean.SensorsBean

/** One card of the assist card component, from the advert details. */
class OStoreAssistCardEntity {
    var id: Long = 0
    var title: String? = null
    var secondTitle: String? = null
    var buttonDesc: String? = null
    var transparent: String? = null
    var adId: String? = null
    var adName: String? = null
    var adDetail: String? = null
    var pic: String? = null
    var link: String? = null
    var isLogin: Boolean = false

    /** The exposure report of this card, made once from its module's and kept. */
    @Transient
    var exposureReportBean: SensorsBean? = null
}
