/*
 * Fetches the goods subscription Operation for a sku and type through HomeTempProductDetailApi and
 * passes it to the caller's subscriber.
 */
package com.heytap.store.homemodule.model

import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.http.HttpResultSubscriber
import com.heytap.store.homemodule.api.HomeTempProductDetailApi
import com.heytap.store.homemodule.data.protobuf.Operation
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object HomeProductModel {
    fun getGoodsSubscribe(
        skuid: String,
        type: String,
        subscriber: HttpResultSubscriber<Operation>
    ) {
        // The call runs on the io scheduler, and the subscriber receives its result on the Android
        // main thread.
        RetrofitManager.getApiService(HomeTempProductDetailApi::class.java)
            .getGoodsSubscribe(skuid, type).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber)
    }
}
