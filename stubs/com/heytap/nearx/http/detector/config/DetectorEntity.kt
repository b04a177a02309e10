// Stand-in for the maker's NearX network detector settings (not served).
package com.heytap.nearx.http.detector.config

class DetectorEntity {
    var maxRecordsNum = 0
    var updatePeriod = 0
    var sampleRatio = 0

    fun copy(maxRecordsNum: Int, updatePeriod: Int, sampleRatio: Int) {
        this.maxRecordsNum = maxRecordsNum
        this.updatePeriod = updatePeriod
        this.sampleRatio = sampleRatio
    }
}
