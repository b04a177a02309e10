/*
 * Shows a list of navigation pages, each an inner RecyclerView held by
 * OStoreLanternDynamicInnerHolder and filled from one OStorePagingNavigationData. On every bind,
 * the picInverse and isCanScrollViewPager flags are copied into the holder before its data. Clicks
 * from any page are passed on to onItemClickListener.
 */
package com.heytap.store.business.component.adapter.paging

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.business.component.adapter.viewholder.OStoreLanternDynamicInnerHolder
import com.heytap.store.business.component.entity.OStorePagingNavigationData

class OStoreLanternDynamicAdapter(
    val context: Context
) : RecyclerView.Adapter<OStoreLanternDynamicInnerHolder>() {

    private val dataList = ArrayList<OStorePagingNavigationData>()
    var onItemClickListener: ((position: Int, clickIndex: Int) -> Unit)? = null
    var picInverse: Boolean = false
    var isCanScrollViewPager: Boolean = false

    override fun onBindViewHolder(holder: OStoreLanternDynamicInnerHolder, position: Int) {
        holder.setPicInverse(picInverse)
        holder.setCanScrollViewPager(isCanScrollViewPager)
        holder.bindData(dataList[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OStoreLanternDynamicInnerHolder {
        // Builds each page view in code as a full-size RecyclerView, with clipping off on it and
        // on the parent.
        val recyclerView = RecyclerView(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        parent.clipChildren = false
        recyclerView.clipChildren = false
        return OStoreLanternDynamicInnerHolder(recyclerView).apply {
            // onItemClickListener is read at click time, so a listener set after the holders exist
            // is still called.
            this.setOnItemClickListener { parent, index ->
                this@OStoreLanternDynamicAdapter.onItemClickListener?.invoke(parent, index)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun replaceData(data: Collection<OStorePagingNavigationData>) {
        // Skips clearing when given its own list, which would otherwise lose the data;
        // notifyDataSetChanged runs either way.
        if (data !== dataList) {
            dataList.clear()
            dataList.addAll(data)
        }
        notifyDataSetChanged()
    }
}
