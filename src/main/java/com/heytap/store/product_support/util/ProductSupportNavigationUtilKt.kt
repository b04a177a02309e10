/*
 * Opens the receiver string as a deeplink through DeeplinkHelper, passing the optional callback; a
 * context that is not an Activity makes the call do nothing.
 */
@file:JvmName("ProductSupportNavigationUtilKt")

package com.heytap.store.product_support.util

import android.app.Activity
import android.content.Context
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper
import com.heytap.store.base.core.util.deeplink.navigationcallback.NavigationCallback

fun String.navigation(context: Context, callback: NavigationCallback? = null) {
    if (context is Activity) {
        DeeplinkHelper.navigation(context, this, callback = callback)
    }
}
