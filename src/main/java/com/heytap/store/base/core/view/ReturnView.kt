/*
 * Draws a horizontal bar on a rounded, translucent black background, holding an image view and a
 * white 12 sp text view. setDefaultPropertiesForPic and setDefaultPropertiesForText each choose
 * which child shows and set the bar's padding, so a caller picks one mode after filling in the
 * content. The URL form of setIcon reports a failed load through ShowContextCallBack.
 */
package com.heytap.store.base.core.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.heytap.store.base.core.util.DisplayUtil

/** The floating "back to the app that opened us" button: an icon or a text on a rounded bar. */
class ReturnView(context: Context) : LinearLayout(context) {
    /**
     * Told when the picture at the URL cannot be loaded.
     */
    interface ShowContextCallBack {
        fun onFailureLoadImg()
    }

    private val icon = ImageView(context)
    private val text = TextView(context)
    /**
     * Stays null until set, and while null a failed load goes unreported.
     */
    private var callBack: ShowContextCallBack? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#CC000000"))
            cornerRadius = DisplayUtil.dip2px(16f).toFloat()
        }
        text.setTextColor(Color.WHITE)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        addView(icon)
        addView(text)
    }

    fun setShowContextCallBack(callBack: ShowContextCallBack) {
        this.callBack = callBack
    }

    /** Loads the picture at [url]; when it fails the callback shows the text instead. */
    fun setIcon(url: String) {
        Glide.with(context).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                callBack?.onFailureLoadImg()
                // Returning false lets Glide go on with its own failure handling on the target,
                // such as showing any error drawable.
                return false
            }

            // Returning false lets Glide put the drawable into the image view as usual.
            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = false
        }).into(icon)
    }

    fun setIcon(drawable: Drawable) {
        icon.setImageDrawable(drawable)
    }

    fun setText(content: String?) {
        text.text = content
    }

    fun setDefaultPropertiesForPic() {
        val size = DisplayUtil.dip2px(32f)
        // Fixes the icon at 32 dp square, with 4 dp of padding all round the bar.
        icon.layoutParams = LayoutParams(size, size)
        icon.visibility = View.VISIBLE
        text.visibility = View.GONE
        setPadding(DisplayUtil.dip2px(4f), DisplayUtil.dip2px(4f), DisplayUtil.dip2px(4f), DisplayUtil.dip2px(4f))
    }

    fun setDefaultPropertiesForText() {
        // The text mode gets wider side padding than the picture mode.
        icon.visibility = View.GONE
        text.visibility = View.VISIBLE
        setPadding(DisplayUtil.dip2px(12f), DisplayUtil.dip2px(6f), DisplayUtil.dip2px(12f), DisplayUtil.dip2px(6f))
    }
}
