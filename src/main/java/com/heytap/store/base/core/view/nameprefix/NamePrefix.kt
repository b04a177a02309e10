@file:JvmName("NamePrefixKt")
package com.heytap.store.base.core.view.nameprefix

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.heytap.store.platform.imageloader.ImageLoader

/** A product name led by a label picture ([labelUrl]); the name's first line leaves room for it. */
fun setPrefix(nameView: TextView, labelView: ImageView, labelUrl: String?, title: String?) {
    if (labelUrl.isNullOrEmpty()) {
        labelView.visibility = View.GONE
        nameView.text = title
        return
    }
    labelView.visibility = View.VISIBLE
    ImageLoader.load(labelUrl).into(labelView)
    val width = labelView.layoutParams?.width?.takeIf { it > 0 } ?: (nameView.textSize * 2).toInt()
    nameView.text = indented(title.orEmpty(), width + (4 * nameView.resources.displayMetrics.density).toInt())
}

/**
 * A product name led by its tags, laid in [tagsLayout] over the name's first line; tags that
 * would leave the name less than a third of [width] are left out.
 */
fun setTagsPrefix(nameView: TextView, tagsLayout: LinearLayout, tags: List<String>, title: String, width: Int) {
    tagsLayout.removeAllViews()
    val density = nameView.resources.displayMetrics.density
    var used = 0
    for (tag in tags.filter { it.isNotEmpty() }) {
        val tv = TextView(nameView.context).apply {
            text = tag
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            setTextColor(Color.parseColor("#F2371D"))
            setPadding((3 * density).toInt(), 0, (3 * density).toInt(), 0)
        }
        val tagWidth = tv.paint.measureText(tag).toInt() + (10 * density).toInt()
        if (width > 0 && used + tagWidth > width * 2 / 3) break
        tagsLayout.addView(tv)
        used += tagWidth
    }
    tagsLayout.visibility = if (used > 0) View.VISIBLE else View.GONE
    nameView.text = if (used > 0) indented(title, used) else title
}

private fun indented(text: String, first: Int) = SpannableString(text).apply {
    setSpan(LeadingMarginSpan.Standard(first, 0), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
}
