/*
 * A JS API callback that ignores invoke, fail and success, for callers that need one but want no
 * reply.
 */
package com.heytap.webpro

import com.heytap.webpro.jsapi.IJsApiCallback
import org.json.JSONObject

internal class NoneCallback : IJsApiCallback {
    override fun invoke(code: Any, message: String, obj: JSONObject) {
    }

    override fun fail(code: Any, message: String) {
    }

    override fun success(obj: JSONObject) {
    }
}
