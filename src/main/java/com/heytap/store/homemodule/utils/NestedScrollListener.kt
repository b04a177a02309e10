/*
 * Links the home list's scrolling to a nested recommend section, pull-to-refresh and the parent's
 * tab bar. On each scroll and when scrolling becomes idle, it forwards the delta to the adapter's
 * current nested holder and then checks the last attached child. If that child has a specific view
 * type and its top has reached the top padding, refresh is disabled. In the multi-recommend case,
 * tab visibility also follows how far the child has moved past the padding. Each pass first
 * re-enables refresh from the callback's flag, so the disable lasts only while the condition
 * holds.
 */
package com.heytap.store.homemodule.utils

import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.widget.recyclerview.ParentRecyclerView
import com.heytap.store.homemodule.adapter.HomeMainAdapter
import com.heytap.store.homemodule.adapter.viewholder.MultiRecommendViewHolder
import com.heytap.store.homemodule.adapter.viewholder.NestedRecommendFlowViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 混合滚动监听类
 */
class NestedScrollListener(
    private val adapter: HomeMainAdapter?,
    private val refreshLayout: SmartRefreshLayout,
    private val stateCallback: FragmentStateCallback
) : RecyclerView.OnScrollListener() {

    /**
     * Only the idle state is handled, with zero deltas, so the final position is checked again
     * once scrolling stops.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) = when (newState) {
        RecyclerView.SCROLL_STATE_IDLE -> {
            handleScroll(recyclerView, newState)
            handleNestedRecommendFlowScroll(recyclerView, newState)
        }
        else -> {}
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Both handlers run, but each returns early unless the adapter's current nested holder is
        // its own type, so at most one of them acts.
        handleScroll(recyclerView, RecyclerView.SCROLL_STATE_DRAGGING, dx, dy)
        handleNestedRecommendFlowScroll(recyclerView, RecyclerView.SCROLL_STATE_DRAGGING)
    }

    private fun handleNestedRecommendFlowScroll(recyclerView: RecyclerView, newState: Int, dx: Int = 0, dy: Int = 0) {
        val nestedHolder = adapter?.currentNestedHolder as? NestedRecommendFlowViewHolder ?: return

        // 找到最后可见的子视图
        val lastChildView = getLastChildView(recyclerView) ?: return
        nestedHolder.onParentScroll(dx, dy)

        // 获取最后可见的子视图对应的ViewHolder的类型
        val itemViewType = recyclerView.getChildViewHolder(lastChildView).itemViewType
        val top = lastChildView.top

        // 当前没有下拉刷新禁用时，启用下拉刷新
        refreshLayout.setEnableRefresh(!stateCallback.isDisablePullDownRefresh)

        // 如果是其他类型的子视图且其顶部达到指定位置时，禁用下拉刷新
        if (itemViewType == 816) {
            if (top - stateCallback.topPadding <= 10f) {
                refreshLayout.setEnableRefresh(false)
            }
        }
    }

    private fun handleScroll(recyclerView: RecyclerView, newState: Int, dx: Int = 0, dy: Int = 0) {
        // 获取当前嵌套的ViewHolder，如果没有或者不是 MultiRecommendViewHolder，直接返回
        val nestedHolder = adapter?.currentNestedHolder as? MultiRecommendViewHolder ?: return

        // 找到最后可见的子视图
        val lastChildView = getLastChildView(recyclerView) ?: return
        nestedHolder.onParentScroll(dx, dy)

        // 获取最后可见的子视图对应的ViewHolder的类型
        val itemViewType = recyclerView.getChildViewHolder(lastChildView).itemViewType
        val top = lastChildView.top.toFloat()
        val parent = stateCallback.parentFragment

        // 当前没有下拉刷新禁用时，启用下拉刷新
        refreshLayout.setEnableRefresh(!stateCallback.isDisablePullDownRefresh)

        val topPadding = stateCallback.topPadding
        val tabLayoutHeight: Float = stateCallback.tabLayoutHeight

        if (itemViewType == 817) {
            // 如果是特定类型的子视图且其顶部达到指定位置时，禁用下拉刷新
            val top4Compare = top - topPadding
            if (top4Compare <= 10f) {
                refreshLayout.setEnableRefresh(false)
            }

            // 父级fragment存在，则更新tabLayout的显示状态
            if (parent != null) {
                if (top4Compare <= 0) {
                    // For example, topPadding 100, top 90 and tab height 40 give position 12,
                    // fixedTop 90 and percent -0.25. Once position reaches 40, fixedTop is held at
                    // 60, so percent stops at -1.
                    val position = (topPadding - top) + 2

                    val fixedTop = if (tabLayoutHeight - position <= 0) {
                        topPadding - tabLayoutHeight
                    } else {
                        top
                    }

                    val percent = (fixedTop - topPadding) / tabLayoutHeight

                    stateCallback.changeTabVisible(percent)
                } else {
                    stateCallback.changeTabVisible(0f)
                }
            }

            // 处理可能的嵌套滚动
            if (recyclerView is ParentRecyclerView) {
                // Passes true only when the child list cannot scroll up and the parent has not
                // reached its end.
                nestedHolder.notifyTabFold(
                    !(recyclerView.isChildRecyclerViewCanScrollUp || recyclerView.isScrollEnd)
                )
            }
        } else {
            // 如果tabLayout显示时，隐藏tabLayout
            if (stateCallback.isTabVisible && parent != null) {
                val percent = 0f
                stateCallback.changeTabVisible(percent)
            }
        }
    }

    /**
     * Returns null when the list has no children, which makes both handlers return early.
     */
    private fun getLastChildView(recyclerView: RecyclerView) = recyclerView.getChildAt(recyclerView.childCount - 1)
}
