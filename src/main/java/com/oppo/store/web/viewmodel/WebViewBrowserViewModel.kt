package com.oppo.store.web.viewmodel

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.URLUtil
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.platform.mvvm.BaseViewModel

/** The browser page's model: downloads a page asks for and the statistics id the page reports under. */
class WebViewBrowserViewModel : BaseViewModel() {
    /** The page is a tab of the shop's home (its own navigation bar swaps with the native one). */
    var tabFlag = false

    /** Hands [url] to the system's download manager. */
    fun downLoadFile(activity: Activity, url: String?) {
        if (url.isNullOrEmpty() || !URLUtil.isNetworkUrl(url)) return
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(URLUtil.guessFileName(url, null, null))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        (activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }

    /** Gives the page at [url] the app's statistics id, so the page's events join the app's. */
    fun bindSensorsId(url: String?) {
        if (url.isNullOrEmpty()) return
        CookieManager.getInstance().setCookie(url, "sensorsId=${StatisticsUtil.getDistinctId()}")
    }
}
