/*
 * Adds share-dialog tap reporting to ShareCallback: each tapped target goes to
 * ShareUtils.clickItemReport with the inherited shareUrl and pageTitle, while the share's end
 * still reaches the page through the inherited callBack.
 */
package com.platform.usercenter.webview.util

import com.heytap.store.platform.share.bean.SharePlatform
import com.heytap.store.platform.share.utils.OStoreShareManager
import com.heytap.webpro.jsapi.BaseJsApiExecutor
import com.heytap.webpro.jsapi.IJsApiCallback

/** As [ShareCallback], for the share dialog: a tapped target is reported first. */
internal class ShareDialogCallback(
    executor: BaseJsApiExecutor?,
    callback: IJsApiCallback?,
    shareUrl: String,
    pageTitle: String
) : ShareCallback(executor, callback, shareUrl, pageTitle), OStoreShareManager.OnShareDialogListener {
    override fun onShareItemClick(platform: SharePlatform?) {
        ShareUtils.clickItemReport(platform, shareUrl, pageTitle)
    }
}
