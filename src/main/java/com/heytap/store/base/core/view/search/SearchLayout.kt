/*
 * Renders a search bar whose hint area cycles through hot words in a vertical RecyclerView, and
 * shows a plain text hint when there are none. Clicks on the container, the hint area and the
 * quick-search view are forwarded to one OnSearchClickListener. initHotRv fills the list and
 * builds the adapter and BannerLayoutManager only after a delay. startFlipping, stopFlipping and
 * onDestroy pass lifecycle calls to that manager, and getHotWordString reads the title at its
 * current position. The other methods change the bar's background, icon, alpha and quick-search
 * visibility.
 */
package com.heytap.store.base.core.view.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.protobuf.IconDetails
import com.heytap.store.base.widget.recycler.BannerLayoutManager
import com.oneplus.member.R

class SearchLayout : FrameLayout {

    /**
     * Inflated with attachToRoot true, so the returned view is this layout itself; it must stay
     * first because every findViewById field below reads from it during construction.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.pf_core_base_search_layout, this, true)
    private val container = view.findViewById<ConstraintLayout?>(R.id.container)
    private val searchClickLayout = view.findViewById<View?>(R.id.searchClickLayout)
    private val tvQuickSearch = view.findViewById<View?>(R.id.tvQuickSearch)
    private val mainSearchIconView = view.findViewById<ImageView?>(R.id.mainSearchIconView)
    private val hotWordEmpty = view.findViewById<TextView>(R.id.hotWordEmpty)
    private val hotWordRv = view.findViewById<RecyclerView>(R.id.hotWordRv)
    private val hotWordRvParent = view.findViewById<ConstraintLayout?>(R.id.hotWordRvParent)

    /**
     * Both stay null until the delayed block in initHotRv runs, so any call that uses them before
     * then does nothing.
     */
    private var mHotWordAdapter: SearchHotWordAdapter? = null
    private var mHotWordManager: BannerLayoutManager? = null

    /**
     * Each lambda reads listener when the click happens, not when it is registered, so a listener
     * set later through setOnSearchClickListener still gets these clicks; until one is set, clicks
     * are dropped.
     */
    init {
        container?.setOnClickListener {
            listener?.onContainerClick()
        }
        searchClickLayout?.setOnClickListener {
            listener?.onHotWordClick()
        }
        tvQuickSearch?.setOnClickListener {
            listener?.onQuickClick()
        }
    }

    private var listener: OnSearchClickListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setOnSearchClickListener(listener: OnSearchClickListener) {
        this.listener = listener
    }

    fun updateSearchViews(@DrawableRes backgroundResId: Int) {
        container?.background = ContextCompat.getDrawable(context, backgroundResId)
    }

    fun updateSearchIcon(@DrawableRes searchIconResId: Int) {
        mainSearchIconView?.setImageResource(searchIconResId)
    }

    fun updateSearchLayoutAlpha(alpha: Float) {
        container?.alpha = alpha
        mainSearchIconView?.alpha = alpha
        hotWordRv?.alpha = alpha
        hotWordEmpty?.alpha = alpha
        tvQuickSearch?.alpha = alpha
        hotWordRvParent?.alpha = alpha
    }

    fun setQuickSearchVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden quick-search view gives up its space in the
        // layout.
        tvQuickSearch?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun initHotRv(hotWordInfos: List<IconDetails>?) {
        // A null or empty list shows the text hint in place of the list and leaves any existing
        // adapter and manager as they are.
        if (hotWordInfos.isNullOrEmpty()) {
            hotWordEmpty?.visibility = View.VISIBLE
            hotWordRv?.visibility = View.GONE
            return
        }
        hotWordEmpty?.visibility = View.GONE
        hotWordRv?.visibility = View.VISIBLE
        // On the first call these are still null and do nothing; on later calls they refresh the
        // list at once, before the delayed block repeats the same update.
        mHotWordAdapter?.setList(hotWordInfos)
        mHotWordManager?.setRealCount(hotWordInfos.size)
        hotWordRv?.isNestedScrollingEnabled = false
        // Creation waits 400 ms. If initHotRv runs again before then, the null check keeps it to
        // one adapter and one manager, built from the list of whichever queued call runs first.
        // Later queued calls then apply their own lists to them.
        hotWordRv?.postDelayed({
            if (mHotWordAdapter == null) {
                // The manager gets the RecyclerView and the item count, scrolls vertically, and is
                // configured through setTimeSmooth(250f) before it becomes the layout manager.
                mHotWordManager = BannerLayoutManager(
                    context,
                    hotWordRv,
                    hotWordInfos.size,
                    LinearLayoutManager.VERTICAL, 0
                ).apply {
                    setTimeSmooth(250f)
                }
                hotWordRv?.layoutManager = mHotWordManager
                // With no item animator, the RecyclerView plays no add, remove or change
                // animations for its items.
                hotWordRv?.itemAnimator = null
                mHotWordAdapter = SearchHotWordAdapter().apply {
                    setList(hotWordInfos)
                }
                hotWordRv?.adapter = mHotWordAdapter
            } else {
                mHotWordAdapter?.setList(hotWordInfos)
                mHotWordManager?.setRealCount(hotWordInfos.size)
            }
        }, 400)
    }

    fun startFlipping() {
        // Both this and stopFlipping do nothing until the delayed block in initHotRv has created
        // the manager.
        mHotWordManager?.onResume()
    }

    fun stopFlipping() {
        mHotWordManager?.onPause()
    }


    fun onDestroy() {
        mHotWordManager?.onDestroy()
    }

    fun setHotWordDefaultHint(hint: String) {
        hotWordEmpty?.text = hint
    }

    fun getHotWordString(): String {
        // Returns an empty string if no manager exists yet, if the adapter is missing, or if the
        // item at the current position is null or has an empty title.
        val index = mHotWordManager?.currentPosition ?: return ""
        return if (mHotWordAdapter != null
            && mHotWordAdapter?.getItemData(index) != null
            && mHotWordAdapter?.getItemData(index)?.title?.isNotEmpty() == true
        ) {
            mHotWordAdapter?.getItemData(index)?.title ?: ""
        } else {
            ""
        }
    }

    /**
     * 是否没有热词
     */
    fun noHotWords(): Boolean {
        // Counts child views that are laid out, not list items, so it also returns true before the
        // delayed adapter setup has produced any children.
        return hotWordRv?.childCount != null && hotWordRv.childCount <= 0
    }

    interface OnSearchClickListener {
        fun onContainerClick()
        fun onHotWordClick()
        fun onQuickClick()
    }
}
