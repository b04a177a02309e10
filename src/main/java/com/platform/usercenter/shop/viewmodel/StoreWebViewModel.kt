/*
 * Fetches the cart count from StoreWebApi through the store network proxy and publishes it on
 * storeCartCount.
 */
package com.platform.usercenter.shop.viewmodel

import com.heytap.store.base.core.util.request
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.platform.mvvm.BaseViewModel
import com.heytap.store.platform.mvvm.utils.SingleLiveEvent
import com.platform.usercenter.shop.bean.CarCountResponse
import com.platform.usercenter.shop.service.StoreWebApi

class StoreWebViewModel: BaseViewModel() {

    /**
     * Observers of this event receive each count that getCartCount posts.
     */
    val storeCartCount = SingleLiveEvent<Int>()

    fun getCartCount() {
        val apiService = HTStoreFacade.getInstance().networkProxy.getApiService(
                StoreWebApi::class.java
        )
        // Errors are ignored and a null data field posts nothing, so observers only see successful
        // counts, converted with toInt.
        apiService.cartCount
                .request(onError = { }, onSuccess = { response: CarCountResponse ->
                    response.data?.let {
                        storeCartCount.value = it.toInt()
                    }
                })
    }

}
