package com.heytap.store.base.core.util

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * The shop's event bus: observers registered for a type get each object of that type posted.
 */
class RxBus private constructor() {
    private val subjects = HashMap<Class<*>, MutableList<Subject<Any>>>()

    /** An event with a tag saying what happened and its data. */
    class Event(val tag: String?, val o: Any?)

    @Synchronized
    fun <T> register(type: Class<T>): Observable<T> {
        val subject = PublishSubject.create<Any>().toSerialized()
        subjects.getOrPut(type) { ArrayList() }.add(subject)
        @Suppress("UNCHECKED_CAST")
        return subject as Observable<T>
    }

    @Synchronized
    fun unregister(type: Class<*>, observable: Observable<*>) {
        subjects[type]?.remove(observable)
    }

    fun post(event: Any) {
        val targets = synchronized(this) { subjects.filterKeys { it.isInstance(event) }.values.flatten() }
        targets.forEach { it.onNext(event) }
    }

    companion object {
        private val INSTANCE = RxBus()

        @JvmStatic
        fun get() = INSTANCE
    }
}
