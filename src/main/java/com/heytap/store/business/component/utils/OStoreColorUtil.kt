@file:JvmName("OStoreColorUtilKt")

package com.heytap.store.business.component.utils

import android.graphics.Color
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** The colour of a "#RRGGBB" or "#AARRGGBB" text, or [default] when it is empty or not a colour. */
fun parseColorSafely(color: String?, default: Int): Int =
    if (color.isNullOrEmpty()) default else runCatching { Color.parseColor(color) }.getOrDefault(default)

@JvmName("parseColorSafelyOf")
fun String?.parseColorSafely(default: Int): Int = parseColorSafely(this, default)

/** Clips [view] to a rounded rectangle of [radius] pixels. */
fun addOutlineProvider(view: View, radius: Number) {
    view.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(v: View, outline: Outline) {
            outline.setRoundRect(0, 0, v.width, v.height, radius.toFloat())
        }
    }
    view.clipToOutline = true
}

@JvmName("addOutlineProviderTo")
fun View.addOutlineProvider(radius: Number) = addOutlineProvider(this, radius)

/** Rounds [view]'s corners to [radius] pixels, its content clipped to them. */
fun setRectRadius(view: View, radius: Number) = addOutlineProvider(view, radius)

@JvmName("setRectRadiusOf")
fun View.setRectRadius(radius: Number) = setRectRadius(this, radius)

/** Colours [this] indicator's dots from a "#RRGGBB" text: the current page's dot solid, the others faded; throws on a bad colour. */
fun com.heytap.store.base.widget.recycler.BannerIndicatorView.setOStoreColor(color: String) {
    val parsed = Color.parseColor(color)
    selectedColor = parsed
    normalColor = (parsed and 0x00FFFFFF) or 0x4D000000
    invalidate()
}
