/*
 * Adapts an IExtendHolderWrapper into a list view holder. The wrapper's view becomes the holder's
 * item view, and binding is passed on to the wrapper.
 */
package com.platform.usercenter.store.home.holder

import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.data.HomeDataBean
import com.platform.usercenter.store.home.data.UcHomeDataBean

class HomeExtendHolderWrapper(val holderWrapper: IExtendHolderWrapper): BaseRViewHolder<HomeDataBean>(holderWrapper.getItemView()) {
    override fun bindData(bean: HomeDataBean?) {
        super.bindData(bean)
        // Only UcHomeDataBean items reach the wrapper; other beans are bound by the base class
        // alone.
        if (bean is UcHomeDataBean) {
            holderWrapper.bindData(bean)
        }
    }
}
