package com.heytap.store.base.core.util.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.heytap.store.business.rn.service.RnConstant
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper

/** Opens the shop's own pages. */
object ActivityStartUtil {
    /** The after-sales service network (service centres near the user), a page of the shop's web host. */
    @JvmStatic
    fun startServiceNetActivity(activity: Activity?) {
        activity ?: return
        DeeplinkHelper.navigation(activity, UrlConfig.ENV.serverApiHost.trimEnd('/') + "/web/servicenet")
    }

    /** The shop's search page ([position]: the search box it came from), with [hotWord] as its hint and [keyword] typed in. */
    @JvmStatic
    fun startSearchActivity(activity: Activity?, position: Int, hotWord: String?, keyword: String?) {
        activity ?: return
        DeeplinkHelper.navigation(activity, searchLink(position, hotWord, keyword, false))
    }

    /** Searches [keyword] at once (the search box's quick button), showing [hotWord] as the hint. */
    @JvmStatic
    fun startActivityWithQuickSearch(
        activity: Activity?, position: Int, hotWord: String?, keyword: String?,
        searchType: String?, extra: String?, needAnim: Boolean
    ) {
        activity ?: return
        DeeplinkHelper.navigation(activity, searchLink(position, hotWord, keyword, true))
    }

    private fun searchLink(position: Int, hotWord: String?, keyword: String?, search: Boolean): String =
        Uri.parse(RnConstant.RN_PRODUCT_SEARCH_DISCOVER_DP).buildUpon()
            .appendQueryParameter("position", position.toString())
            .appendQueryParameter("hotWord", hotWord.orEmpty())
            .appendQueryParameter("keyword", keyword.orEmpty())
            .appendQueryParameter("search", search.toString())
            .build().toString()

    /** The member app's message centre, told which page ([source]) opened it. */
    @JvmStatic
    fun startMessageActivity(activity: Activity?, source: String?) {
        activity ?: return
        activity.startActivity(
            Intent().setClassName(activity, "com.platform.usercenter.msgcenter.ui.MessageCenterActivity")
                .putExtra("source", source)
        )
    }
}
