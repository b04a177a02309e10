/*
 * Holds one live stream card, filled field by field or through the secondary constructor, which
 * maps the recommendation feed's names onto these fields. The feed's channelName becomes liveName
 * and its liveName becomes liveTitle. Its nowTimeBase is stored as the server time and its nowTime
 * as the device clock, as a pair.
 */
package com.heytap.store.business.component.entity

/** A live (or announced live) stream card. Times are milliseconds. */
class LiveCardEntity() {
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
    var streamId: Long? = null
    /** The device's clock when [liveServiceTime] was read. */
    var localTime: Long = 0

    /** The recommendation feed's form of a live card, by the feed's names. */
    constructor(
        streamUrl: String?, titleImgUrl: String?, pictureUrl: String?, hotValue: Int, channelName: String?,
        liveName: String?, startTime: Long, nowTime: Long, nowTimeBase: Long, isSubscribe: Boolean,
        isSubscribed: Boolean, isLiving: Boolean, streamCode: String?, streamId: Long?, streamRoomId: Long,
        streamJumpUrl: String?, liveReportEntity: LiveReportEntity?,
    ) : this() {
        pullAddress = streamUrl
        livePic = titleImgUrl
        liveBackGroundUrl = pictureUrl
        liveSeeNum = hotValue.toLong()
        this.liveName = channelName
        liveTitle = liveName
        liveStartTime = startTime
        // nowTime is the device clock, matching localTime's comment, and nowTimeBase is the server
        // time.
        localTime = nowTime
        liveServiceTime = nowTimeBase
        // isSubscribe says the card can be subscribed and isSubscribed that it already is.
        isCanSubScribe = isSubscribe
        isSubScribe = isSubscribed
        this.isLiving = isLiving
        this.streamCode = streamCode
        this.streamId = streamId
        // The feed's numeric room id is kept as text, so 1024 becomes "1024".
        roomId = streamRoomId.toString()
        this.streamJumpUrl = streamJumpUrl
        reportEntity = liveReportEntity
    }
}
