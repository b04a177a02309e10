/*
 * Holds the background-running detection settings as string fields with defaults, numbered by
 * FieldIndex, and converts them to and from org.json objects. toString and json2Entry use the same
 * three keys, so the output of one can be read back by the other.
 */
package com.heytap.okhttp.extension.weaknetdetect.cloudconfig

import androidx.annotation.Keep

import com.heytap.nearx.tangramconfig.anotation.FieldIndex

import org.json.JSONObject

/**
 * The default weights 0.4 and 0.6 add up to 1.0, and they stay strings because nothing here parses
 * or checks them.
 */
@Keep
data class AppBackGroundRunningDetectEntity(
    @FieldIndex(index = 1) var enable: String = "1",
    @FieldIndex(index = 2) var pingScoreWeights: String = "0.4",
    @FieldIndex(index = 3) var systemScoreWeights: String = "0.6"
)  {

    override fun toString(): String {
        val mAppBackGroundRunningDetectEntity: JSONObject = JSONObject()
        // Each key is new on this object, so accumulate stores a plain value rather than an array.
        mAppBackGroundRunningDetectEntity.accumulate("enable", enable)
        mAppBackGroundRunningDetectEntity.accumulate("pingScoreWeights", pingScoreWeights)
        mAppBackGroundRunningDetectEntity.accumulate("systemScoreWeights", systemScoreWeights)
        return mAppBackGroundRunningDetectEntity.toString()
    }

    companion object {

        @JvmStatic
        @Throws(Exception::class)
        fun json2Entry(json: JSONObject): AppBackGroundRunningDetectEntity {
            val mAppBackGroundRunningDetectEntity = AppBackGroundRunningDetectEntity()
            // getString throws if a key is missing, so input lacking any of the three keys fails
            // instead of keeping the default.
            mAppBackGroundRunningDetectEntity.enable = json.getString("enable")
            mAppBackGroundRunningDetectEntity.pingScoreWeights = json.getString("pingScoreWeights")
            mAppBackGroundRunningDetectEntity.systemScoreWeights =
                json.getString("systemScoreWeights")
            return mAppBackGroundRunningDetectEntity
        }
    }
}
