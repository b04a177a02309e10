package com.heytap.store.business.component.utils

import android.content.Context
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.ImageSizeUtil

/** Heights of the components' pictures: the picture's own ratio (from its URL) over the screen width less [margin]. */
object OStoreImageSizeUtil {

    @JvmStatic
    fun getImageScaleHeight(url: String?, context: Context?): Int = getImageScaleHeight(url, 0, context)

    /** 0 when the URL carries no size. */
    @JvmStatic
    fun getImageScaleHeight(url: String?, margin: Int, context: Context?): Int {
        val (width, height) = ImageSizeUtil.getImageSize(url).let { it[0] to it[1] }
        if (width <= 0 || height <= 0) return 0
        return (DisplayUtil.getScreenWidth(context) - margin) * height / width
    }
}
