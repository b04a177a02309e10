package com.platform.usercenter.mctools.datastructure

object StringUtil {
    @JvmStatic fun isEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()
    /** Empty, null, or the text "null". */
    @JvmStatic fun isEmptyOrNull(s: CharSequence?): Boolean = s.isNullOrEmpty() || s.toString() == "null"
}
