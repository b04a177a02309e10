/*
 * Draws one rounded bar per page in a row, the selected one three dots wide, and keeps the
 * selection in step with one of three sources: a RecyclerView laid out by BannerLayoutManager, a
 * ViewPager2, or a Banner. Each bind sets the dot count and then updates the selected index from a
 * listener. Rebinding the same list or pager first removes the listener added before, so they do
 * not stack. All sizes derive from dot, 4 dp in pixels.
 */
package com.heytap.store.base.widget.recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.heytap.store.base.widget.banner.Banner
import com.heytap.store.base.widget.banner.listener.OnPageChangeListener

/** A row of dots under a banner, the current page's dot drawn wider and solid. */
class BannerIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), OnPageChangeListener {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var dotsCount = 0
    private var selected = 0
    /** The current page's dot, and the others'. */
    var selectedColor = Color.WHITE
    var normalColor = 0x80FFFFFF.toInt()
    private val dot = resources.displayMetrics.density * 4

    fun setDotsCount(count: Int) {
        dotsCount = count
        // Keeps the selection in range for the new count: going from 5 dots to 3 with index 4
        // selected selects 2. With 0 dots, coerceAtLeast keeps the range at 0..0, since coerceIn
        // throws on a range like 0..-1.
        selected = selected.coerceIn(0, (count - 1).coerceAtLeast(0))
        // The measured width depends on the count, so the view is laid out again as well as
        // redrawn.
        requestLayout()
        invalidate()
    }

    /** Dark dots, for a light background. */
    fun setDarkColor(context: Context) {
        selectedColor = 0xFF333333.toInt()
        normalColor = 0x33000000
        invalidate()
    }

    /** Light dots, for a picture behind them. */
    fun setLightColor(context: Context) {
        selectedColor = Color.WHITE
        normalColor = 0x80FFFFFF.toInt()
        invalidate()
    }

    private var pageListener: androidx.recyclerview.widget.RecyclerView.OnScrollListener? = null

    /** Follows the pages of a banner list laid out by a [BannerLayoutManager]: a dot for each real item. */
    fun bindRecyclerView(rv: androidx.recyclerview.widget.RecyclerView) {
        // Only a BannerLayoutManager holds the real count and current page; with any other layout
        // manager the view stays unbound.
        val lm = rv.layoutManager as? BannerLayoutManager ?: return
        setDotsCount(lm.realCount)
        onPageSelected(lm.getRealPosition(lm.currentPosition))
        pageListener?.let { rv.removeOnScrollListener(it) }
        pageListener = object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                // The layout manager hears the idle state before this listener, so currentPosition
                // is already the snapped page when the dot is moved.
                if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                    onPageSelected(lm.getRealPosition(lm.currentPosition))
                }
            }
        }.also { rv.addOnScrollListener(it) }
    }

    private var pageCallback: ViewPager2.OnPageChangeCallback? = null

    /** Follows [pager]'s pages: a dot for each page of its adapter. */
    fun bindViewPager2(pager: ViewPager2) {
        // One dot per adapter page, with positions used as they come and no mapping to real items.
        setDotsCount(pager.adapter?.itemCount ?: 0)
        onPageSelected(pager.currentItem)
        pageCallback?.let { pager.unregisterOnPageChangeCallback(it) }
        pageCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = this@BannerIndicatorView.onPageSelected(position)
        }.also { pager.registerOnPageChangeCallback(it) }
    }

    /** Follows [banner]'s pages. */
    fun bindBanner(banner: Banner<*, *>) {
        // Banner hands its listeners real positions, so the selected index matches a dot directly.
        banner.addOnPageChangeListener(this)
        setDotsCount(banner.realCount)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

    override fun onPageSelected(position: Int) {
        selected = position
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) = Unit

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Room for count plus one dots of width and gap. At 4 px a dot, 3 dots measure (3+1)*4*2 =
        // 32 px, while the drawn row is 12+4+4 plus two 4 px gaps, 28 px.
        val width = if (dotsCount == 0) 0 else ((dotsCount + 1) * dot * 2).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((dot * 1.5f).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        var x = 0f
        val cy = height / 2f
        for (i in 0 until dotsCount) {
            // The selected dot is three dots wide. Each dot is followed by a one-dot gap, and a
            // corner radius of half a dot rounds the ends.
            val w = if (i == selected) dot * 3 else dot
            paint.color = if (i == selected) selectedColor else normalColor
            canvas.drawRoundRect(x, cy - dot / 2, x + w, cy + dot / 2, dot / 2, dot / 2, paint)
            x += w + dot
        }
    }
}
