/*
 * Bridges the HTTP client's network results to the weak-network detection library. A one-time
 * cached probe decides whether the library can be called at all, and every public entry point
 * checks it before touching the library. proxyTrack registers a callback that copies each
 * detection result map into the given TrackAdapter and reports it. send forwards one call's
 * outcome as HttpCallData, but only once the library says it is initialised. Errors from the
 * library are caught and logged rather than thrown to the caller.
 */
package com.heytap.okhttp.extension.weaknetdetect

import com.heytap.common.Logger
import com.heytap.nearx.net.track.TrackAdapter
import com.heytap.weaknetdetect.WeakNetDetectHelper
import com.heytap.weaknetdetect.WeakNetDetectTrack
import com.heytap.weaknetdetect.httpCall.HttpCall
import com.heytap.weaknetdetect.httpCall.HttpCallData

object WeakNetSendUtil {
    /**
     * Built once, when the object is first used, so the thread id is that of the initialising
     * thread and not of whichever thread logs later.
     */
    internal val TAG = "WeakNetSendUtil " + Thread.currentThread().id

    // Detection is supported only if the weak net detect helper can be reached
    private val supportDetect by lazy {
        // Calling getIsInit and ignoring its value only checks that the call can run. Any
        // Throwable, such as a class-loading error, caches false for the life of the object.
        try {
            WeakNetDetectHelper.getIsInit()
            true
        } catch (t: Throwable) {
            false
        }
    }

    fun isEnableDetect(logger: Logger):Boolean {
        logger.d(TAG, "isEnableDetect, isSupportDetect:${isSupportDetect()}")
        if (isSupportDetect().not()) return false

        // Unlike supportDetect, this is asked on every call, so the result follows the library's
        // current init state.
        val isInit = WeakNetDetectHelper.getIsInit()
        logger.d(TAG, "isEnableDetect, isInit:${isInit}")
        return isInit
    }

    fun isSupportDetect(): Boolean {
        return supportDetect
    }

    fun proxyTrack(trackAdapter: TrackAdapter, logger: Logger) {
        logger.d(TAG, "register weakNetDetect Track proxy, isSupportDetect:${isSupportDetect()}")
        if (isSupportDetect().not()) return

        try {
            WeakNetDetectHelper.setInfoReport(object : WeakNetDetectTrack {
                override fun detectResultTrack(trackMap: Map<String, Double>): Boolean {
                    // Clearing first keeps entries left from an earlier report out of this one.
                    if (trackAdapter.clearData()) logger.d(TAG, "trackAdapter has data, finish clear")

                    return try {
                        val iterator: Iterator<Map.Entry<String, Double>> = trackMap.entries.iterator()
                        logger.d(TAG, "trackMap size: ${trackMap.size}")
                        while (iterator.hasNext()) {
                            val (key, value) = iterator.next()
                            logger.d(TAG, "trackMap, key: $key, value: $value")
                            // Values are stored in their Double string form, so 0.5 becomes "0.5".
                            trackAdapter.add(key, value.toString())
                        }
                        trackAdapter.track(20214, "10000", "10013")
                        true
                    } catch (e: Exception) {
                        logger.e(TAG, "detectResultTrack, ${e.message}")
                        false
                    }

                }
            })

            logger.d(TAG, "register weakNetDetect Track proxy success")
        } catch (t: Throwable) {
            logger.e(TAG, "register weakNetDetect Track proxy exception: ${t.message}")
        }
    }

    fun send(
        callSuccess: Boolean,
        dnsSuccess: Boolean,
        connectSuccess: Boolean,
        connectFailReason: String,
        connectCostTime: Long,
        lossRate: Double,
        rtt: Int,
        logger: Logger
    ) {
        logger.d(TAG, "start send")
        // Nothing is sent unless the library is both reachable and initialised.
        if (isEnableDetect(logger).not()) return

        try {
            HttpCall.setHttpCallScore(
                HttpCallData(
                    callSuccess,
                    dnsSuccess,
                    connectSuccess,
                    connectFailReason,
                    connectCostTime,
                    lossRate,
                    rtt
                )
            )

            logger.d(TAG, "send end, callSuccess: $callSuccess, dnsSuccess: $dnsSuccess, connectSuccess: $connectSuccess" +
                    ",connectFailReason: $connectFailReason, connectCostTime: $connectCostTime, lossRate: $lossRate, rtt: $rtt")
        } catch (t: Throwable) {
            logger.e(TAG, "send exception: ${t.message}")
        }
    }

    fun sendAppRunningData(dns_result: Int, dNSTime: Double, pingResult: Double, ping_time: Double, loss_rate: Double, ping_rtt: Double, logger: Logger) {
    }

    fun sendAppBackRunningData(dns_result: Int, dNSTime: Double, pingResult: Double, logger: Logger) {
    }
}
