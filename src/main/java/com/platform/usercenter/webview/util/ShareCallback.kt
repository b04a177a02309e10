package com.platform.usercenter.webview.util

import com.heytap.store.platform.share.ShareResultCallback
import com.heytap.store.platform.share.bean.SharePlatform
import com.heytap.webpro.jsapi.BaseJsApiExecutor
import com.heytap.webpro.jsapi.IJsApiCallback
import org.json.JSONObject

/** Tells the page how its share ended: success with the target's code, or the share's failure code and message. */
internal open class ShareCallback(
    private val executor: BaseJsApiExecutor?,
    private val callback: IJsApiCallback?,
    protected val shareUrl: String,
    protected val pageTitle: String
) : ShareResultCallback {
    override fun callBack(code: Int, msg: String, platform: SharePlatform?) {
        if (code == 0) executor?.invokeSuccess(callback, JSONObject().put("platform", platform?.value ?: 0))
        else executor?.invokeFailed(callback, code, msg)
    }
}
