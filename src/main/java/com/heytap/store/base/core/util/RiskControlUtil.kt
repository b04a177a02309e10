package com.heytap.store.base.core.util

import android.content.Context
import java.security.MessageDigest
import java.util.UUID

/**
 * The shop's risk control: the device's fingerprint token and the signature headers that pages put on
 * their own requests (timestamp, nonce and a SHA-256 digest of the request).
 */
object RiskControlUtil {
    private const val KEY_FINGERPRINT = "risk_device_fingerprint"

    interface IRiskResultCallback {
        fun onFail(code: Int, message: String)
        fun onSuccess(token: String)
    }

    /** This install's fingerprint (made once and kept). */
    @JvmStatic
    fun getToken(context: Context, callback: IRiskResultCallback) {
        val token = SpUtil.getString(KEY_FINGERPRINT, "").ifEmpty {
            sha256(UUID.randomUUID().toString() + context.packageName).also { SpUtil.putStringOnBackground(KEY_FINGERPRINT, it) }
        }
        callback.onSuccess(token)
    }

    /** The signature headers of a request: [header] plus x-timestamp, x-nonce and x-sign; null for a request without a url. */
    @JvmStatic
    fun getCommonSignHeaders(context: Context, method: String, body: String, url: String, header: Map<String, String>): MutableMap<String, String>? {
        if (url.isEmpty()) return null
        val timestamp = System.currentTimeMillis().toString()
        val nonce = UUID.randomUUID().toString().replace("-", "")
        val result = HashMap(header)
        result["x-timestamp"] = timestamp
        result["x-nonce"] = nonce
        result["x-sign"] = sha256(listOf(method, url, body, timestamp, nonce, context.packageName).joinToString("\n"))
        return result
    }

    private fun sha256(text: String) =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
