/*
 * Downloads a URL into dir/fileName as a Runnable. When resuming and the file already exists, it
 * fetches only the bytes after the file's current length and appends them. The listener hears of
 * the start, then one final progress report, then success or failure.
 */
package com.heytap.store.base.core.util.download

import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.util.download.util.IOUtils
import java.io.File
import java.io.FileOutputStream

/** Downloads one URL into a file and reports to its listener. */
class DownLoadTask(
    private val url: String,
    private val listener: DownLoadListener<Any>?,
    private val dir: String,
    private val fileName: String,
    private val resume: Boolean
) : Runnable {

    interface DownLoadListener<T> {
        fun onDownLoadStart()
        fun updateProgress(data: T?, current: Long, total: Long)
        fun onSuccess(data: T?, status: Int)
        fun onFailure(data: T?, e: Throwable?)
    }

    override fun run() {
        listener?.onDownLoadStart()
        try {
            val file = File(dir, fileName)
            file.parentFile?.mkdirs()
            val api = RetrofitManager.getApiService(CommonServerApiService::class.java)
            // With 1000 bytes already on disk, the request asks for "bytes=1000-".
            val from = if (resume && file.exists()) file.length() else 0L
            val response = if (from > 0) api.downloadPartial(url, "bytes=$from-").blockingFirst()
            else api.downloadFileWithDynamicUrlSync(url).execute().let { it.body() ?: throw retrofit2.HttpException(it) }
            response.use { body ->
                val total = from + body.contentLength()
                // The file is appended to only when resuming, so a fresh download overwrites it.
                FileOutputStream(file, from > 0).use { out -> IOUtils.copyLarge(body.byteStream(), out) }
                // Progress is sent once, after the copy, as the full total (1000 + 500 = 1500).
                listener?.updateProgress(url, total, total)
            }
            listener?.onSuccess(url, 200)
        } catch (e: Exception) {
            // Any exception ends here, including the HttpException thrown for a null body.
            listener?.onFailure(url, e)
        }
    }
}
