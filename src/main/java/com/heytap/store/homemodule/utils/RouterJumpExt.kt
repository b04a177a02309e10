package com.heytap.store.homemodule.utils

import android.app.Activity
import android.os.Bundle
import com.heytap.store.base.core.util.deeplink.interceptor.IInterceptor

/** [jumpDeepLink] from this activity, as the feed cards call it. */
@JvmName("jumpDeepLinkFrom")
fun Activity.jumpDeepLink(link: String?, interceptor: IInterceptor? = null, bundle: Bundle? = null) =
    jumpDeepLink(this, link, interceptor, bundle)

/** [jumpDeepLinkAndReport] from this activity: [doLog] reports the click once the jump is done. */
@JvmName("jumpDeepLinkAndReportFrom")
fun Activity.jumpDeepLinkAndReport(link: String?, interceptor: IInterceptor? = null, bundle: Bundle? = null, doLog: () -> Unit) =
    jumpDeepLinkAndReport(this, link, interceptor, bundle, doLog)
