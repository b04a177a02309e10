package com.heytap.store.platform.imageloader

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.heytap.store.platform.tools.ContextGetterUtils

/**
 * The shop's image loader, on Glide: load(source) then the options, then into(view).
 */
object ImageLoader {
    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
        Glide.get(context)
    }

    /** Downloads [url] to Glide's cache (on a worker thread) and tells [listener] the file. */
    @JvmStatic
    fun download(url: String?, listener: DownloadListener) {
        val app = context ?: ContextGetterUtils.getApp()
        Thread {
            try {
                listener.onReady(Glide.with(app).downloadOnly().load(url).submit().get())
            } catch (e: Exception) {
                listener.onFailure(e)
            }
        }.start()
    }

    /** A URL, file, Uri or resource id to load. */
    fun load(source: Any): LoadStep = LoadStep(source)

    class LoadStep(private val source: Any) {
        private var failure: Int? = null

        /** The image shown when loading fails. */
        fun failure(res: Int): LoadStep = apply { failure = res }

        fun into(view: ImageView) {
            var request = Glide.with(view).load(source)
            failure?.let { request = request.error(it) }
            request.into(view)
        }
    }
}
