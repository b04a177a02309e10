/*
 * Router-provided service that preloads the RN order-detail popup for an activity under a tag,
 * with an optional Boolean callback.
 */
package com.heytap.store.business.rn.service

import androidx.fragment.app.FragmentActivity

import com.heytap.store.platform.htrouter.facade.template.IProvider

interface IRNPaymentService : IProvider {
    //预加载订单详情弹窗
    fun preloadOrderDetailPopView(
        activity: FragmentActivity, tag: String,
        callback: ((Boolean) -> Unit)? = null
    )
}
