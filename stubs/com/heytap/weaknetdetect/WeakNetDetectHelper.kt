// Stand-in for the maker's weak-network detection SDK (not served). The device service that
// would start it is not here, so it never reports itself initialised.
package com.heytap.weaknetdetect

object WeakNetDetectHelper {
    var infoReport: WeakNetDetectTrack? = null
        private set

    fun getIsInit(): Boolean = false

    fun setInfoReport(track: WeakNetDetectTrack) {
        infoReport = track
    }
}
