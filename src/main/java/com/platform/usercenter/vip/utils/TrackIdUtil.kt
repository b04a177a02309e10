/*
 * Pulls the trackId field out of a JSON-formatted string, returning an empty string for null,
 * empty or unparseable input, or when the field is absent.
 */
package com.platform.usercenter.vip.utils

import android.text.TextUtils

import com.platform.usercenter.mctools.log.McLogUtil

import org.json.JSONObject

class TrackIdUtil {
    companion object {
        fun getTrackId(jumpUrl: String?): String {
            if (TextUtils.isEmpty(jumpUrl)) {
                return ""
            }
            return try {
                JSONObject(jumpUrl!!).optString("trackId")
            } catch (e: Exception) {
                McLogUtil.e(e)
                ""
            }
        }
    }
}
