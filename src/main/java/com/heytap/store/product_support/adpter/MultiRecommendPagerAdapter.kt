/*
 * Feeds a ViewPager with one NestedPagerFragment per recommendation tab, built from the list given
 * to setData and the report data given to setStaticData. Each instantiated fragment is recorded in
 * fragments under its position, and the broadcast and per-position methods walk or look up that
 * map. Bumping dataVersion changes every item id, and POSITION_NONE makes the pager rebuild all
 * pages on notifyDataSetChanged.
 */
package com.heytap.store.product_support.adpter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.core.util.valueIterator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.heytap.store.base.widget.recyclerview.ChildRecyclerView
import com.heytap.store.product_support.data.RecommendReportData
import com.heytap.store.product_support.data.RecommendTabEntity
import com.heytap.store.product_support.interfaces.INestedScrollListener
import com.heytap.store.product_support.util.NestedScrollHelper
import com.heytap.store.product_support.widget.NestedPagerFragment

class MultiRecommendPagerAdapter(
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {

    /**
     * Instantiated fragments keyed by pager position, filled in instantiateItem and read by every
     * broadcast or per-position method.
     */
    val fragments = SparseArray<NestedPagerFragment>()
    private val dataList = mutableListOf<RecommendTabEntity>()
    var nestedScrollHelper: NestedScrollHelper? = null
    var nestedScrollListener: INestedScrollListener? = null
    private var reportData: RecommendReportData? = null
    var getCurrentTabPosition: (() -> Int)? = null
    /**
     * Bumped on each setData and stored in the upper 32 bits of every item id.
     */
    private var dataVersion = 0L

    /**
     * Runs only when the FragmentManager holds no fragment for the current item id, and an
     * out-of-range position yields a null entity. The helper, listener and report data are read
     * only here, so they must be set before pages are created, and later changes do not reach
     * existing fragments.
     */
    override fun getItem(position: Int): Fragment {
        val entity = dataList.getOrNull(position)
        return NestedPagerFragment.create(entity, reportData).apply {
            nestedScrollHelper = this@MultiRecommendPagerAdapter.nestedScrollHelper
            nestedScrollListener = this@MultiRecommendPagerAdapter.nestedScrollListener
        }
    }

    override fun getCount(): Int = dataList.size

    /**
     * Version 1 and position 2 give (1 shl 32) or 2 = 4294967298, so after setData the tags differ
     * from the old pages and fresh fragments are built instead of reused.
     */
    override fun getItemId(position: Int): Long = (dataVersion shl 32) or position.toLong()

    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

    fun setData(list: List<RecommendTabEntity>) {
        dataList.clear()
        dataList.addAll(list)
        dataVersion++
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as NestedPagerFragment
        fragments.put(position, fragment)
        // The fragment receives a pair of the outer current tab, or -1 when no provider is set,
        // and its own position.
        fragment.getCurrentTabPosition = {
            Pair(getCurrentTabPosition?.invoke() ?: -1, position)
        }
        fragment.currentTabPosition = position
        return fragment
    }

    private fun scrollTop(fragment: NestedPagerFragment) {
        val rv = fragment.childRv
        rv?.let {
            if (!it.isScrollTop()) {
                it.scrollToPosition(0)
                // The adapter refresh and layout-manager reset run 50 ms after the scroll request;
                // a list already at the top is left untouched.
                it.postDelayed({
                    rv.adapter?.notifyDataSetChanged()
                    fragment.setUpLayoutManager()
                }, 50)
            }
        }
    }

    /**
     * 通知所有fragment滑动到顶部
     */
    fun notifyScrollTop() {
        fragments.valueIterator().forEach {
            scrollTop(it)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        super.destroyItem(container, position, any)
        val fragment = fragments.get(position)
        fragment?.let {
            scrollTop(it)
        }
    }

    fun onLeaveUserVision(position: Int) {
        fragments[position]?.onLeaveUserVision()
    }

    fun onEnterUserVision(position: Int) {
        fragments[position]?.onEnterUserVision()
    }

    fun pauseLiveCard() {
        fragments.valueIterator().forEach {
            // Hidden fragments are skipped when pausing, and only fragments whose user-visible
            // hint is set are resumed.
            if (!it.isHidden) {
                it.pauseLiveCard()
            }
        }
    }

    fun resumeLiveCard() {
        fragments.valueIterator().forEach {
            if (it.userVisibleHint) {
                it.resumeLiveCard()
            }
        }
    }

    fun stayStrategyRefresh(position: Int, exitSource: String) {
        fragments[position]?.stayStrategyRefresh(exitSource)
    }

    fun getChildViewByPosition(position: Int): ChildRecyclerView? {
        return fragments[position]?.childRv
    }

    fun hideCardMaskView() {
        fragments.valueIterator().forEach {
            it.hideCardMaskView()
        }
    }

    fun setStaticData(reportData: RecommendReportData) {
        this.reportData = reportData
    }

    fun onResumeLiveCard(position: Int) {
        // With fragments at positions 0, 1 and 2 and position 1, fragment 1 resumes live content
        // while 0 and 2 pause.
        for (index in 0 until fragments.size()) {
            val key = fragments.keyAt(index)
            val fragment = fragments.valueAt(index)
            if (key == position) {
                fragment.resumeLive()
            } else {
                fragment.pauseLive()
            }
        }
    }

    fun resetData() {
        for (index in 0 until fragments.size()) {
            val key = fragments.keyAt(index)
            val fragment = fragments.valueAt(index)
            fragment.resetData()
        }
    }
}
