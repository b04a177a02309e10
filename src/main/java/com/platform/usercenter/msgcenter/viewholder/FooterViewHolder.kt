package com.platform.usercenter.msgcenter.viewholder

import android.view.View

/** The footer row after the last message. */
class FooterViewHolder(view: View) : BaseVH<Any>(view) {
    override fun initView() {}

    override fun bindData(item: Any) {}
}
