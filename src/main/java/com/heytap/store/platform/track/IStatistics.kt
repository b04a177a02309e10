package com.heytap.store.platform.track

/** A statistics channel registered with HTStoreFacade. */
interface IStatistics {
    fun report(event: String, data: EventData<*>)

    /** Reports [event] of [eventGroup] on the monitoring bus; a channel without one reports it as any event. */
    fun reportByOBus(eventGroup: String, event: String, data: EventData<*>) = report(event, data)
}
