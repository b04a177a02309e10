package com.oppo.store.web.helper

import android.net.Uri
import android.webkit.CookieManager
import com.heytap.store.base.core.http.GlobalParams
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.usercenter.IStoreUserService

/**
 * The cookies the shop's pages read: the signed-in user's token (or none), the app's id, channel and
 * version, and where the page was opened from (source type, channel).
 */
class CookieHelper {
    private var sourceType: String? = null
    private var channel: String? = null

    fun setSourceType(sourceType: String?) {
        this.sourceType = sourceType
    }

    fun setChannel(channel: String?) {
        this.channel = channel
    }

    fun setCookie(url: String?) {
        if (url.isNullOrEmpty() || Uri.parse(url).host.isNullOrEmpty()) return
        val manager = CookieManager.getInstance()
        manager.setAcceptCookie(true)
        val account = HTAliasRouter.getInstance().getService(IStoreUserService::class.java)?.account
        manager.setCookie(url, "TOKENSID=${account?.token ?: ""}")
        manager.setCookie(url, "appId=${GlobalParams.APP_ID}")
        manager.setCookie(url, "appVersion=${GlobalParams.APK_VERSION}")
        manager.setCookie(url, "source_type=${sourceType ?: GlobalParams.getRealSourceType()}")
        manager.setCookie(url, "s_channel=${channel ?: GlobalParams.APP_CHANNEL}")
        manager.flush()
    }
}
