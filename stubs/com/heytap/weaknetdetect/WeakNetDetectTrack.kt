// Stand-in for the maker's weak-network detection SDK (not served): where it reports its scores.
package com.heytap.weaknetdetect

interface WeakNetDetectTrack {
    fun detectResultTrack(trackMap: Map<String, Double>): Boolean
}
