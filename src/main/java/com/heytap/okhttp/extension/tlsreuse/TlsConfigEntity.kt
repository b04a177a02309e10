package com.heytap.okhttp.extension.tlsreuse

import androidx.annotation.Keep
import com.heytap.nearx.tangramconfig.anotation.FieldIndex
import org.json.JSONObject

/**
 * Whether TLS sessions are reused, and for which hosts (comma-separated, empty for all).
 */
@Keep
data class TlsConfigEntity(
    @FieldIndex(index = 1) var enable: Int = 0,
    @FieldIndex(index = 2) var hosts: String = ""
) {
    override fun toString(): String {
        val obj = JSONObject()
        obj.put("enable", enable)
        obj.put("hosts", hosts)
        return obj.toString()
    }
}
