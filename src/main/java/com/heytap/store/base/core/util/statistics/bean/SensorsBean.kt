package com.heytap.store.base.core.util.statistics.bean

/** The statistics' shared values: the pass-through value and advert id of the current visit. */
class SensorsBean {
    companion object {
        /** Handed on from the link the user came through to the reports that follow. */
        var transparent: String? = null
        var adid: String? = null
    }
}
