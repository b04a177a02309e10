package com.heytap.store.business.component.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide

/** A lattice card's background: a picture, or a looping Lottie animation for a ".json" link; empty clears it. */
class ProductLatticeLoaddingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {

    fun load(url: String?) {
        cancelAnimation()
        Glide.with(this).clear(this)
        setImageDrawable(null)
        if (url.isNullOrEmpty()) return
        if (url.substringBefore('?').endsWith(".json")) {
            setAnimationFromUrl(url)
            repeatCount = ValueAnimator.INFINITE
            playAnimation()
        } else {
            Glide.with(this).load(url).into(this)
        }
    }
}
