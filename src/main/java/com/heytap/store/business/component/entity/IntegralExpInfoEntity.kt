package com.heytap.store.business.component.entity

/**
 * One points boost activity. activityStatus 2 is not started, 3 running; drawStatus -1 none
 * left, 0 not drawn, 1 drawn. Times are milliseconds; localPassTime is local time passed since
 * currentTime was read.
 */
class IntegralExpInfoEntity {
    var activityId: String = ""
    var activityName: String = ""
    var activityStatus: Int = 0
    var drawStatus: Int = 0
    var drawDesc: String? = null
    var expandType: Int = 0
    var expandMultiple: Int? = null
    var releaseStartTime: Long = 0
    var releaseEndTime: Long = 0
    var currentTime: Long = 0
    var localPassTime: Long = 0
    var jumpLink: String? = null
    var getResultMessage: String = ""
}
