/*
 * Shows one page of navigation entries in a grid, using a RecyclerView that is itself the item
 * view. bindData takes the column and row counts from the data and sets the grid span to the
 * column count. It then swaps in a spacing decoration chosen by the navigation type and hands the
 * data, the page size and the current picInverse value to InnerLayoutUpAdapter. Clicks from the
 * inner adapter are passed on through onItemClickListener.
 */
package com.heytap.store.business.component.adapter.viewholder

import android.annotation.SuppressLint
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.heytap.store.business.component.adapter.decoration.GridSpaceItemDecoration
import com.heytap.store.business.component.adapter.paging.InnerLayoutUpAdapter
import com.heytap.store.business.component.entity.OStorePagingNavigationData
import com.heytap.store.business.component.view.OStorePagingNavigation
import com.oneplus.member.R

class PagingRecommendInnerHolder(view: RecyclerView) :
    OStoreBaseRViewHolder<OStorePagingNavigationData>(view) {
    private val recyclerView = itemView as RecyclerView
    var mData: OStorePagingNavigationData? = null
    /**
     * The span count starts at 1 and is replaced with data.col on every successful bind.
     */
    private val layoutManager: GridLayoutManager by lazy {
        GridLayoutManager(context, 1)
    }
    /**
     * Only read inside bindData, so it must be set before binding for the adapter to receive it.
     */
    var picInverse = false
    var onItemClickListener: ((Int, Int) -> Unit)? = null

    // 每页最大数量
    private var maxCount = 0

    // 左右间距
    private var paddingHorizontal: Int = 0

    // 底部间距
    private val paddingBottom by lazy {
        context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_navigation_padding_bottom)
    }

    private var adapter: InnerLayoutUpAdapter? = null

    init {
        paddingHorizontal =
            context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_navigation_padding_no_white_horizontal)
        recyclerView.layoutManager = layoutManager
        adapter = InnerLayoutUpAdapter(recyclerView)
        recyclerView.adapter = adapter
        // The lambda reads onItemClickListener at click time, so a listener assigned after
        // construction still receives (id, position).
        adapter?.onItemClickListener = { id, position ->
            onItemClickListener?.invoke(id, position)
        }
    }


    /**
     * Kept so the previous decoration can be removed before a new one is added; without this,
     * spacing would stack up on every rebind.
     */
    private var lastItemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Both branches build the same decoration, with equal left and right spacing, bottom spacing
     * and no top spacing. They differ only in which horizontal dimension they load, and the loaded
     * value is also stored in paddingHorizontal.
     */
    private fun generateItemDecoration(type: OStorePagingNavigation): RecyclerView.ItemDecoration {
        return if (OStorePagingNavigation.TYPE_PIC_UP == type) {
            paddingHorizontal =
                context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_navigation_padding_horizontal)

            GridSpaceItemDecoration(
                paddingHorizontal, paddingHorizontal, 0, paddingBottom, 0, 0
            )
        } else {
            paddingHorizontal =
                context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_navigation_padding_no_white_horizontal)
            GridSpaceItemDecoration(
                paddingHorizontal, paddingHorizontal, 0, paddingBottom, 0, 0
            )
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun bindData(data: OStorePagingNavigationData) {
        // Zero or negative columns or rows skip the bind entirely, which leaves the previous data
        // and decoration in place. It also keeps spanCount from being set below 1, which
        // GridLayoutManager rejects.
        if (data.col <= 0 || data.row <= 0) {
            return
        }
        super.bindData(data)
        mData = data
        // For example, col 4 and row 2 give a page size of 8.
        maxCount = data.col * data.row
        layoutManager.spanCount = data.col
        val type = data.type
        if (lastItemDecoration != null) {
            recyclerView.removeItemDecoration(lastItemDecoration!!)
        }
        lastItemDecoration = generateItemDecoration(type)
        recyclerView.addItemDecoration(lastItemDecoration!!)
        adapter?.mData = mData
        adapter?.headerInfo = data.headerInfo
        adapter?.itemSize = data.itemSize
        adapter?.moduleCode = data.moduleCode
        adapter?.statisticTitle = data.statisticTitle
        adapter?.maxCount = maxCount
        adapter?.picInverse = picInverse
        // Called last, after every adapter field above has been set for this data.
        adapter?.replaceData(data.details, type)
    }

}
