package com.heytap.store.base.core.util.file

import com.heytap.store.platform.tools.ContextGetterUtils
import java.io.File

object FileUtils {
    /** Where splash videos are cached, ending in '/'. */
    @JvmField
    val SPLASH_ADD_VIDEO_PATH: String = ContextGetterUtils.getApp().cacheDir.absolutePath + "/splash/video/"

    /** The picture a share hands to the share SDKs. */
    @JvmStatic
    fun getShareImgFile(): File = File(ContextGetterUtils.getApp().cacheDir, "share/share_img.jpg")

    @JvmStatic
    fun deleteFile(file: File?): Boolean = file != null && file.exists() && file.delete()
}
