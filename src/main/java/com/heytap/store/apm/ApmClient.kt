package com.heytap.store.apm

import com.heytap.store.base.facade.HTStoreFacade

/** The shop's network monitoring: whether it logs, and whether it can report. */
object ApmClient {
    /** The statistics event under which API problems are reported. */
    const val API_EVENT = "apm_api"
    const val EXCEPTION_EVENT = "apm_exception"

    @JvmField
    var logEnable = false

    /** Reports go out through the app's statistics channel, so only when one is registered. */
    @JvmStatic
    fun reportEnable(): Boolean = HTStoreFacade.getInstance().getTrackProxy(0) != null
}
