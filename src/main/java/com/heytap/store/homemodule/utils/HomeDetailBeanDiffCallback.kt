/*
 * Lets DiffUtil compare two module lists for a RecyclerView update.
 */
package com.heytap.store.homemodule.utils

import androidx.recyclerview.widget.DiffUtil
import com.heytap.store.homemodule.data.HomeDataBean

class HomeDetailBeanDiffCallback(
    private val oldDataList: List<HomeDataBean>,
    private val newDataList: List<HomeDataBean>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldDataList.size
    }

    override fun getNewListSize(): Int {
        return newDataList.size
    }

    /**
     * Items match only at the same position with the same id, so a module that moved is seen as
     * removed and inserted rather than moved.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItemPosition == newItemPosition &&
                oldDataList[oldItemPosition].id == newDataList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldDataList[oldItemPosition] == newDataList[newItemPosition]
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // The default returns null, so changed items are rebound without a payload.
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }
}
