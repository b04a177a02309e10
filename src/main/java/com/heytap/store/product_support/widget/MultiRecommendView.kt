/*
 * Shows a tabbed recommendation section as a vertical LinearLayout: a tab strip inflated from a
 * layout, and a ViewPager created on the first setData. The pages come from a
 * MultiRecommendPagerAdapter built on the host FragmentActivity's fragment manager. setData
 * creates the pager, hands tabs and report data to the adapter, then rebuilds the tabs. Tab clicks
 * move the pager, and page changes run handleTabSelected and select the matching tab.
 * currentPosition is the shared state that the adapter reads back and that exposure, live-card and
 * scroll calls use. When the context is not a FragmentActivity, the adapter is null and every
 * forwarded call does nothing.
 */
package com.heytap.store.product_support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.heytap.nearx.uikit.widget.NearTabLayout
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.widget.recyclerview.ChildRecyclerView
import com.heytap.store.platform.tools.SizeUtils
import com.heytap.store.product_support.adpter.MultiRecommendPagerAdapter
import com.heytap.store.product_support.data.MultiRecommendEntity
import com.heytap.store.product_support.data.RecommendTabEntity
import com.heytap.store.product_support.databinding.PfProductMultiRecommendLayoutBinding
import com.heytap.store.product_support.interfaces.INestedScrollListener
import com.heytap.store.product_support.interfaces.IRecommendView
import com.heytap.store.product_support.util.NestedScrollHelper
import com.heytap.store.product_support.util.ProductSupportConfigUtil
import com.oneplus.member.R

class MultiRecommendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), IRecommendView {
    private val binding: PfProductMultiRecommendLayoutBinding
    /**
     * Null until the first setData; clearCrash sets it back to null so the next setData builds a
     * fresh pager.
     */
    private var viewPager: ViewPager? = null

    // 当前展示的tabLayout 的位置
    var currentPosition = 0
    /**
     * Every use goes through a safe call, so without a FragmentActivity the view shows tabs but no
     * pages.
     */
    private val adapter: MultiRecommendPagerAdapter?
    private val nestedScrollHelper by lazy {
        // Created on first access, from updateData or notifyTabFold, around the tab layout.
        NestedScrollHelper(binding.pfProductRecommendTabLayout)
    }

    // tab是否支持收缩显示
    var tabFoldEnable = true

    // 吸顶的距离
    var padding = 0

    init {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.pf_product_multi_recommend_layout,
                this,
                true
        )

