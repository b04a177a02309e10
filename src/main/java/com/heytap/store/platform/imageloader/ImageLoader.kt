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
    @JvmStatic
    fun load(source: Any?): LoadStep = LoadStep(source)

    /** As [load]; Glide takes the context from the view it loads into. */
    fun load(context: Context, source: Any): LoadStep = LoadStep(source)

    /** Loads [source] into [view] with no options. */
    fun load(source: Any, view: ImageView) = LoadStep(source).into(view)

    class LoadStep(private val source: Any?) {
        private var failure: Int? = null
        private var placeholder: android.graphics.drawable.Drawable? = null
        private var placeholderColor: Int? = null
        private var corners: Int = 0
        private var placeholderRes: Int? = null
        private var scaleType: ImageView.ScaleType? = null
        private var cornerRadii: FloatArray? = null
        private var circle = false

        /** The image shown when loading fails. */
        fun failure(res: Int): LoadStep = apply { failure = res }

        /** Shown while loading. */
        fun placeholder(drawable: android.graphics.drawable.Drawable): LoadStep = apply { placeholder = drawable }

        /** A drawable resource shown while loading. */
        fun placeholder(res: Int): LoadStep = apply { placeholderRes = res }

        /** A colour resource shown while loading. */
        fun placeholderColor(res: Int): LoadStep = apply { placeholderColor = res }

        /** Rounds the image's corners by [px] pixels. */
        fun corners(px: Int): LoadStep = apply { corners = px }

        /** Rounds each corner by its own radius in pixels: top left, top right, bottom right, bottom left. */
        fun corners(topLeft: Number, topRight: Number, bottomRight: Number, bottomLeft: Number): LoadStep =
            apply { cornerRadii = floatArrayOf(topLeft.toFloat(), topRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat()) }

        /** Crops the picture to a circle. */
        fun asCircle(): LoadStep = apply { circle = true }

        /** How the picture is fitted into the view. */
        fun scaleType(type: ImageView.ScaleType): LoadStep = apply { scaleType = type }

        fun into(view: ImageView) {
            scaleType?.let { view.scaleType = it }
            var request = Glide.with(view).load(source)
            failure?.let { request = request.error(it) }
            (placeholder ?: placeholderColor?.let { android.graphics.drawable.ColorDrawable(androidx.core.content.ContextCompat.getColor(view.context, it)) })
                ?.let { request = request.placeholder(it) }
            placeholderRes?.let { request = request.placeholder(it) }
            if (corners > 0) request = request.transform(com.bumptech.glide.load.resource.bitmap.RoundedCorners(corners))
            cornerRadii?.let { request = request.transform(com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners(it[0], it[1], it[2], it[3])) }
            if (circle) request = request.circleCrop()
            request.into(view)
        }

        /** Loads the picture as a bitmap and hands it to [listener], which shows it. */
        fun into(view: ImageView, listener: SimpleRequestListener) {
            var request = Glide.with(view).asBitmap().load(source)
            placeholderRes?.let { request = request.placeholder(it) }
            request.into(object : com.bumptech.glide.request.target.CustomViewTarget<ImageView, android.graphics.Bitmap>(view) {
                override fun onResourceReady(resource: android.graphics.Bitmap, transition: com.bumptech.glide.request.transition.Transition<in android.graphics.Bitmap>?) =
                    listener.onReady(resource)

                override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) =
                    listener.onFailure(null)

                override fun onResourceLoading(placeholder: android.graphics.drawable.Drawable?) {
                    placeholder?.let { view.setImageDrawable(it) }
                }

                override fun onResourceCleared(placeholder: android.graphics.drawable.Drawable?) = Unit
            })
        }
    }
}
