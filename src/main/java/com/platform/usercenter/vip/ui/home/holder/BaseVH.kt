package com.platform.usercenter.vip.ui.home.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A card entry's holder: [initView] once, then [bindData] for each entry it shows. */
abstract class BaseVH<T>(protected val mContext: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        @Suppress("LeakingThis")
        initView()
    }

    abstract fun initView()

    abstract fun bindData(vo: T)
}
