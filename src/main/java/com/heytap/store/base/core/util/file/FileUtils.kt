package com.heytap.store.base.core.util.file

import com.heytap.store.platform.tools.ContextGetterUtils

object FileUtils {
    /** Where splash videos are cached, ending in '/'. */
    @JvmField
    val SPLASH_ADD_VIDEO_PATH: String = ContextGetterUtils.getApp().cacheDir.absolutePath + "/splash/video/"
}
