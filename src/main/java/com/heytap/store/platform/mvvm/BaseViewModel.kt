package com.heytap.store.platform.mvvm

import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** A screen's view model; the requests it starts end with it. */
open class BaseViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    /** Runs the request on the io threads and hands its answer or error to the main thread. */
    fun <T : Any> request(observable: Observable<T>, error: ((Throwable) -> Unit)? = null, success: (T) -> Unit) {
        disposables.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ success(it) }, { error?.invoke(it) }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
