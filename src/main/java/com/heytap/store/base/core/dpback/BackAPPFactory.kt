/*
 * Builds a return target from deeplink parameters. createBackAPP checks them, fills a BackAPPInfo
 * with defaults and wraps it in a target whose gotoTargetApp opens backUrl in a new task.
 */
package com.heytap.store.base.core.dpback

import android.content.Intent
import android.net.Uri
import com.heytap.store.base.core.state.Constants
import com.heytap.store.platform.tools.ContextGetterUtils
import com.oneplus.member.R

/** Reads the return parameters of a deeplink (back_url, backpackage, backtype, backstyle, backpic, btn_name). */
class BackAPPFactory {
    fun createBackAPP(params: Map<String, String>?): IBackAPP? {
        if (params == null) return null
        val backUrl = params[Constants.BACK_URL]?.takeIf { it.isNotEmpty() }
        val backPackage = params[Constants.BACK_PACKAGE]?.takeIf { it.isNotEmpty() }
        // A link with neither a non-empty back_url nor a non-empty back package gives no return
        // target.
        if (backUrl == null && backPackage == null) return null
        val app = ContextGetterUtils.getApp()
        val info = BackAPPInfo().apply {
            this.backUrl = backUrl
            this.backPackage = backPackage
            // Without a numeric backtype, a back_url defaults to 0 (open the URL) and a bare
            // package defaults to 2 (launch it). For example, backpackage alone with backtype "x"
            // gives 2.
            returnPathType = params[Constants.BACK_TYPE]?.toIntOrNull() ?: if (backUrl != null) 0 else 2
            showStyle = params[Constants.BACK_STYLE]?.toIntOrNull() ?: 1
            backPic = params[Constants.BACK_PIC]
            val name = params[Constants.BTN_NAME] ?: ""
            showContent = app.getString(R.string.return_view_content_format).format(name)
            backViewContent = name
            backViewStyle = showStyle.toString()
            applicationIcon = backPackage?.let { runCatching { app.packageManager.getApplicationIcon(it) }.getOrNull() }
            // Style 0 needs a picture, so with no backpic it falls back to the text style 1.
            // backViewStyle, set above, still holds the requested value, for example "0".
            if (showStyle == 0 && backPic.isNullOrEmpty()) showStyle = 1
            isAllowToShow = true
        }
        return DeepLinkBackAPP(info)
    }

    private class DeepLinkBackAPP(override val backAPPInfo: BackAPPInfo) : IBackAPP {
        override fun gotoTargetApp(info: BackAPPInfo) {
            // Without a backUrl the return does nothing, and a failed start is swallowed.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(info.backUrl ?: return))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            runCatching { ContextGetterUtils.getApp().startActivity(intent) }
        }
    }
}
