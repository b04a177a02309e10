/*
 * Builds an icon-over-label item in code: a vertical, centered column of an ImageView and a 12 sp
 * centered TextView. The setters pass the colour, text, image and click listener straight to those
 * children or to the item.
 */
package com.heytap.store.base.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.oneplus.member.R

/** A dialog item: an icon over its label, the whole item clickable. */
class ILinearLayoutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * These ids let findViewById with dialog_btn and dialog_txt reach the children.
     */
    private val icon = ImageView(context).apply { id = R.id.dialog_btn }
    private val label = TextView(context).apply {
        id = R.id.dialog_txt
        textSize = 12f
        gravity = Gravity.CENTER
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(icon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * The listener goes on the whole item, not just on the icon.
     */
    fun setOnClick(listener: OnClickListener?) = setOnClickListener(listener)

    fun setTextColor(color: Int) = label.setTextColor(color)

    fun setTextView(text: CharSequence?) {
        label.text = text
    }

    fun setImageBtnBg(resId: Int) = icon.setImageResource(resId)
}
