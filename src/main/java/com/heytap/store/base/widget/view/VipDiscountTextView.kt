package com.heytap.store.base.widget.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

/** A member's price line: the membership tip, then the discounted price. */
class VipDiscountTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    private val vipTip = text(Color.parseColor("#8A5A1E"))
    private val discountTip = text(Color.parseColor("#F2371D"))

    init {
        orientation = HORIZONTAL
        addView(vipTip)
        addView(discountTip)
    }

    private fun text(color: Int) = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        setTextColor(color)
        setPadding(0, 0, (4 * resources.displayMetrics.density).toInt(), 0)
    }

    /** Puts the discounted price under the tip (narrow cards) or beside it. */
    fun setVertical(vertical: Boolean) {
        orientation = if (vertical) VERTICAL else HORIZONTAL
    }

    fun setVipTip(tip: String) {
        vipTip.text = tip
    }

    fun setDiscountTip(tip: String) {
        discountTip.text = tip
    }
}
