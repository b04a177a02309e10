/*
 * Sends a live-stream subscription request and reports the outcome on the main thread as a success
 * flag plus text to show.
 */
@file:JvmName("OStoreComponentNetWorkKtKt")

package com.heytap.store.business.component.utils

import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.http.HttpResultSubscriber
import com.heytap.store.business.component.api.OStoreComponentApi
import com.heytap.store.business.component.entity.LiveSubscribeResponse
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

const val OSTORE_WIDGET_NET_ERROR = -1

/**
 * 直播预约
 */
fun requestLiveSubscribe(liveId: String?, callback: (Boolean, String) -> Unit) {
    // The request runs on the io scheduler and the callback runs on the main thread.
    RetrofitManager
        .getApiService(OStoreComponentApi::class.java)
        .liveSubscribe(liveId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : HttpResultSubscriber<LiveSubscribeResponse>() {
            // Every failure gives false with a fixed retry message.
            override fun onFailure(e: Throwable?) {
                super.onFailure(e)
                callback(false, "预约失败，请稍后重试")
            }

            override fun onSuccess(liveSubscribeResponse: LiveSubscribeResponse) {
                // Success needs both code 200 and data.isSubscribe true; code 200 with isSubscribe
                // false gives (false, data.message), and missing text becomes "".
                val isSubscribe = (liveSubscribeResponse.code == 200 && liveSubscribeResponse.data?.isSubscribe == true)
                val result = if (isSubscribe) liveSubscribeResponse.data?.subscribeSuccessText else liveSubscribeResponse.data?.message
                callback(isSubscribe, result ?: "")
            }
        })
}
