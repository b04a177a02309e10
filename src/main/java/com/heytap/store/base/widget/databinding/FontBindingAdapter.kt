/*
 * Data binding adapter that gives a TextView an OppoFont typeface, and keeps the current typeface
 * when OppoFontUtils returns none.
 */
@file:JvmName("FontBindingAdapter")

package com.heytap.store.base.widget.databinding

import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.heytap.store.base.widget.font.OppoFont
import com.heytap.store.base.widget.font.OppoFontUtils

@BindingAdapter("android:bind_oppo_font_to_text_view")
fun TextView.bindOppoFont(font: OppoFont) {
    val typeFace = OppoFontUtils.getFont(context, font)
    if (typeFace != null) {
        this.typeface = typeFace
    }
}
