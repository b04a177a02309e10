package com.platform.usercenter.newcommon.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.platform.usercenter.UcRouterAgent
import com.platform.usercenter.mctools.log.McLogUtil

/**
 * Where a server item leads: a web page (WEBVIEW) or a native link such as a uc:// deep link
 * (NATIVE), with the statistics id of the click.
 */
class LinkInfo {
    @JvmField var linkType: String? = null
    @JvmField var linkUrl: String = ""
    @JvmField var trackId: String? = null

    val isTypeNative: Boolean get() = TYPE_NATIVE == linkType

    /** Opens the link; an empty or unopenable link is logged and dropped. */
    fun open(context: Context?) {
        if (context == null || linkUrl.isEmpty()) return
        try {
            if (TYPE_WEBVIEW == linkType) {
                UcRouterAgent.getInstance().getRouterService()?.openWebView(context, linkUrl)
            } else {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)).setPackage(context.packageName)
                if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            McLogUtil.e("LinkInfo", e)
        }
    }

    class Builder {
        private val info = LinkInfo()
        fun linkType(type: String): Builder = apply { info.linkType = type }
        fun linkUrl(url: String): Builder = apply { info.linkUrl = url }
        fun build(): LinkInfo = info
    }

    companion object {
        const val TYPE_WEBVIEW = "WEBVIEW"
        const val TYPE_NATIVE = "NATIVE"
    }
}
