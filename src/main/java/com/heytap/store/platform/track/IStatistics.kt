package com.heytap.store.platform.track

/** A statistics channel registered with HTStoreFacade. */
interface IStatistics {
    fun report(event: String, data: EventData<*>)
}
