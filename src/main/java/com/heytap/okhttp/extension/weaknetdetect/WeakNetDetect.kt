/*
 * Gathers per-call network quality figures from okhttp event callbacks and reports them when the
 * call ends or fails. Connect callbacks record DNS and connect success and connect cost. HTTP/3
 * connect cost is timed from the first connectStart, and other protocols use the socket phase.
 * Response callbacks parse RTT and loss rate from the connection's stats string. callEnd and
 * callFailed pass everything to WeakNetSendUtil.send. All fields are unsynchronized state shared
 * by every callback of the instance.
 */
package com.heytap.okhttp.extension.weaknetdetect

import android.os.SystemClock
import com.heytap.common.Logger
import com.heytap.nearx.net.track.TrackAdapter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.okhttp.extension.track.detail
import if_.h_2
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import okhttp3.Protocol
import okhttp3.e_2
import okhttp3.i_2

/**
 * @Description:移动网络质量检测类，进行埋点上报
 */
class WeakNetDetect(statHelper: HttpStatHelper) {
    /**
     * The id is of the thread that built the instance, not the one logging.
     */
    private val TAG = "WeakNetDetect ${Thread.currentThread().id}"
    private val logger: Logger = statHelper.logger
    private var callSuccess = false
    private var dnsSuccess = false
    private var connectSuccess = false
    private var connectFailReason = ""
    private var rtt = 0
    private var protocolStr = ""
    private var lossRate = 0.0
    private var connectCostTime = 0L
    private var isZeroRtt = false
    /**
     * Starts true, so a call that never reaches connectStart is reported at callEnd as reused.
     */
    private var isReuse = true
    private var socketCostTime = 0L
    private var connStartTime = 0L

    /**
     * Runs only for HTTP/3 connections of type h_2 whose H() string starts with "##". The
     * remainder is split on ';', and fields 0, 4, 6 and 12 are read as integers, so at least 13
     * fields are needed.
     */
    private fun calQuicInfo(call: e_2, connection: i_2) {
        logger.d(TAG, "calQuicInfo ${call.request().v()}")
        val isHttp3 = protocolStr == Protocol.HTTP_3.toString()
        if (connection is h_2 && isHttp3) {
            val str = connection.H()
            if (str.startsWith("##")) {
                val min = str.substring(2)
                val stats = min.split(';')
                val sRtt = stats[0].toInt()
                val lostBytes = stats[4].toInt()
                val sentBytes = stats[6].toInt()
                val reused = stats[12].toInt()
                val is0Rtt = reused == 1
                rtt = sRtt
                if (is0Rtt) {
                    connectCostTime = 0
                }
                // Example: 50 lost of 1000 sent gives 0.05; with nothing sent the rate is -1.0
                // instead of a division by zero.
                if (sentBytes > 0) {
                    logger.d(TAG, "lost_bytes: $lostBytes, sent_bytes: $sentBytes")
                    lossRate = lostBytes.toDouble() / sentBytes
                } else {
                    lossRate = -1.0
                }
                logger.d(TAG, "s_rtt: $rtt, lossRate: $lossRate")
            }
        }
    }

    private val trackAdapter: TrackAdapter by lazy {
        TrackAdapter.create(statHelper.context, statHelper.statisticSdkCaller, logger)
    }

    /**
     * Must stay below the trackAdapter declaration, since the lazy delegate is assigned in
     * declaration order; reading it here creates the TrackAdapter at construction.
     */
    init {
        WeakNetSendUtil.proxyTrack(trackAdapter, logger)
    }

    private fun sendToWeakNetDetect() {
        WeakNetSendUtil.send(
            callSuccess,
            dnsSuccess,
            connectSuccess,
            connectFailReason,
            connectCostTime,
            lossRate,
            rtt,
            logger
        )
    }

