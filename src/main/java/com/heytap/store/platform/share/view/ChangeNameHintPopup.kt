/*
 * A small popup that shows a hint layout 50dp tall and as wide as its content, with a transparent
 * background and outside touches enabled. Its close icon dismisses it, and setOnClickListener puts
 * a listener on the whole content view.
 */
package com.heytap.store.platform.share.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R

class ChangeNameHintPopup(context: Context) : PopupWindow(context) {
    var rootView: View? = null

    init {
        height = SizeUtils.dp2px(50f)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        rootView = LayoutInflater.from(context).inflate(R.layout.pf_core_share_change_name_hint_dialog, null, false)
        // rootView and contentView end up as the same inflated view.
        contentView = rootView

        val closeIv = contentView.findViewById<ImageView>(R.id.iv_close)
        closeIv.setOnClickListener {
            dismiss()
        }
    }

    fun setOnClickListener(listener: View.OnClickListener?) {
        contentView?.setOnClickListener(listener)
    }
}
