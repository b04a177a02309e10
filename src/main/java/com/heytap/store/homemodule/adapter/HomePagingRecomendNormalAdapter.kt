/*
 * Outer adapter where each row is a nested RecyclerView held by HomePagingRecommendInnerHolder,
 * and each row binds one HomePagingRecommendData. tabName and omsId are read only when a holder is
 * created, so set them before the list first creates views, since holders built earlier keep the
 * old values.
 */
package com.heytap.store.homemodule.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.widget.recyclerview.BaseRVAdapter
import com.heytap.store.homemodule.adapter.viewholder.HomePagingRecommendInnerHolder
import com.heytap.store.homemodule.data.HomePagingRecommendData

class HomePagingRecomendNormalAdapter :
    BaseRVAdapter<HomePagingRecommendData, HomePagingRecommendInnerHolder>(null) {

    /**
     * tab名称
     */
    var tabName: String = ""

    /**
     * 页面id
     */
    var omsId: String = ""

    override fun convert(holder: HomePagingRecommendInnerHolder, data: HomePagingRecommendData) {
        holder.bindData(data)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): HomePagingRecommendInnerHolder {
        val recyclerView = RecyclerView(parent.context)
        recyclerView.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.MATCH_PARENT
        )
        return HomePagingRecommendInnerHolder(recyclerView, tabName, omsId)
    }

}
