package com.platform.usercenter.vip.utils

/** Endless pagers count Int.MAX_VALUE pages over a list: the entry a page shows. */
object ViewPagerHelper {
    @JvmStatic
    fun getRealPosition(position: Int, size: Int): Int = if (size <= 0) 0 else position % size
}
