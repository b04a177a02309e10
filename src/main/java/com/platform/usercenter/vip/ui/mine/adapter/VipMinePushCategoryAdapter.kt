/*
 * Sets up a two-type list adapter for push notification categories. Each MineNotificationEntity
 * row gets the switch item holder and every other entry gets the title holder.
 */
package com.platform.usercenter.vip.ui.mine.adapter

import android.content.Context

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.platform.usercenter.vip.net.entity.mine.MineNotificationEntity
import com.platform.usercenter.vip.ui.mine.MinePushCategoryListFragment

class VipMinePushCategoryAdapter(
        context: Context,
        dataList: MutableList<Any>,
        iUpdatePushSwitch: MinePushCategoryListFragment
) : BaseMultiItemAdapter<Any>() {

    init {
        // Keys 4 and 5 must match what onItemViewType returns below. The item holder also gets the
        // same dataList so it can work out the last position.
        addItemType(4, VipMinePushCategoryTitleHolder())
        addItemType(
            5,
            VipMinePushCategoryItemHolder(iUpdatePushSwitch, dataList)
        )
        // Notification entities use the item layout, anything else is a section title
        onItemViewType { position, list ->
            val data = list[position]
            if (data is MineNotificationEntity) 5 else 4
        }
    }
}
