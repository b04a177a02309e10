package com.heytap.store.base.core.util.app

import android.app.Activity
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
}
