/*
 * A linear layout that pages one item at a time. A PagerSnapHelper attached to the given
 * RecyclerView settles scrolls on a single page, and currentPosition records that page when
 * scrolling stops. A main-thread Handler runs turnPage every interval while running,
 * smooth-scrolling to the next adapter position at a speed set by timeSmooth. resume and pause
 * start and stop it, either directly or from lifecycle events once the manager is added as an
 * observer. getRealPosition folds adapter positions onto realCount items by remainder.
 */
package com.heytap.store.base.widget.recycler

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A paging banner: one item a page, snapped, turning to the next page every [interval] ms while
 * resumed. The adapter may repeat its [realCount] items; [getRealPosition] maps back to them.
 */
class BannerLayoutManager(
    context: Context,
    private val recyclerView: RecyclerView?,
    realCount: Int,
    orientation: Int,
    firstPosition: Int
) : CrashCatchLinearLayoutManager(context, orientation, false), LifecycleEventObserver {

    constructor(context: Context, recyclerView: RecyclerView?, orientation: Int) : this(context, recyclerView, 0, orientation, 0)

    interface OnScrollStartListener {
        fun onScrollStart(v: View, position: Int)
    }

    val snapHelper = PagerSnapHelper()

    /** The position the banner starts at. */
    var firstPosition: Int = firstPosition
        private set

    /** The number of real items (the adapter may hold them repeated). */
    var realCount: Int = realCount
        /**
         * The renamed setter keeps the property from clashing with setRealCount(Int) below on the
         * JVM.
         */
        @JvmName("changeRealCount") set

    /** The adapter position of the page shown. */
    var currentPosition: Int = firstPosition
        private set

    /** False while paused or destroyed: the pages do not turn. */
    private var running = false

    var interval: Long = 3000L
    private var timeSmooth = 150f
    private var listener: OnScrollStartListener? = null
    private val handler = Handler(Looper.getMainLooper())
    private val turnPage = object : Runnable {
        override fun run() {
            val count = itemCount
            // Paused, or with one page or none, the loop ends. At the last position it does not
            // scroll but still reposts itself.
            if (!running || count <= 1) return
            val next = currentPosition + 1
            if (next < count) recyclerView?.smoothScrollToPosition(next)
            handler.postDelayed(this, interval)
        }
    }

    init {
        recyclerView?.let {
            // attachToRecyclerView throws if the list already has a fling listener, so it is
            // cleared first.
            it.onFlingListener = null
            snapHelper.attachToRecyclerView(it)
        }
    }

    fun setRealCount(count: Int) {
        realCount = count
    }

    fun setFirstPosition(position: Int) {
        firstPosition = position
        currentPosition = position
    }

    /** Milliseconds a smooth scroll takes per inch; larger turns pages more slowly. */
    fun setTimeSmooth(millisPerInch: Float) {
        timeSmooth = millisPerInch
    }

    fun setOnScrollStartListener(listener: OnScrollStartListener?) {
        this.listener = listener
    }

    /**
     * With 5 real items repeated, adapter position 12 maps to 12 % 5 = 2; with realCount 0 the
     * position is returned as is.
     */
    fun getRealPosition(position: Int): Int = if (realCount > 0) position % realCount else position

    /** True when the page at [position] is laid out. */
    fun available(position: Int): Boolean = findViewByPosition(position) != null

    override fun scrollToPosition(position: Int) {
        // A jump may not pass through the idle-state check below, so the page is recorded here.
        currentPosition = position
        super.scrollToPosition(position)
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // Milliseconds per pixel: timeSmooth ms per inch divided by pixels per inch, so 150 at
            // 480 dpi gives 0.3125 ms per pixel.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float = timeSmooth / displayMetrics.densityDpi
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // The page is whichever view the snap helper would settle on; with nothing laid out,
            // nothing changes.
            val snapView = snapHelper.findSnapView(this) ?: return
            val position = getPosition(snapView)
            // Only a change of page is reported, after scrolling settles, with the page's view and
            // its real item index.
            if (position != currentPosition) {
                currentPosition = position
                listener?.onScrollStart(snapView, getRealPosition(position))
            }
        }
    }

    fun resume() {
        // Without this guard a second post would turn pages twice per interval.
        if (running) return
        running = true
        handler.postDelayed(turnPage, interval)
    }

    fun pause() {
        running = false
        handler.removeCallbacks(turnPage)
    }

    fun onResume() = resume()

    fun onPause() = pause()

    fun onDestroy() {
        pause()
        listener = null
    }

    /**
     * As a lifecycle observer, ON_RESUME starts turning, ON_PAUSE stops it, and ON_DESTROY also
     * drops the listener.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> onPause()
            Lifecycle.Event.ON_DESTROY -> onDestroy()
            else -> Unit
        }
    }

    companion object {
        const val HORIZONTAL = RecyclerView.HORIZONTAL
        const val VERTICAL = RecyclerView.VERTICAL
    }
}
