package com.platform.usercenter.store.home.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** The nearby shop's service labels, in one row. */
class StoreLableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = HORIZONTAL
    }

    /** Shows [labels] in place of the ones shown before. */
    fun setData(labels: List<TextView>) {
        removeAllViews()
        labels.forEach { addView(it) }
    }
}
