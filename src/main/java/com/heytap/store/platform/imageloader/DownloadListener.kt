package com.heytap.store.platform.imageloader

import java.io.File

/** Told where a downloaded image was saved, or why the download failed. */
interface DownloadListener {
    fun onReady(resource: File)

    fun onFailure(error: Throwable)
}
