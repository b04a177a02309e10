// Stand-in for the maker's NearX net track adapter (not served): gathers key/value pairs and
// sends them as one statistics event.
package com.heytap.nearx.net.track

interface TrackAdapter {
    fun clearData(): Boolean
    fun add(key: String, value: String)
    fun track(eventCode: Int, appId: String, logTag: String)
}
