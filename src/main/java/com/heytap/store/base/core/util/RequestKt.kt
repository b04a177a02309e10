@file:JvmName("RequestKt")
package com.heytap.store.base.core.util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Runs the request on the io threads and hands its answer or error to the main thread. */
fun <T> Observable<T>.request(onError: ((Throwable) -> Unit)? = null, onSuccess: (T) -> Unit): Disposable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ onSuccess(it) }, { onError?.invoke(it) })

/** As [request], with [check] run on each answer first: an answer it throws on goes to [onError]. */
fun <T> Observable<T>.request(check: (T) -> Unit, onError: (Throwable) -> Unit, onSuccess: (T) -> Unit): Disposable =
    doOnNext(check).request(onError, onSuccess)

@JvmName("requestObservable")
fun <T> request(observable: Observable<T>, onError: ((Throwable) -> Unit)? = null, onSuccess: (T) -> Unit): Disposable =
    observable.request(onError, onSuccess)

/** As [request], with a step run before the request starts. */
fun <T> request(observable: Observable<T>, onStart: (() -> Unit)? = null, onError: ((Throwable) -> Unit)? = null, onNext: (T) -> Unit): Disposable {
    onStart?.invoke()
    return observable.request(onError, onNext)
}
