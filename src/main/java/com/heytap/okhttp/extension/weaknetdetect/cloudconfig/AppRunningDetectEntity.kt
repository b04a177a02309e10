/*
 * Holds the foreground-running detection settings: weights for the ping, HTTP-call and system
 * scores plus rtt and loss-rate weights, all kept as strings with defaults and numbered by
 * FieldIndex. toString writes the six fields to a JSON object under their own names, and
 * json2Entry reads the same six keys back, so both must change together when a field is added.
 */
package com.heytap.okhttp.extension.weaknetdetect.cloudconfig

import androidx.annotation.Keep

import com.heytap.nearx.tangramconfig.anotation.FieldIndex

import org.json.JSONObject

/**
 * The defaults 0.2, 0.4 and 0.4 add up to 1.0, as do rttWeights 0.7 and lossRateWeights 0.3.
 * Nothing here parses or checks these values.
 */
@Keep
data class AppRunningDetectEntity(
    @FieldIndex(index = 1) var enable: String = "1",
    @FieldIndex(index = 2) var pingScoreWeights: String = "0.2",
    @FieldIndex(index = 3) var httpCallScoreWeights: String = "0.4",
    @FieldIndex(index = 4) var systemScoreWeights: String = "0.4",
    @FieldIndex(index = 5) var rttWeights: String = "0.7",
    @FieldIndex(index = 6) var lossRateWeights: String = "0.3"
)  {

    override fun toString(): String {
        val mAppRunningDetectEntity: JSONObject = JSONObject()
        // Every key is distinct, so accumulate on this fresh object stores single values and never
        // arrays.
        mAppRunningDetectEntity.accumulate("enable", enable)
        mAppRunningDetectEntity.accumulate("pingScoreWeights", pingScoreWeights)
        mAppRunningDetectEntity.accumulate("httpCallScoreWeights", httpCallScoreWeights)
        mAppRunningDetectEntity.accumulate("systemScoreWeights", systemScoreWeights)
        mAppRunningDetectEntity.accumulate("rttWeights", rttWeights)
        mAppRunningDetectEntity.accumulate("lossRateWeights", lossRateWeights)
        return mAppRunningDetectEntity.toString()
    }


    companion object {

        @JvmStatic
        @Throws(Exception::class)
        fun json2Entry(json: JSONObject): AppRunningDetectEntity {
            val mAppRunningDetectEntity = AppRunningDetectEntity()
            // A missing key makes getString throw, so a partial object yields no entity at all
            // rather than one with some defaults kept.
            mAppRunningDetectEntity.enable = json.getString("enable")
            mAppRunningDetectEntity.pingScoreWeights = json.getString("pingScoreWeights")
            mAppRunningDetectEntity.httpCallScoreWeights = json.getString("httpCallScoreWeights")
            mAppRunningDetectEntity.systemScoreWeights = json.getString("systemScoreWeights")
            mAppRunningDetectEntity.rttWeights = json.getString("rttWeights")
            mAppRunningDetectEntity.lossRateWeights = json.getString("lossRateWeights")
            return mAppRunningDetectEntity
        }
    }
}
