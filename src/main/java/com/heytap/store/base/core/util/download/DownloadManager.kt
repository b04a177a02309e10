/*
 * Runs each download as a task on the shared background pool and keeps the URLs of running
 * downloads in a concurrent set: a URL goes in before its task is queued and comes out once the
 * task ends.
 */
package com.heytap.store.base.core.util.download

import com.heytap.store.base.core.util.thread.AppThreadExecutor
import java.util.concurrent.ConcurrentHashMap

/** Runs downloads in the background, one at a time per URL. */
class DownloadManager private constructor() {
    private val running = ConcurrentHashMap.newKeySet<String>()

    fun isDownloading(url: String?): Boolean = url != null && running.contains(url)

    fun download(url: String, listener: DownLoadTask.DownLoadListener<Any>?, dir: String, fileName: String, resume: Boolean) {
        // The set's add returns false when the URL is already there, so a second call for it is
        // dropped.
        if (!running.add(url)) return
        val task = DownLoadTask(url, listener, dir, fileName, resume)
        AppThreadExecutor.getInstance().executeNormalTask {
            try {
                task.run()
            } finally {
                // This is in finally, so a task that throws still frees its URL for a later
                // download.
                running.remove(url)
            }
        }
    }

    companion object {
        private val INSTANCE = DownloadManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
