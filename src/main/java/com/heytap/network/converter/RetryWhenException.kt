/*
 * Decides, for each error from a retried Observable, whether to resubscribe after a delay or to
 * pass the error on. The delays are chosen once for each retryWhen subscription, and the short
 * list is used when the context reports no active network.
 */
package com.heytap.network.converter

import android.accounts.NetworkErrorException
import android.content.Context
import android.net.ConnectivityManager
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.IOException
import java.util.concurrent.TimeUnit

class RetryWhenException : Function<
        Observable<out Throwable>,Observable<*>> {

    override fun apply(throwableObservable: Observable<out Throwable>): Observable<*> {
        var delays = RetryConfig.getRetryTimes()
        //无网络时使用较短的重试间隔
        RetryCallAdapterFactory.context?.let {
            val connectivityManager = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if(connectivityManager?.activeNetworkInfo == null){
                delays = RetryConfig.getRetryShortTimes()
            }
        }
        val size = delays.size
        //仅对网络异常重试，重试次数不超过配置的间隔个数
        return throwableObservable.zipWith(Observable.range(1,size+1)){ throwable, retryCount ->
                if( retryCount <= size && ( throwable is IOException || throwable is NetworkErrorException)){
                    retryCount
                }else{
                    throw throwable
                }
            }.flatMap {retryCount->
                Observable.timer(delays.getOrNull(retryCount-1) ?: 500L , TimeUnit.MILLISECONDS)
            }
    }
}
