/*
 * Creates section header rows from the title layout. It writes the item into the title view only
 * when the item is a String; any other item leaves the view as created or as last bound.
 */
package com.platform.usercenter.vip.ui.mine.adapter

import android.content.Context
import android.view.ViewGroup

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.oneplus.member.R

class VipMinePushCategoryTitleHolder : BaseMultiItemAdapter.OnMultiItemAdapterListener<Any,QuickViewHolder> {
    override fun onBind(holder: QuickViewHolder, position: Int, item: Any?) {
        if (item !is String){
            return
        }
        holder.setText(R.id.ucvip_portal_item_vip_mine_notification_title,item)
    }

    override fun onCreate(context: Context, parent: ViewGroup, itemType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.ucvip_portal_item_vip_mine_notification_title,parent)
    }
}
