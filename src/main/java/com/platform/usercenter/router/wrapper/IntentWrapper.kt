package com.platform.usercenter.router.wrapper

import android.content.Intent

object IntentWrapper {
    /** Intent.parseUri; null when the text is no intent. */
    @JvmStatic
    fun parseUri(uri: String?, flags: Int): Intent? = try {
        Intent.parseUri(uri, flags)
    } catch (e: Exception) {
        null
    }
}
