/*
 * Setters return the window so that calls chain. setContentView must come before setView or
 * showTopCenter, because both use contentView directly.
 */
package com.platform.usercenter.support.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** A small pop-up with a layout's views, shown centred above an anchor view. */
class CommonPopupWindow(private val context: Context?) :
    PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    init {
        // Being focusable and outside-touchable together lets a tap outside the pop-up or the back
        // key dismiss it.
        isFocusable = true
        isOutsideTouchable = true
    }

    fun setContentView(layoutId: Int): CommonPopupWindow {
        contentView = LayoutInflater.from(context).inflate(layoutId, null)
        return this
    }

    fun <T : View> findViewById(id: Int): T? = contentView?.findViewById(id)

    fun setView(id: Int, listener: View.OnClickListener): CommonPopupWindow {
        contentView.findViewById<View>(id).setOnClickListener(listener)
        return this
    }

    fun setDismissListener(listener: OnDismissListener): CommonPopupWindow {
        setOnDismissListener(listener)
        return this
    }

    fun showTopCenter(anchor: View) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // Worked numbers: an anchor of 300×100 and content of 200×50 give an x offset of
        // (300-200)/2 = 50 and a y offset of -(100+50) = -150, which lifts the pop-up from below
        // the anchor to just above it.
        showAsDropDown(anchor, (anchor.width - contentView.measuredWidth) / 2,
            -(anchor.height + contentView.measuredHeight))
    }
}
