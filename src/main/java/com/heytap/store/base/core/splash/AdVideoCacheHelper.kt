/*
 * Caches splash ad videos on disk under the mp4 file name taken from the end of their URL.
 * getVideoCache returns a cached path at once, or starts a download and returns an empty string.
 * getVideoCacheWithListener reports the path or an empty string through a callback. Downloads are
 * written to a .tmp file that is renamed on success, and checkPastDueCache removes files older
 * than seven days through a task executor.
 */
package com.heytap.store.base.core.splash

import android.util.Log
import com.heytap.store.base.core.util.download.DownLoadTask
import com.heytap.store.base.core.util.download.DownloadManager
import com.heytap.store.base.core.util.file.FileUtils
import com.heytap.store.base.core.util.thread.AppThreadExecutor
import java.io.File
import kotlin.jvm.functions.Function1

class AdVideoCacheHelper {
    private val videoDir: String = FileUtils.SPLASH_ADD_VIDEO_PATH

    /**
     * Seven days in milliseconds: 7 * 24 * 3600 * 1000 = 604,800,000, which still fits in an Int.
     */
    private val EFFECTIVE_TIME = 7 * 24 * 3600 * 1000
    private val TAG = "AdVideoCachePresenter"
    private val tmpFormat = ".tmp"

    companion object {
        /**
         * One shared instance, created on first access under a lock; Java sees it as instance()
         * and getInstance().
         */
        @get:JvmName("instance")
        val instance: AdVideoCacheHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AdVideoCacheHelper()
        }

        @JvmStatic
        fun getInstance() = instance
    }

    private fun clearCache() {
        val file = File(videoDir)
        val files = file.listFiles()
        // listFiles returns null when the directory is missing or is not a directory, so this also
        // covers a cache folder that was never created.
        if (files == null || files.isEmpty()) {
            Log.d(TAG, "clearCache: cache is null")
            return
        }
        file.listFiles().map {
            val lastModified = it.lastModified()
            // A file modified eight days ago is about 691,200,000 ms old, which exceeds
            // 604,800,000, so it is deleted.
            if (System.currentTimeMillis() - lastModified > EFFECTIVE_TIME) {
                it.delete()
                Log.d(TAG, "delete video cache: ${it.name}")
            }
        }
    }

    private fun downLoadVideo(
        url: String?,
        fileName: String,
        listener: Function1<String, Void>?
    ) {
        // For a null or empty URL nothing downloads and the listener is not called.
        if (url == null || url.isEmpty()) {
            return
        }
        val downLoadListener = object : DownLoadTask.DownLoadListener<Any> {
            override fun onSuccess(data: Any?, status: Int) {
                Log.d("frytest", "download success")
                // The listener fires only after the .tmp file is renamed. Failures pass "" to it.
                val tmpFile = File(videoDir, fileName + tmpFormat)
                if (tmpFile.exists()) {
                    val file = File(videoDir, fileName)
                    tmpFile.renameTo(file)
                    listener?.invoke(file.absolutePath)
                }
            }

            override fun onDownLoadStart() {
            }

            override fun onFailure(data: Any?, e: Throwable?) {
                Log.d(TAG, "download failed: ${e?.message}")
                listener?.invoke("")
            }

            override fun updateProgress(data: Any?, current: Long, total: Long) {
            }
        }
        // If this URL is already downloading, no second download starts, and this call's listener
        // is not called.
        if (!DownloadManager.getInstance().isDownloading(url)) {
            DownloadManager.getInstance().download(
                url,
                downLoadListener,
                videoDir,
                fileName + tmpFormat,
                false
            )
        }
    }

    private fun getFileName(url: String?): String {
        if (url == null || url.isEmpty()) {
            return ""
        }
        // Takes the last path segment: "a/b/c.mp4" gives c.mp4, while "c.mp4" with no slash has
        // one part and is rejected.
        val split = url.split("/")
        if (split.size < 2) {
            return ""
        }
        // A name must end in mp4, so a trailing query such as "c.mp4?x=1" yields an empty name.
        if (split[split.size - 1].endsWith("mp4")) {
            return split[split.size - 1]
        }
        return ""
    }

    fun getVideoCache(url: String?): String {
        val fileName = getFileName(url)
        if (fileName.isEmpty()) {
            return ""
        }
        // On a miss the caller gets "" now, and the download runs without a listener so a later
        // call can find the file.
        val file = File(videoDir + fileName)
        var path = ""
        if (file.exists()) {
            path = file.absolutePath
        } else {
            downLoadVideo(url, fileName, null)
        }
        return path
    }

    fun getVideoCacheWithListener(url: String?, listener: Function1<String, Void>) {
        val fileName = getFileName(url)
        if (fileName.isEmpty()) {
            // An unusable URL reports "" at once, the same value a failed download reports.
            listener.invoke("")
            return
        }
        val file = File(videoDir + fileName)
        if (file.exists()) {
            listener.invoke(file.absolutePath)
        } else {
            downLoadVideo(url, fileName, listener)
        }
    }

    fun checkPastDueCache() {
        // Cleanup is handed to AppThreadExecutor's normal-task queue and does not run inline here.
        AppThreadExecutor.getInstance().executeNormalTask {
            clearCache()
        }
    }
}
