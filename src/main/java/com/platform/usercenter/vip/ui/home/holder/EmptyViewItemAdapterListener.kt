/*
 * Provides a placeholder row for the home list: onCreate inflates the empty-view layout and wraps
 * its root in a plain QuickViewHolder.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.databinding.UcvipPortalEmptyViewBinding

class EmptyViewItemAdapterListener : BaseMultiItemAdapter.OnMultiItemAdapterListener<VipHomeDto.HomeDto, QuickViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        val binding = UcvipPortalEmptyViewBinding.inflate(LayoutInflater.from(context), parent, false)
        return QuickViewHolder(binding.root)
    }

    /**
     * There is nothing to bind, so the row always shows the static layout whatever the item.
     */
    override fun onBind(holder: QuickViewHolder, position: Int, item: VipHomeDto.HomeDto?) {
    }
}
