package com.heytap.store.base.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView

/**
 * The toolbar's custom icon: a picture ([mImageView]) or an animation ([mAnimView]) laid over each
 * other; the caller shows one of them. [mStyle] says which source is shown (0 picture, 1 gif,
 * 2 animation) and [mDefaultUrl] its address.
 */
class ToolbarCustomIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var mStyle: Int = 0
    var mDefaultUrl: String = ""

    val mImageView: ImageView = ImageView(context)
    val mAnimView: LottieAnimationView = LottieAnimationView(context)

    init {
        val lp = { LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER) }
        addView(mImageView, lp())
        addView(mAnimView, lp())
    }
}
