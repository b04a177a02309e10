package com.platform.usercenter.msgcenter.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A message list row: finds its views once, then binds each item. */
abstract class BaseVH<T>(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField protected val mContext: Context = view.context

    init {
        initView()
    }

    abstract fun initView()

    abstract fun bindData(item: T)
}
