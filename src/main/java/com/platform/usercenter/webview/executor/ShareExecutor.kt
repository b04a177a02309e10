package com.platform.usercenter.webview.executor

import androidx.lifecycle.ViewModelProvider
import com.heytap.webpro.jsapi.BaseJsApiExecutor
import com.heytap.webpro.jsapi.IJsApiCallback
import com.heytap.webpro.jsapi.IJsApiFragment
import com.heytap.webpro.jsapi.JsApiObject
import com.platform.usercenter.webview.ui.UcVipWebExtFragment
import com.platform.usercenter.webview.util.ShareUtils
import com.platform.usercenter.webview.viewmodel.UcVipWebViewModel

/** `share`: shares what the page passes (title, url, picPath, platform...), to one target or through the share dialog. */
class ShareExecutor : BaseJsApiExecutor() {
    override fun handleJsApi(fragment: IJsApiFragment, apiArguments: JsApiObject, callback: IJsApiCallback) {
        ShareUtils.handleJsApi(fragment, apiArguments, callback, this)
    }
}

/**
 * `getShareInfo`: shares the share info configured under the page's `shareId` through the share dialog;
 * `miniProgram` 1 shares the mini-program, -1 when the info has one.
 */
class ShareInfoExecutor : BaseJsApiExecutor() {
    override fun handleJsApi(fragment: IJsApiFragment, apiArguments: JsApiObject, callback: IJsApiCallback) {
        val page = fragment as? UcVipWebExtFragment ?: return invokeFailed(callback, 1, "not a member page")
        ViewModelProvider(page)[UcVipWebViewModel::class.java].getShareInfo(
            apiArguments.getString("shareId"), apiArguments.getInt("miniProgram", -1), page.url, page.titleText)
        invokeSuccess(callback)
    }
}
