package com.heytap.store.base.widget.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide

/** An image view that shows a picture or, for a ".json" link, a Lottie animation, from a URL. */
class LoadImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {

    fun loadUrl(url: String?): Request = Request(url ?: "")

    /** Shows the picture or animation at [url]; an empty one clears the view. */
    fun setImageResource(url: String) = loadUrl(url).intoTarget()

    inner class Request(private val url: String) {
        private var autoPlay = false

        fun autoPlay(): Request = apply { autoPlay = true }

        fun intoTarget() {
            if (url.substringBefore('?').endsWith(".json")) {
                Glide.with(this@LoadImageView).clear(this@LoadImageView)
                setAnimationFromUrl(url)
                repeatCount = ValueAnimator.INFINITE
                if (autoPlay) playAnimation()
            } else {
                Glide.with(this@LoadImageView).load(url).into(this@LoadImageView)
            }
        }
    }
}