    fun callEnd(call: e_2) {
        logger.d(TAG, "callEnd ${call.request().v()}")
        callSuccess = true
        // Without a connectStart since the last newSteam, DNS and connect count as successful with
        // zero cost.
        if (isReuse) {
            dnsSuccess = true
            connectSuccess = true
            connectCostTime = 0
        }
        sendToWeakNetDetect()
    }

    fun callFailed(call: e_2, ioe: Throwable) {
        logger.d(TAG, "callFailed ${call.request().v()} ex ${detail(ioe)}")
        callSuccess = false
        // Only the exception class name is reported; dnsSuccess and connectSuccess keep earlier
        // values.
        connectFailReason = ioe.javaClass.name
        sendToWeakNetDetect()
    }

    fun connectEnd(call: e_2, protocol: Protocol?) {
        logger.d(TAG, "connectEnd ${call.request().v()}")
        connectSuccess = true
        // A null protocol becomes the text "null" and takes the non-HTTP/3 branch.
        protocolStr = protocol.toString()
        // Example: connStartTime 1000 and connectEnd at 1250 over HTTP/3 gives 250. Other
        // protocols use the socket time from connectSocketEnd or a successful raceTcpResult.
        connectCostTime = if (protocolStr == Protocol.HTTP_3.toString()) {
            if (isZeroRtt) 0 else SystemClock.uptimeMillis() - connStartTime
        } else {
            socketCostTime
        }
    }

    fun connectFailed(call: e_2, ioe: IOException, protocol: Protocol?) {
        logger.d(TAG, "connectFailed ${call.request().v()} ex ${detail(ioe)}")
        connectSuccess = false
        if (protocol != null) {
            protocolStr = protocol.toString()
        }
        connectCostTime = if (protocolStr == Protocol.HTTP_3.toString()) {
            if (isZeroRtt) 0 else SystemClock.uptimeMillis() - connStartTime
        } else {
            socketCostTime
        }
    }

    fun connectSocketEnd(call: e_2) {
        logger.d(TAG, "connectSocketEnd ${call.request().v()}")
        socketCostTime = SystemClock.uptimeMillis() - connStartTime
    }

    fun connectStart(call: e_2, inetSocketAddress: InetSocketAddress) {
        logger.d(TAG, "connectStart ${call.request().v()}")
        // Set only once, so retries are timed from the first connectStart.
        if (connStartTime == 0L) {
            connStartTime = SystemClock.uptimeMillis()
        }
        isReuse = false
        dnsSuccess = inetSocketAddress.address.hostAddress != null
    }

    fun connectionAcquired(call: e_2, connection: i_2) {
        logger.d(TAG, "connectionAcquired ${call.request().v()}")
        protocolStr = connection.a().toString()
    }

    fun dnsEnd(call: e_2, inetAddressList: List<InetAddress>) {
        logger.d(TAG, "dnsEnd ${call.request().v()}")
        dnsSuccess = inetAddressList.isNotEmpty();
    }

    fun newSteam(call: e_2) {
        logger.d(TAG, "newSteam:${call.request().v()}, is0Rtt:${call.request().m()}")
        // Resets reuse, so only a later connectStart marks the call as using a fresh connection.
        isReuse = true;
        isZeroRtt = call.request().m();
    }

    fun raceTcpResult(call: e_2, success: Boolean, socketCostTime: Long) {
        logger.d(TAG, "raceTcpResult ${call.request().v()}，" +
                " success：$success")
        // A failed race keeps any earlier socket time.
        if (success) {
            this.socketCostTime = socketCostTime
        }
    }

    fun responseBodyEnd(call: e_2, connection: i_2) {
        logger.d(TAG, "responseBodyEnd ${call.request().v()}")
        calQuicInfo(call, connection);
    }

    /**
     * Headers end and body end both recompute, and the later one overwrites rtt and lossRate.
     */
    fun responseHeadersEnd(call: e_2, connection: i_2) {
        logger.d(TAG, "responseHeadersEnd ${call.request().v()}")
        calQuicInfo(call, connection)
    }

}