        adapter = if (context is FragmentActivity) {
            MultiRecommendPagerAdapter(context.supportFragmentManager).apply {
                // The lambda reads currentPosition at call time, so the adapter always sees the
                // latest selected tab.
                getCurrentTabPosition = {
                    currentPosition
                }
            }
        } else {
            null
        }
        // The inflated tab strip sits on top; the pager added later by addView goes below it.
        orientation = VERTICAL


    }

    /**
     * Titles that containRecTitle recognises are remapped per section: "mine_personalized",
     * "home_personalized", or the generic mapping for any other id. Titles it does not recognise
     * are returned unchanged.
     */
    private fun getTabTitle(sectionId: String, title: String): String {
        if (ProductSupportConfigUtil.containRecTitle(title)) {
            return when (sectionId) {
                        "mine_personalized" -> {
                            //我的
                            ProductSupportConfigUtil.getMineReTitle(title)
                        }
                        "home_personalized" -> {
                            //首页
                            ProductSupportConfigUtil.getHomeReTitle(title)
                        }
                        else -> {
                            ProductSupportConfigUtil.getReTitle(title)
                        }
                    }
        }
        return title
    }

    /**
     * The old page leaves vision only when the position really changes. currentPosition is updated
     * before the live-card resume and exposure, so both use the new index. Selecting the same
     * position again skips the leave call but still exposes the page.
     */
    private fun handleTabSelected(position: Int) {
        if (currentPosition != position) {
            adapter?.onLeaveUserVision(currentPosition)
        }
        currentPosition = position
        adapter?.onResumeLiveCard(position)
        exposureCurrentPage()

        // 未吸顶时切换tab，子列表回到顶部
        if (top > padding) {
            // top is this view's offset in its parent. With padding 0 and top 120 the section is
            // not pinned, so the new page's list starts from item 0. Once pinned, the list keeps
            // its scroll.
            getCurrentChildRv()?.apply {
                scrollToPosition(0)
            }
        }


    }

    private fun setUpTabLayout(entity: MultiRecommendEntity) {
        val sectionId = entity.reportData.sectionId
        binding.pfProductRecommendTabLayout.run {
            setSelectedTabIndicatorColor(
                    ContextCompat.getColor(
                            context,
                            R.color.widget_black_alpha_90
                    )
            )
            setSelectedTabIndicatorHeight(SizeUtils.dp2px(2f))
            // With 4 tabs the strip scrolls and the parent loses its padding. With 3 or fewer, the
            // tabs are fixed and share the width.
            if (entity.tabs.size > 3) {
                // 可滚动
                tabMode = TabLayout.MODE_SCROLLABLE
                binding.pfProductMultiTabParent.setPadding(0, 0, 0, 0)
            } else {
                // 固定，填满
                tabMode = TabLayout.MODE_FIXED
                tabGravity = TabLayout.GRAVITY_FILL
            }
            // Old tabs are cleared so that a repeated setData does not append duplicates.
            if (tabCount > 0) {
                removeAllTabs()
            }
            for (index in entity.tabs.indices) {
                val newTab = newTab()
                // The index is kept in the tag. The listener reads it back with a safe cast and
                // ignores tabs without an Int tag.
                newTab.tag = index
                newTab.text = getTabTitle(sectionId, entity.tabs[index].title)
                addTab(newTab)
            }
            addOnTabSelectedListener(object : NearTabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: NearTabLayout.Tab) {
                    val index = tab.tag as? Int ?: return
                    // The pager moves only when the adapter has a page at that index.
                    if (adapter != null && adapter.count > index) {
                        viewPager?.setCurrentItem(index, true)
                    }
                }

                override fun onTabUnselected(tab: NearTabLayout.Tab) {

                }

                override fun onTabReselected(tab: NearTabLayout.Tab) {

                }
            })
            // For example, a selectPosition of 5 with 3 tabs leaves the default selection
            // untouched.
            if (tabCount > entity.selectPosition) {
                getTabAt(entity.selectPosition)?.select()
            }
        }
    }

    private fun setUpViewPager(entity: MultiRecommendEntity) {
        if (viewPager == null) {
            // When the host activity's simple class name is "HomeEventsActivity", each
            // NestedPagerFragment already in its fragment manager is removed at once with
            // commitNow. A failure on one fragment is swallowed and the loop goes on.
            if (context is FragmentActivity && context.javaClass.simpleName == "HomeEventsActivity") {
                val fragments = (context as FragmentActivity).supportFragmentManager.fragments
                for (fragment in fragments) {
                    try {
                        if (fragment is NestedPagerFragment) {
                            (context as FragmentActivity).supportFragmentManager.beginTransaction().remove(fragment).commitNow()
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            viewPager = ViewPager(context).apply {
                // The pager's view id comes from the entity rather than being generated.
                id = entity.viewPagerId
                layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
                addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                    ) {
                    }

                    // Keeps the tab strip in step with swipes as well as tab clicks.
                    override fun onPageSelected(position: Int) {
                        handleTabSelected(position)
                        binding.pfProductRecommendTabLayout.getTabAt(position)?.select()
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
            }
            viewPager?.adapter = adapter
            addView(viewPager)
        }


    }

    /**
     * The adapter gets its data before the page index is set. Assigning nestedScrollHelper here is
     * what first creates the lazy helper.
     */
    private fun updateData(entity: MultiRecommendEntity) {
        adapter?.setData(entity.tabs)
        adapter?.setStaticData(entity.reportData)
        adapter?.nestedScrollHelper = nestedScrollHelper
        viewPager?.currentItem = entity.selectPosition
    }

    private fun updatePadTabWidth() {
        if (!DisplayUtil.isPadWindow()) {
            return
        }
        // On pad windows only, the tab layout's private requestedTabMinWidth field is set through
        // reflection to a dimension resource.
        val minWidth = TabLayout::class.java.getDeclaredField("requestedTabMinWidth").apply {
            isAccessible = true
        }
        minWidth[binding.pfProductRecommendTabLayout] =
                context.resources.getDimension(R.dimen.pf_product_recommend_tab_pad_min_width)
                        .toInt()
    }

    /**
     * Removes each fragment the adapter holds with commitNow, ignoring failures. It then drops the
     * first ViewPager child and nulls the reference, so the next setData rebuilds the pager.
     */
    fun clearCrash() {
        if (context !is FragmentActivity) {
            return
        }
        adapter?.fragments?.run {
            for (index in 0 until size()) {
                val fragment: NestedPagerFragment? = valueAt(index)
                try {
                    if (fragment is NestedPagerFragment) {
                        (context as FragmentActivity).supportFragmentManager.beginTransaction()
                            .remove(fragment).commitNow()
                    }
                } catch (e: Exception) {
                }
            }
        }


        //移除了vp
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child is ViewPager) {
                removeView(child)
                viewPager = null
                return
            }
        }
    }

    /**
     * Scrolls the pages to the top before the adapter resets its data.
     */
    fun resetData() {
        notifyBackTop()
        adapter?.resetData()
    }

    /**
     * The pager must exist before updateData sets its current item. The tabs are built last, so
     * that selecting selectPosition matches the pages already loaded.
     */
    fun setData(data: MultiRecommendEntity, resetPosition: Boolean = true) {
        if (resetPosition) {
            notifyBackTop()
        }
        setUpViewPager(data)
        updateData(data)
        setUpTabLayout(data)

    }

    fun onLiveCardResume() {
        adapter?.resumeLiveCard()
    }

    fun onLiveCardPause() {
        adapter?.pauseLiveCard()
    }

    /**
     * Forces the first tab when another tab is showing, then asks the adapter to refresh page 0
     * with the exit source.
     */
    fun stayStrategyRefresh(exitSource: String) {
        if (currentPosition != 0) {
            handleTabSelected(0)
            binding.pfProductRecommendTabLayout.getTabAt(0)?.select()
        }
        adapter?.stayStrategyRefresh(0, exitSource)
    }

    /**
     * The list of the page now shown; handleTabSelected uses it to reset scrolling.
     */
    override fun getCurrentChildRv(): ChildRecyclerView? {
        return adapter?.getChildViewByPosition(currentPosition)
    }

    override fun setNestedScrollListener(listener: INestedScrollListener) {
        adapter?.nestedScrollListener = listener
    }

    private fun getCustomTabView(tabData: RecommendTabEntity): FlexibleTabView {
        return FlexibleTabView(
                context,
                title = tabData.title,
                subTitle = tabData.secondTitle
        )
    }

    /**
     * Reports the current page as entering the user's view.
     */
    override fun exposureCurrentPage() {
        adapter?.onEnterUserVision(currentPosition)
    }


    override fun notifyBackTop() {
        adapter?.notifyScrollTop()
    }

    /**
     * Scrolling only hides the card mask views in the adapter.
     */
    override fun notifyScroll() {
        adapter?.hideCardMaskView()
    }

    /**
     * The helper that wraps the tab layout decides whether the tabs fold.
     */
    override fun notifyTabFold(needFold: Boolean) {
        return nestedScrollHelper.dealWithChildScrollEvents(needFold)
    }

}
