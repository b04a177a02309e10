/*
 * Base row holder that wraps a ViewBinding's root; subclasses bind one item of type D at its
 * position.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.content.Context
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.viewholder.QuickViewHolder

/**
 * @ClassName BaseQuickViewHolder
 */
abstract class BaseQuickViewHolder<D>(viewBinding: ViewBinding) :
    QuickViewHolder(viewBinding.root) {
    /**
     * Read from itemView on first use.
     */
    protected val context: Context by lazy { itemView.context }

    abstract fun onBind(position: Int, data: D)
}
