// Stands in for the maker's COUI widget: the COUI bottom sheet dialog, here material's BottomSheetDialog.
package com.coui.appcompat.panel

import android.content.Context
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

open class COUIBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {

    private var outsideTouch: View.OnTouchListener? = null

    /** Gets the touches on the dimmed area beside the sheet; returning true keeps the sheet open. */
    fun setOutSideViewTouchListener(listener: View.OnTouchListener?) {
        outsideTouch = listener
        findViewById<View>(com.google.android.material.R.id.touch_outside)?.setOnTouchListener(listener)
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        findViewById<View>(com.google.android.material.R.id.touch_outside)?.setOnTouchListener(outsideTouch)
    }

    fun setDraggable(draggable: Boolean) {
        behavior.isDraggable = draggable
    }

    /** Closes the sheet; this stand-in closes it at once whether [animated] or not. */
    fun dismiss(animated: Boolean) {
        dismiss()
    }
}
