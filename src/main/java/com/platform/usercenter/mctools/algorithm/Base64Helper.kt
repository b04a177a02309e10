package com.platform.usercenter.mctools.algorithm

import android.util.Base64

object Base64Helper {
    /** Decodes Base64 text to a UTF-8 string; "" when it is not Base64. */
    @JvmStatic fun base64Decode(s: String): String = try {
        String(Base64.decode(s, Base64.DEFAULT), Charsets.UTF_8)
    } catch (e: IllegalArgumentException) {
        ""
    }
}
