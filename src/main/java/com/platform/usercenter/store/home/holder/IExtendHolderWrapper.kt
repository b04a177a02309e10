/*
 * Contract for a view that is built once and then bound with UcHomeDataBean data.
 */
package com.platform.usercenter.store.home.holder

import android.view.View
import com.platform.usercenter.store.home.data.UcHomeDataBean

interface IExtendHolderWrapper {
    fun bindData(
        data: UcHomeDataBean
    )

    fun getItemView(): View

}
