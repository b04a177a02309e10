package com.platform.usercenter.mctools.datastructure

object StringUtil {
    @JvmStatic fun isEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()
}
