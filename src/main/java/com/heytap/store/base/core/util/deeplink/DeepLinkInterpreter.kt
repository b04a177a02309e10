package com.heytap.store.base.core.util.deeplink

import android.app.Activity
import android.net.Uri
import com.heytap.store.base.core.util.deeplink.interceptor.IInterceptor
import com.heytap.store.base.core.util.deeplink.navigationcallback.NavigationCallback
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean

/** Reads a shop link: what kind of link it is ([DeepLinkCommand.deepLinkUrlType]). */
class DeepLinkInterpreter(val url: String?) {

    /** Asked before the link opens (a [com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor] signs in first). */
    private var interceptor: IInterceptor? = null

    constructor(url: String?, interceptor: IInterceptor?) : this(url) {
        this.interceptor = interceptor
    }

    /** Opens the link from [activity], once the interceptor lets it. */
    fun operate(activity: Activity, callback: NavigationCallback?) =
        DeeplinkHelper.navigation(activity, url, interceptor, null, callback)

    /** A link's kind: [TYPE_URL] for a web page, [TYPE_APP] for a link into an app. */
    class DeepLinkCommand(val deepLinkUrlType: Int)

    fun getDeepLinkCommand(): DeepLinkCommand {
        val scheme = url?.let { Uri.parse(it).scheme }
        return DeepLinkCommand(if (scheme == "http" || scheme == "https") TYPE_URL else TYPE_APP)
    }

    /** Reports that this link is opened ("deeplink_open": the link, and [source], the page it came from, empty for none). */
    fun deepLinkStatistics(source: String) {
        StatisticsUtil.sensorsStatistics("deeplink_open", SensorsBean().setValue("url", url).setValue("source", source))
    }

    companion object {
        const val TYPE_URL = 0
        const val TYPE_APP = 1
    }
}
