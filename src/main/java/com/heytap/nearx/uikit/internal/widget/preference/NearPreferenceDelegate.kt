package com.heytap.nearx.uikit.internal.widget.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import java.util.WeakHashMap

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

/**
 * Gives a preference's row its horizontal padding: the android:paddingLeft/Right of its
 * attributes or style, or what [setHorizontalPadding] sets; a side without one keeps the layout's.
 */
class NearPreferenceDelegate {
    private var paddingLeft = -1
    private var paddingRight = -1

    companion object {
        // The layout's own horizontal padding of each row, kept while the row view lives.
        private val layoutPadding = WeakHashMap<View, IntArray>()
    }

    fun setHorizontalPadding(left: Int, right: Int) {
        paddingLeft = left
        paddingRight = right
    }

    fun loadFromAttribute(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val a = context.obtainStyledAttributes(attrs,
                intArrayOf(android.R.attr.paddingLeft, android.R.attr.paddingRight), defStyleAttr, defStyleRes)
        paddingLeft = a.getDimensionPixelSize(0, -1)
        paddingRight = a.getDimensionPixelSize(1, -1)
        a.recycle()
    }

    fun onBindViewHolder(preference: Preference, holder: PreferenceViewHolder) {
        val row = holder.itemView
        val original = layoutPadding.getOrPut(row) { intArrayOf(row.paddingLeft, row.paddingRight) }
        row.setPadding(if (paddingLeft >= 0) paddingLeft else original[0], row.paddingTop,
                if (paddingRight >= 0) paddingRight else original[1], row.paddingBottom)
    }
}
