package com.heytap.store.platform.track

/** One statistics event's payload. */
class EventData<T> {
    var data: T? = null
}
