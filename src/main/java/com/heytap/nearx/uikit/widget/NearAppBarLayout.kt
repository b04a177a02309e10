package com.heytap.nearx.uikit.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout

/** The kit's app bar; its background fades in as the page under it scrolls. */
open class NearAppBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppBarLayout(context, attrs) {

    /** Sets how far the background has faded in, from 0 (clear) to 1 (opaque). */
    fun dispatchScaleRange(alpha: Float) {
        background?.mutate()?.alpha = (alpha.coerceIn(0f, 1f) * 255).toInt()
    }
}
