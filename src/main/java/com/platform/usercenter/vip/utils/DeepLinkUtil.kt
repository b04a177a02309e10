package com.platform.usercenter.vip.utils

import android.content.Context

/** Opens a card's link (its linkInfo JSON) from a view whose context may be gone. */
object DeepLinkUtil {
    @JvmStatic
    fun deepLink(context: Context?, linkInfo: String?) {
        context ?: return
        DeepLinkUtilV2.deepLink(context, linkInfo)
    }
}
