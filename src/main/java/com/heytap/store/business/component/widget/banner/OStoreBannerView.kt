package com.heytap.store.business.component.widget.banner

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.heytap.store.base.widget.banner.listener.OnPageChangeListener
import com.heytap.store.base.widget.recycler.BannerIndicatorView
import com.heytap.store.business.component.adapter.banner.OStoreBannerViewAdapter
import com.heytap.store.business.component.entity.BannerDetail

/**
 * A paged banner: its items in a [ViewPager2] that loops endlessly and turns by itself every [loopTime] ms
 * while [isAutoLoop], with dots that follow the real item.
 */
class OStoreBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val viewPager2 = ViewPager2(context)

    /** The pager's own list. */
    val recyclerView: RecyclerView get() = viewPager2.getChildAt(0) as RecyclerView

    var isAutoLoop = true
    var loopTime = 3000L

    private var indicator: BannerIndicatorView? = null
    private var pageChangeListener: OnPageChangeListener? = null
    private var disallowParentInterceptDown = false

    private val turnPage = object : Runnable {
        override fun run() {
            if ((viewPager2.adapter?.itemCount ?: 0) > 1) viewPager2.currentItem = viewPager2.currentItem + 1
            postDelayed(this, loopTime)
        }
    }

    init {
        addView(viewPager2, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                indicator?.onPageSelected(getRealPosition(position))
                pageChangeListener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                pageChangeListener?.onPageScrollStateChanged(state)
            }
        })
    }

    /** Shows [details] from the first one, rounded by [itemCorners]; a tap reports (2, page, item index). */
    fun setData(
        details: List<BannerDetail>,
        indicator: BannerIndicatorView?,
        itemCorners: Float,
        clickAction: ((Int, Long, Int) -> Unit)?
    ) {
        this.indicator = indicator
        viewPager2.adapter = OStoreBannerViewAdapter(details.toMutableList(), this, itemCorners).apply {
            mClickAction = clickAction
        }
        indicator?.setDotsCount(details.size)
        indicator?.visibility = if (details.size > 1) VISIBLE else GONE
        if (details.size > 1) {
            // far into the endless range, on a first item, so it can be swiped either way
            val middle = Int.MAX_VALUE / 2
            viewPager2.setCurrentItem(middle - middle % details.size, false)
        }
    }

    fun setMOnPageChangeListener(listener: OnPageChangeListener?) {
        pageChangeListener = listener
    }

    val currentItem: Int get() = viewPager2.currentItem

    fun setCurrentItem(item: Int, smoothScroll: Boolean) = viewPager2.setCurrentItem(item, smoothScroll)

    /** The item index the page [position] shows. */
    fun getRealPosition(position: Int): Int {
        val count = (viewPager2.adapter as? OStoreBannerViewAdapter)?.getRealCount() ?: 0
        return if (count > 0) position % count else position
    }

    fun findFirstPosition(): Int = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1

    fun start() {
        stop()
        if (isAutoLoop) postDelayed(turnPage, loopTime)
    }

    fun stop() {
        removeCallbacks(turnPage)
    }

    /** With true, a touch that starts on the banner keeps its parent from taking the gesture. */
    fun setDisallowParentInterceptDownEvent(disallow: Boolean) {
        disallowParentInterceptDown = disallow
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (disallowParentInterceptDown && ev.actionMasked == MotionEvent.ACTION_DOWN) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }
}
