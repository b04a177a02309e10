package com.heytap.store.business.component.entity

/** A live (or announced live) stream card. Times are milliseconds. */
class LiveCardEntity {
    var liveTitle: String? = null
    var liveName: String? = null
    var livePic: String? = null
    var liveBackGroundUrl: String? = null
    var pullAddress: String? = null
    var streamCode: String? = null
    var roomId: String? = null
    var streamJumpUrl: String? = null
    var liveStartTime: Long = 0
    var liveServiceTime: Long = 0
    var liveSeeNum: Long = 0
    var isLiving: Boolean = false
    var isSubScribe: Boolean = false
    var isCanSubScribe: Boolean = false
    var reportEntity: LiveReportEntity? = null
}
