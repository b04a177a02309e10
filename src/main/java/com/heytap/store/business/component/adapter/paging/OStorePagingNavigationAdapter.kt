/*
 * Acts as the outer pager adapter: each OStorePagingNavigationData entry becomes one page, built
 * as a full-size nested RecyclerView inside a PagingRecommendInnerHolder. replaceData swaps the
 * page list, onBindViewHolder hands picInverse and the page data to the holder, and each holder's
 * click callback is forwarded unchanged to this adapter's onItemClickListener.
 */
package com.heytap.store.business.component.adapter.paging

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.heytap.store.business.component.adapter.viewholder.PagingRecommendInnerHolder
import com.heytap.store.business.component.entity.OStorePagingNavigationData

import java.util.ArrayList

class OStorePagingNavigationAdapter(val context: Context) : RecyclerView.Adapter<PagingRecommendInnerHolder>() {
    private val dataList = ArrayList<OStorePagingNavigationData>()
    var onItemClickListener: ((Int, Int) -> Unit)? = null
    fun replaceData(data: Collection<OStorePagingNavigationData>) {
        // Skipping the copy when given dataList itself keeps the list from being cleared before it
        // is read.
        if (data !== dataList) {
            dataList.clear()
            dataList.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * 图片是否白名反转
     */
    var picInverse = false

    override fun onBindViewHolder(holder: PagingRecommendInnerHolder, position: Int) {
        // Set before bindData so the holder already has the current flag when it binds.
        holder.picInverse = picInverse
        val itemData = dataList[position]
        holder.bindData(itemData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagingRecommendInnerHolder {
        val list = RecyclerView(context)
        list.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
        parent.clipChildren = false
        // Clipping is turned off on both the pager and the page, so child views can draw beyond
        // their bounds.
        list.clipChildren = false
        return PagingRecommendInnerHolder(list).apply {
            onItemClickListener = { pagePosition, position ->
                this@OStorePagingNavigationAdapter.onItemClickListener?.invoke(pagePosition, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
