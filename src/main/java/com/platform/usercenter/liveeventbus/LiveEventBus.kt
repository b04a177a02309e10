package com.platform.usercenter.liveeventbus

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** App-wide events by key; an observer gets the events posted after it subscribed, on the main thread. */
object LiveEventBus {
    private val buses = HashMap<String, Observable<Any>>()

    class Observable<T> {
        /** The last event with its number, so that a new observer can skip what came before it. */
        private val data = MutableLiveData<Pair<Int, T>>()
        private var count = 0

        @Synchronized
        fun post(value: T) {
            val event = ++count to value
            if (Looper.myLooper() == Looper.getMainLooper()) data.setValue(event) else data.postValue(event)
        }

        private fun after(observer: Observer<T>): Observer<Pair<Int, T>> {
            val since = count
            return Observer { if (it.first > since) observer.onChanged(it.second) }
        }

        fun observe(owner: LifecycleOwner, observer: Observer<T>) = data.observe(owner, after(observer))

        fun observeForever(observer: Observer<T>) = data.observeForever(after(observer))
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> get(key: String, type: Class<T>): Observable<T> = buses.getOrPut(key) { Observable() } as Observable<T>

    @JvmStatic
    fun get(key: String): Observable<Any> = get(key, Any::class.java)
}
