/*
 * Lists LanternData rows and hands each row to the MyCommonToolView in its item layout, which does
 * all the drawing. LoadMoreModule adds paging support to the list.
 */
package com.platform.usercenter.store.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.oneplus.member.R
import com.platform.usercenter.store.me.bean.LanternData
import com.platform.usercenter.store.me.widget.MyCommonToolView

class StoreMyAdapter(data: MutableList<LanternData>) :
    BaseQuickAdapter<LanternData, BaseViewHolder>(R.layout.ucvip_my_adapter_item, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, data: LanternData) {
        helper.apply {
            getView<MyCommonToolView>(R.id.myCommonToolView).refrenshCommonToolView(data)
        }
    }


}
