/*
 * Opens H5 pages through deeplink navigation, returning silently when the context is null or the
 * URL is null or empty, and passing the context on as an Activity.
 */
package com.heytap.store.base.core.util.ccp

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper

object RouterUtil {

    //H5页面跳转，使用deeplink跳转
    fun navigation(context: Context?, url: String?, extra: Bundle? = null) {
        if (context == null || TextUtils.isEmpty(url)) {
            return
        }
        DeeplinkHelper.navigation(context as Activity, url, extra = extra)
    }

}
