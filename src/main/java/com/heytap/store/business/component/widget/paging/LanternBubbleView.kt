package com.heytap.store.business.component.widget.paging

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * The label bubble over a navigation icon. Its tail corner (the square one) points down to the
 * icon: bottom-left over an icon above its title, bottom-right beside an icon on the left.
 */
class LanternBubbleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val radius = resources.displayMetrics.density * 8

    init {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
        gravity = Gravity.CENTER
        maxLines = 1
        val padding = (resources.displayMetrics.density * 4).toInt()
        setPadding(padding, 0, padding, 0)
    }

    fun setData(text: String, tailLeft: Boolean) {
        this.text = text
        background = GradientDrawable().apply {
            setColor(0xFFF2463B.toInt())
            cornerRadii = if (tailLeft) {
                floatArrayOf(radius, radius, radius, radius, radius, radius, 0f, 0f)
            } else {
                floatArrayOf(radius, radius, radius, radius, 0f, 0f, radius, radius)
            }
        }
    }
}
