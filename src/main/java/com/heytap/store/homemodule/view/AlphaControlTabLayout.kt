/*
 * A TabLayout that ignores touches while it is faded. Each setAlpha call records whether the new
 * alpha is above a threshold, and dispatchTouchEvent swallows events while it is not.
 */
package com.heytap.store.homemodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.tabs.TabLayout

/**
 * 根据透明度控制事件分发
 */
class AlphaControlTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr), IAlphaControlViewGroup {
    private var touchable = true
    /**
     * Default cut-off. A new value set through setAlphaThreshold only takes effect at the next
     * setAlpha call.
     */
    private var threshold = 0.8f

    override fun setAlphaThreshold(targetAlpha: Float) {
        threshold = targetAlpha
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (touchable) {
            super.dispatchTouchEvent(ev)
        } else true
    }

    override fun setAlpha(alpha: Float) {
        // The comparison is strict, so with the default threshold an alpha of exactly 0.8 still
        // blocks touches.
        touchable = alpha > threshold
        super.setAlpha(alpha)
    }

}
