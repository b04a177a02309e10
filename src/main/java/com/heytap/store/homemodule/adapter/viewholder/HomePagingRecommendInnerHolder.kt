/*
 * Hosts a nested RecyclerView that shows one page of recommended items as a list or grid. bindData
 * checks the column and row counts and uses the linear manager for one column or the grid manager
 * otherwise. It then swaps the previous item decoration for one computed from screen and item
 * width, and hands header, config, size and statistics fields to the adapter before replacing its
 * list. The adapter reads tabName, omsId, weight and maxCount back from this holder.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.widget.recyclerview.BaseRVAdapter
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.widget.recycler.CrashCatchGridLayoutManager
import com.heytap.store.base.widget.recycler.CrashCatchLinearLayoutManager
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.adapter.decoration.GridSpaceItemDecoration
import com.heytap.store.homemodule.adapter.decoration.VerticalLinearItemDecoration
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.data.HomePagingRecommendData
import com.heytap.store.homemodule.statistics.clickDataReport
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.oneplus.member.R

class HomePagingRecommendInnerHolder(
    view: RecyclerView,
    internal val tabName: String,
    internal val omsId: String
) :
    BaseRViewHolder<HomePagingRecommendData>(view),
    BaseRVAdapter.OnItemClickListener {
    private val recyclerView = itemView as RecyclerView
    private val layoutManager: CrashCatchGridLayoutManager by lazy { CrashCatchGridLayoutManager(this.context, 1) }
    private val linearLayoutManager by lazy { CrashCatchLinearLayoutManager(this.context) }

    /**
     * This is first built in init, with whatever data the holder holds then; bindData later swaps
     * the list in through replaceData.
     */
    private val adapter: HomePagingRecommendAdapter by lazy {
        HomePagingRecommendAdapter(this, R.layout.pf_home_store_paging_recommend_item, data?.details)
    }
    /**
     * Remembered so the next bind can remove it; without this, every rebind would stack one more
     * decoration on the RecyclerView.
     */
    private var lastItemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * This is a var because multi-column binds set it to 0, and it then stays 0 for every later
     * bind of this holder.
     */
    private var paddingParentHorizontal =
        context.resources.getDimensionPixelSize(R.dimen.pf_home_base_list_content_padding)
    private val paddingHorizontal: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.pf_home_navigation_padding_horizontal)
    }
    private val paddingParentEdge: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.pf_home_base_list_content_padding)
    }
    /**
     * Items per page (col × row), which the adapter uses to cap its item count.
     */
    internal var maxCount = 0
    var moduleCode = ""
    var weight = -999999

    init {
        this.recyclerView.layoutManager = layoutManager
        this.recyclerView.adapter = adapter
        adapter.setOnItemClickListener(this)
    }

    /**
     * Column counts outside 1..5 get no decoration. With one column the side offset centers the
     * item: screen 1080, image 900 and edge 30 give (1080 − 900 − 60) / 2 = 60 on each side.
     */
    private fun generateItemDecoration(data: HomePagingRecommendData): RecyclerView.ItemDecoration? {
        if (data.col !in 1..5) return null
        val imageWidth = data.itemConfig.itemSize?.x ?: 0
        val sWidth = DisplayUtil.getScreenWidth(context)
        when (data.col) {
            1 -> {
                val off = (sWidth - imageWidth - paddingParentEdge * 2) / 2
                return VerticalLinearItemDecoration(off, off, 0, 0)
            }

            else -> {
                //设置recyclerview的大padding为0，将padding分给每个item
                paddingParentHorizontal = 0
                // Example for two columns: screen 1080, edge 30, paddingHorizontal 24 and image
                // 480 give availRect 972, remainSpace 12 and space 12, so the spacing is 24 + 12 /
                // 4 − 0 = 27. From three columns on, the spacing is just paddingHorizontal. Column
                // 1 never reaches this branch, so the division is never by zero.
                val availRect = sWidth - paddingParentEdge * 2 - paddingHorizontal * 2
                val remainSpace = availRect - imageWidth * data.col
                var space = remainSpace / (data.col - 1)
                space = when (data.col) {
                    2 -> {
                        //两列时把剩余间距的四分之一加到左右边距上
                        paddingHorizontal + space / 4 - paddingParentHorizontal
                    }

                    else -> {
                        paddingHorizontal
                    }
                }
                return GridSpaceItemDecoration(
                    space,
                    space,
                    0,
                    DisplayUtil.dip2px(6F),
                    DisplayUtil.dip2px(4F),
                    DisplayUtil.dip2px(6F)
                )
            }
        }
    }

    private fun statisticOnClicked(detail: HomeItemDetail, position: Int, title: String) {
        // Positions are reported across pages, e.g. col 2, row 2, currPage 1 gives pageStart 4, so item 1
        // is reported as 5.
        val pageStart = data.col * data.row * data.currPage
        val pos = pageStart + position
        clickDataReport(
            context,
            pos,
            tabName,
            title,
            detail,
            moduleCode = moduleCode,
            omsId = omsId,
            weight = weight,
        )
    }


    /**
     * Clicks are dropped when the item is not a HomeItemDetail or the context is not an Activity.
     * The report runs as the callback of the deep-link jump.
     */
    override fun onItemClick(adapter: BaseRVAdapter<*, *>?, view: View, position: Int) {
        val detail = adapter?.getItem(position) as? HomeItemDetail ?: return
        val activity = context as? Activity ?: return
        jumpDeepLinkAndReport(
            activity,
            detail.link,
        ) {
            statisticOnClicked(detail, position, data.statisticTitle)
        }
    }

    override fun bindData(data: HomePagingRecommendData) {
        // A non-positive col or row returns before anything is stored, so the previous data,
        // layout and list stay as they were, and maxCount and the grid span count stay positive.
        if (data.col <= 0 || data.row <= 0) return
        super.bindData(data)
        moduleCode = data.moduleCode
        weight = data.weight
        maxCount = data.col * data.row
        if (data.col == 1) {
            this.recyclerView.layoutManager = linearLayoutManager
        } else {
            this.layoutManager.spanCount = data.col
            this.recyclerView.layoutManager = layoutManager
        }
        lastItemDecoration?.let {
            recyclerView.removeItemDecoration(it)
        }
        val decoration = generateItemDecoration(data)
        lastItemDecoration = decoration
        decoration?.let {
            recyclerView.addItemDecoration(it)
        }
        // The fields are set before replaceData so that items bound from the new list read the new
        // header, config and size.
        with(adapter) {
            headerInfo = data.headerInfo
            itemConfig = data.itemConfig
            itemSize = data.itemConfig.itemSize
            moduleCode = data.moduleCode
            statisticTitle = data.statisticTitle
            replaceData(data.details)
        }
    }

    private fun jump(detail: HomeItemDetail) {
    }
}
