/*
 * Shows a text with a small picture in front of it. setRichTextWithUrl sets the plain text at
 * once, then has Glide load the picture into a target. When the picture is ready, the target
 * scales it to the text size and lays it as an ImageSpan over the first of two leading spaces. The
 * target is kept so the next call clears the earlier request before starting its own.
 */
package com.heytap.store.product_support.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** A text led by an icon loaded from a URL, drawn inline at the text's height. */
class IconTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    private var iconTarget: CustomTarget<Drawable>? = null

    fun setRichTextWithUrl(url: String, content: String) {
        text = content
        Glide.with(this).clear(iconTarget)
        iconTarget = Glide.with(this).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val height = textSize.toInt()
                // Keeps the aspect ratio at the text's height: a 40x20 picture at a 30 px text
                // size becomes 60x30. A picture without a height is drawn as a square.
                val width = if (resource.intrinsicHeight > 0) resource.intrinsicWidth * height / resource.intrinsicHeight else height
                resource.setBounds(0, 0, width, height)
                text = SpannableStringBuilder("  ").append(content).apply {
                    setSpan(ImageSpan(resource, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) = Unit
        })
    }
}
