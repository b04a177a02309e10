// Stand-in for the maker's NearX cloud-config observable (not served): runs its source for each
// subscriber, passing values to onNext and a failure to onError.
package com.heytap.nearx.tangramconfig.observable

class Observable<T>(private val source: (onNext: (T) -> Unit, onError: (Throwable) -> Unit) -> Unit) {

    fun subscribe(onNext: (T) -> Unit) = subscribe(onNext) {}

    fun subscribe(onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
        source(onNext, onError)
    }
}
