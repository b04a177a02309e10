/*
 * Wraps RxJava2 Observable call adapters so that network errors are retried through
 * RetryWhenException. For any other return type, or when RetryConfig is switched off, get returns
 * null and Retrofit moves on to the next factory.
 */
package com.heytap.network.converter

import android.content.Context
import io.reactivex.Observable
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class RetryCallAdapterFactory : CallAdapter.Factory(){

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {

        if (getRawType(returnType) != Observable::class.java || !RetryConfig.isEnable()) {
            return null
        }
        // Asks the factories registered after this one, such as RxJava2CallAdapterFactory in
        // RetrofitManager, to build the actual Observable.
        val delegate = retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any, Any>
        return RetryCallAdapter(delegate)
    }

    private inner class RetryCallAdapter<T>(private val delegate: CallAdapter<T, Any>) : CallAdapter<T, Any> {

        override fun adapt(call: Call<T>): Any {
            // defer runs delegate.adapt again on every subscription, so each resubscription made
            // by retryWhen starts a fresh request Observable.
            return Observable.defer<T> {
                delegate.adapt(call) as Observable<T>
            }.retryWhen(RetryWhenException())
        }

        override fun responseType(): Type {
            return delegate.responseType()
        }

    }

    companion object{
        /**
         * Read by RetryWhenException to check connectivity; while it is null, the longer delays
         * are always used.
         */
        var context: Context? = null
    }
}
