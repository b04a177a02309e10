package com.heytap.store.payment.data

import com.heytap.network.RetrofitManager
import com.heytap.store.payment.api.PaymentApiServices
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The payment server's calls that the strategies make. */
object PaymentRepository {
    /** Tells the server that UnionPay reported the order [serial] paid. */
    fun notifyUnionPay(serial: String?, observer: Observer<Operation>) {
        RetrofitManager.getApiService(PaymentApiServices::class.java).notifyUnionPay(serial ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
