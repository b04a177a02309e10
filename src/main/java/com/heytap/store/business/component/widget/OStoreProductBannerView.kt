/*
 * Loads one picture at a time into a single ImageView and moves to the next with a Runnable posted
 * on the view's own queue. setBannerData goes back to the first picture. Turning runs only while
 * attached and with two or more pictures, restarts on attach and stops on detach.
 */
package com.heytap.store.business.component.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.heytap.store.platform.imageloader.ImageLoader

/** A small product carousel: shows its pictures one after another, turning every [loopTime] ms while on screen. */
class OStoreProductBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private var urls: List<String> = emptyList()
    var currentIndex = 0
        private set
    var loopTime = 2000L

    private val turn = object : Runnable {
        override fun run() {
            // Wraps at the end: with 3 urls, index 2 becomes 0. restart posts this only for two or
            // more urls, so the size is not zero here.
            currentIndex = (currentIndex + 1) % urls.size
            show()
            postDelayed(this, loopTime)
        }
    }

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setBannerData(list: List<String>) {
        urls = list.toList()
        currentIndex = 0
        show()
        restart()
    }

    private fun show() {
        urls.getOrNull(currentIndex)?.let { ImageLoader.load(it).into(imageView) }
    }

    private fun restart() {
        removeCallbacks(turn)
        if (isAttachedToWindow && urls.size > 1) postDelayed(turn, loopTime)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restart()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(turn)
        super.onDetachedFromWindow()
    }
}
