package com.heytap.store.platform.location.base

import android.content.Context
import com.heytap.store.platform.htrouter.facade.template.IProvider
import com.heytap.store.platform.location.base.config.BaseLocationConfig
import com.heytap.store.platform.location.base.entity.LocationInfo
import com.heytap.store.platform.location.base.listener.LocationListener

/** A location provider registered with HTStoreFacade. */
interface ILocation : IProvider {
    /** Sets how the next [startLocation] locates. */
    fun initLocation(context: Context, config: BaseLocationConfig)

    /** Starts locating; [listener] hears the fix or the failure. */
    fun startLocation(listener: LocationListener<LocationInfo>)
}
