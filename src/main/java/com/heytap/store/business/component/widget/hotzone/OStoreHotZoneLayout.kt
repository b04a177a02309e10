/*
 * Lays overlay views over a FIT_XY background picture at margins taken from the entities, and
 * turns taps into zone callbacks. Overlays are tagged by kind, so addPicView and addCarouserView
 * each replace only their own. Each carousel turns on its own main-thread Handler, all started and
 * stopped together, and they stop on detach.
 */
package com.heytap.store.business.component.widget.hotzone

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.heytap.store.business.component.entity.HotZoneCarouserEntity
import com.heytap.store.business.component.entity.HotZoneItemEntity
import com.heytap.store.business.component.entity.HotZonePicEntity
import com.heytap.store.business.component.view.OStoreReserveView
import com.heytap.store.platform.imageloader.ImageLoader

/**
 * A hot zone: a picture whose link areas report their place when tapped (the topmost level wins), with pictures,
 * product carousels and reserve buttons laid over it at their pixel positions.
 */
class OStoreHotZoneLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val picture = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }
    private var zones: List<HotZoneItemEntity> = emptyList()
    private var zoneClick: ((Int) -> Unit)? = null
    private val carousels = mutableListOf<Carousel>()
    private var downX = 0f
    private var downY = 0f

    init {
        addView(picture, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setBackgroundParams(width: Int, height: Int) {
        picture.layoutParams = LayoutParams(width, height)
    }

    fun setData(bgUrl: String?, items: List<HotZoneItemEntity?>?, click: (Int) -> Unit) {
        picture.setImageDrawable(null)
        bgUrl?.takeIf { it.isNotEmpty() }?.let { ImageLoader.load(it, picture) }
        // Sorting here, not at tap time, makes firstOrNull pick the highest level: zones of level
        // 1 and level 3 that both hold the point give the level 3 one.
        zones = items?.filterNotNull()?.sortedByDescending { it.level } ?: emptyList()
        zoneClick = click
        // Without clickable, the FrameLayout would not take the DOWN, and the UP that reports a
        // zone would never arrive.
        isClickable = zones.isNotEmpty()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> { downX = event.x; downY = event.y }
            // The zone is chosen by the DOWN point, not the UP point, so a drag that ends
            // elsewhere still reports where it started. Both ranges include their ends.
            MotionEvent.ACTION_UP -> zones.firstOrNull { downX in it.startX..it.endX && downY in it.startY..it.endY }
                ?.let { zone -> zoneClick?.invoke(zone.originalPosition) }
        }
        return super.onTouchEvent(event)
    }

    fun addPicView(list: List<HotZonePicEntity?>) {
        removeOverlays(TAG_PIC)
        list.filterNotNull().forEach { pic ->
            addView(ImageView(context).apply {
                tag = TAG_PIC
                scaleType = ImageView.ScaleType.FIT_XY
                pic.url?.takeIf { it.isNotEmpty() }?.let { ImageLoader.load(it, this) }
            }, overlayParams(pic.imgWidth, pic.imgHeight, pic.startX, pic.startY))
        }
    }

    fun addCarouserView(list: List<HotZoneCarouserEntity?>) {
        // The old Carousel objects are dropped next, and their posted turns would otherwise keep
        // loading pictures into views no longer shown.
        stopBanner()
        carousels.clear()
        removeOverlays(TAG_CAROUSEL)
        list.filterNotNull().forEach { entity ->
            val view = ImageView(context).apply { tag = TAG_CAROUSEL; scaleType = ImageView.ScaleType.FIT_CENTER }
            addView(view, overlayParams(entity.viewWidth, entity.viewWidth, entity.startX, entity.startY))
            carousels += Carousel(view, entity.urlLists.orEmpty()).also { it.show(0) }
        }
    }

    fun removeAllReserveBtn() {
        (childCount - 1 downTo 0).map { getChildAt(it) }.filterIsInstance<OStoreReserveView>().forEach { removeView(it) }
    }

    /** Every carousel back on its first picture. */
    fun reset() {
        carousels.forEach { it.show(0) }
    }

    fun startBanner() {
        carousels.forEach { it.start() }
    }

    fun stopBanner() {
        carousels.forEach { it.stop() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopBanner()
    }

    /**
     * Only views carrying the kind's tag are removed, so the background picture, whose tag this
     * class never sets, stays.
     */
    private fun removeOverlays(kind: String) {
        (childCount - 1 downTo 0).map { getChildAt(it) }.filter { it.tag == kind }.forEach { removeView(it) }
    }

    /**
     * Places an overlay by its top-left offset in pixels. Fractions are dropped, so startX 12.7
     * gives a margin of 12.
     */
    private fun overlayParams(width: Int, height: Int, x: Float, y: Float) =
        LayoutParams(width, height).apply { leftMargin = x.toInt(); topMargin = y.toInt() }

    /** One product carousel: shows its pictures in turn every [TURN_MS] while started. */
    private class Carousel(val view: ImageView, val urls: List<String>) {
        /**
         * Posts on the main looper, not on the view, so turns keep coming until stop is called,
         * whether or not the view is attached.
         */
        private val handler = Handler(Looper.getMainLooper())
        var index = 0
            private set
        private val turn = object : Runnable {
            override fun run() {
                show(index + 1)
                handler.postDelayed(this, TURN_MS)
            }
        }

        fun show(i: Int) {
            if (urls.isEmpty()) return
            // The modulo lets callers pass index + 1 freely: with 3 urls, show(3) shows the first
            // again.
            index = i % urls.size
            view.contentDescription = urls[index]
            ImageLoader.load(urls[index], view)
        }

        fun start() {
            stop()
            // A single picture never turns. Any pending turn is cancelled first, so a second start
            // does not double the pace.
            if (urls.size > 1) handler.postDelayed(turn, TURN_MS)
        }

        fun stop() = handler.removeCallbacks(turn)
    }

    private companion object {
        const val TAG_PIC = "hot_zone_pic"
        const val TAG_CAROUSEL = "hot_zone_carousel"
        const val TURN_MS = 3000L
    }
}
