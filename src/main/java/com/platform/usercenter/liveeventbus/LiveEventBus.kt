package com.platform.usercenter.liveeventbus

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/** App-wide events by key; an observer gets the last value posted and every later one. */
object LiveEventBus {
    private val buses = HashMap<String, Observable<Any>>()

    class Observable<T> : MutableLiveData<T>() {
        fun post(value: T) {
            if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
        }
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> get(key: String, type: Class<T>): Observable<T> = buses.getOrPut(key) { Observable() } as Observable<T>

    @JvmStatic
    fun get(key: String): Observable<Any> = get(key, Any::class.java)
}
