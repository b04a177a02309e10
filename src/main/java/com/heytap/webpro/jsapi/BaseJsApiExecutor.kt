package com.heytap.webpro.jsapi

import org.json.JSONObject

/** Runs one JS API method of the pages; answers the page through its callback, code 0 for success. */
abstract class BaseJsApiExecutor {
    abstract fun handleJsApi(fragment: IJsApiFragment, apiArguments: JsApiObject, callback: IJsApiCallback)

    fun invokeSuccess(callback: IJsApiCallback?, obj: JSONObject = JSONObject()) {
        callback?.success(obj)
    }

    fun invokeFailed(callback: IJsApiCallback?, code: Int, message: String) {
        callback?.fail(code, message)
    }
}
