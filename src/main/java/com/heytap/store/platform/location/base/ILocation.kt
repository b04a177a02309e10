package com.heytap.store.platform.location.base

import com.heytap.store.platform.htrouter.facade.template.IProvider
import com.heytap.store.platform.location.base.entity.LocationInfo
import com.heytap.store.platform.location.base.listener.LocationListener

/** A location provider registered with HTStoreFacade. */
interface ILocation : IProvider {
    /** Starts locating; [listener] hears the fix or the failure. */
    fun startLocation(listener: LocationListener<LocationInfo>)
}
