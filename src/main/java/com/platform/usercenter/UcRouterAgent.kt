/*
 * A process-wide singleton that holds two services set from outside: a router service and a
 * merge-web opener. Each setter replaces any earlier value, and getRouterService returns null
 * until setRouterService has run.
 */
package com.platform.usercenter

import android.content.Context
import com.platform.usercenter.router.interfaces.IRouterService

/** Holds the services the member router opens pages with. */
class UcRouterAgent private constructor() {
    fun interface IMergeWebService {
        fun openMergeWeb(context: Context, url: String)
    }

    private var routerService: IRouterService? = null
    private var mergeWebService: IMergeWebService? = null

    fun setRouterService(service: IRouterService) {
        routerService = service
    }

    fun getRouterService(): IRouterService? = routerService

    fun setMergeWebService(service: IMergeWebService) {
        mergeWebService = service
    }

    companion object {
        /**
         * Created eagerly when the companion loads, so every getInstance call returns this same
         * object.
         */
        private val INSTANCE = UcRouterAgent()

        @JvmStatic
        fun getInstance(): UcRouterAgent = INSTANCE
    }
}
