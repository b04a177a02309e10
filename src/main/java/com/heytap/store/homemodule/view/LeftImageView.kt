/*
 * Shows one image from a string source, using a LoadImageView for sources ending in ".json" and a
 * plain ImageView filled through ImageLoader for anything else. Every constructor adds both
 * children at full size in the same order, and setImageResource keeps at most one of them visible.
 */
package com.heytap.store.homemodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.heytap.store.base.widget.view.LoadImageView
import com.heytap.store.platform.imageloader.ImageLoader

class LeftImageView : FrameLayout {
    /**
     * Used only for ".json" sources; it is added first, so it is drawn beneath imageView.
     */
    private val lotieImageView = LoadImageView(context)
    private val imageView = ImageView(context)

    constructor(context: Context) : super(context) {
        addView(lotieImageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(lotieImageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addView(lotieImageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }

    /**
     * Picks the child by suffix: "anim.json" goes to lotieImageView, while "a.png" or an http URL
     * goes through ImageLoader with CENTER_CROP; null or "" hides both and leaves the frame blank.
     * Each call sets both visibilities, so switching sources hides the child used before.
     */
    fun setImageResource(str: String?) {
        if (str == null || str.isEmpty()) {
            lotieImageView.visibility = View.GONE
            imageView.visibility = View.GONE
        } else if (str.endsWith(".json")) {
            lotieImageView.setImageResource(str)
            lotieImageView.visibility = View.VISIBLE
            imageView.visibility = View.GONE
        } else {
            ImageLoader.load(str).scaleType(ImageView.ScaleType.CENTER_CROP).into(imageView)
            lotieImageView.visibility = View.GONE
            imageView.visibility = View.VISIBLE
        }
    }
}
