package com.heytap.okhttp.extension.timeouts

import com.heytap.common.util.SpUtil
import com.heytap.okhttp.extension.HeyConfig
import org.json.JSONObject

/**
 * Cloud-configured timeouts, stored as JSON {"<protocol>": {"<name>": [first, retry, ...]}} in
 * milliseconds. The last value serves every later retry; an unknown protocol or name gives -1.
 */
class TimeoutsLogic {

    fun timeout(heyConfig: HeyConfig, protocol: String?, name: String?, retryCount: Int): Int {
        val context = heyConfig.context ?: return -1
        val json = SpUtil.getString(context, FILE_NAME, KEY, "")
        if (json.isNullOrEmpty()) return -1
        val values = JSONObject(json).optJSONObject(protocol ?: return -1)?.optJSONArray(name ?: return -1)
        if (values == null || values.length() == 0) return -1
        return values.getInt(retryCount.coerceIn(0, values.length() - 1))
    }

    companion object {
        const val FILE_NAME = "timeoutsConfig"
        const val KEY = "timeoutsConfig"
    }
}
