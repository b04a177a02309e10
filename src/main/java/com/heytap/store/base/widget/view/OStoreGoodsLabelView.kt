/*
 * Styles itself once, at construction: centred white 10dp text on a filled background with rounded
 * corners, padded at the sides only. The 4dp padding and the 2dp radius are turned into pixels
 * with the screen density, e.g. 12 px and 6 px at density 3.
 */
package com.heytap.store.base.widget.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** The label laid over a product's picture (for example "即将售罄"). */
class OStoreGoodsLabelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        setTextColor(Color.WHITE)
        val pad = (4 * resources.displayMetrics.density).toInt()
        setPadding(pad, 0, pad, 0)
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#CCF2371D"))
            cornerRadius = 2 * resources.displayMetrics.density
        }
    }
}
