/*
 * Generic base holder that keeps the last bound item and the item view's context for subclasses.
 * Subclasses override bindData and call super first so data is set before they use it.
 */
package com.heytap.store.business.component.adapter.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class OStoreBaseRViewHolder<K>(itemView: View):
    RecyclerView.ViewHolder(itemView) {
    protected var data: K? = null
    /**
     * Assigned in init from the item view, so it is set for any method called after construction.
     */
    protected lateinit var context: Context


    init {
        context = itemView.context
    }

    /**
     * 绑定数据
     */
    open fun bindData(data: K) {
        this.data = data
    }



}
