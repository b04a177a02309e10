package com.heytap.store.base.core.util.deeplink

import java.util.regex.Pattern

/** Regular-expression tests on links. */
object PatternUtil {
    /** True when [regex] occurs somewhere in [text]. */
    @JvmStatic
    fun find(text: String?, regex: String): Boolean = text != null && Pattern.compile(regex).matcher(text).find()
}
