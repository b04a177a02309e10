package com.platform.usercenter.store.home.router

import android.content.Context

import com.heytap.store.base.core.util.deeplink.DeepLinkInterpreter
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper
import com.heytap.store.business.component.utils.onWidgetRouterGlobalInterceptorListener
import com.heytap.store.homemodule.utils.onHoneRouterGlobalInterceptorListener
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.platform.htrouter.facade.Postcard
import com.heytap.store.platform.htrouter.launcher.business.originalUrl
import com.heytap.store.platform.tools.GsonUtils
import com.platform.usercenter.newcommon.router.LinkInfoHelp
import com.platform.usercenter.proxy.entity.LinkDataAccount

object GlobalRouterceptor {

    /**
     * Statistics are recorded from the resolved link's URL, and only then is the link opened.
     */
    private fun openLinkInfo(context: Context, linkData: LinkDataAccount) {

        val realLinkInfo = LinkInfoHelp.getLinkInfoFromAccount(context, linkData)

        val deepLinkInterpreter = DeepLinkInterpreter(realLinkInfo.linkUrl)
        deepLinkInterpreter.deepLinkStatistics("")

        realLinkInfo.open(context)
    }

    fun handlerLinkInfoFromStore(context: Context?, linkUrl: String?): Boolean =

        if (linkUrl == null) {
            false
        } else if (context == null) {
            false
        } else {
            try {
                // This check comes first, so any string containing linkDetail is read as JSON,
                // even if it also starts with the uc scheme.
                if (linkUrl.contains("linkDetail")) {
                    val linkData = GsonUtils.fromJson(linkUrl, LinkDataAccount::class.java)
                    openLinkInfo(context, linkData)
                    true
                } else if (linkUrl.startsWith("uc://platform.usercenter.com")) {
                    val linkData = LinkDataAccount()

                    val list = ArrayList<LinkDataAccount.LinkDetail>(1)
                    val linkDetail = LinkDataAccount.LinkDetail()
                    linkDetail.linkType = "NATIVE"
                    linkDetail.linkUrl = linkUrl
                    list.add(linkDetail)
                    linkData.linkDetail = list
                    openLinkInfo(context, linkData)
                    true
                } else {
                    false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

    /**
     * 注册store模块的兜底路由拦截监听
     */
    fun registerOldDpRouter() {

        // Three hooks (the deep-link helper, the home module and the widget) all end in
        // handlerLinkInfoFromStore, so they share one fallback rule.
        DeeplinkHelper.setOnRnGlobalInterceptorListener(object :
            DeeplinkHelper.RnGlobalInterceptorListener {
            override fun onInterceptor(contextParma: Context, postcard: Postcard): Boolean {
                LogUtils.i("storeRouter   走注册listener 兜底逻辑 url -> ${postcard.originalUrl}")
                return handlerLinkInfoFromStore(contextParma, postcard.originalUrl)
            }
        })

        onHoneRouterGlobalInterceptorListener = { context, s ->
            handlerLinkInfoFromStore(context, s)
        }

        onWidgetRouterGlobalInterceptorListener = { context, s ->
            handlerLinkInfoFromStore(context, s)
        }

    }


}
