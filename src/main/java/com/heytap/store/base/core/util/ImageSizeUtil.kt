package com.heytap.store.base.core.util

/** Image sizes the shop's picture URLs carry as "_w_=<width>&_h_=<height>". */
object ImageSizeUtil {
    private val SIZE = Regex("_w_=(\\d+)&_h_=(\\d+)")

    /** [width, height], or [0, 0] when the URL has none. */
    @JvmStatic
    fun getImageSize(url: String?): IntArray {
        val m = SIZE.find(url.orEmpty()) ?: return intArrayOf(0, 0)
        return intArrayOf(m.groupValues[1].toIntOrNull() ?: 0, m.groupValues[2].toIntOrNull() ?: 0)
    }

    @JvmStatic
    fun getImageOriginalWight(url: String?): Int = getImageSize(url)[0]

    @JvmStatic
    fun getImageOriginalHeight(url: String?): Int = getImageSize(url)[1]

    /** The picture's height when it spans the screen's width less [margin]; 0 when the URL has no size. */
    @JvmStatic
    @JvmOverloads
    fun getImageScaleHeight(url: String?, margin: Int = 0): Int {
        val (width, height) = getImageSize(url).let { it[0] to it[1] }
        if (width <= 0 || height <= 0) return 0
        return (DisplayUtil.getScreenWidth(null) - margin) * height / width
    }
}
