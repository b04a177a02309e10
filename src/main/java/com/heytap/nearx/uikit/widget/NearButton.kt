package com.heytap.nearx.uikit.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** A flat button whose fill colour is set in code (0 leaves it unfilled), with an optional press animation. */
class NearButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {
    private var animEnable = true

    fun setDrawableColor(color: Int) = setBackgroundColor(color)

    fun setAnimEnable(enable: Boolean) {
        animEnable = enable
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        if (animEnable) animate().scaleX(if (pressed) 0.95f else 1f).scaleY(if (pressed) 0.95f else 1f).setDuration(100).start()
    }
}
