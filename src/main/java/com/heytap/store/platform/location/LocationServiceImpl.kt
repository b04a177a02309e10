/*
 * Answers one location request from the location manager. startLocation needs a context from init
 * or initLocation and a granted location permission, then collects the enabled providers. If any
 * provider has a last known fix, the newest one is delivered at once. Otherwise updates are
 * requested on the first provider, and a main-thread time-out is posted with the update listener
 * as its token, so whichever of fix or time-out comes first cancels the other. deliver adds the
 * province and city from the geocoder and reports success.
 */
package com.heytap.store.platform.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.heytap.store.platform.htrouter.facade.annotations.Route
import com.heytap.store.platform.location.base.ILocation
import com.heytap.store.platform.location.base.config.BaseLocationConfig
import com.heytap.store.platform.location.base.entity.LocationInfo
import com.heytap.store.platform.location.base.listener.LocationListener
import com.heytap.store.platform.location.config.LocationConfig
import java.util.Locale

/**
 * The shop's location service on Android's location manager: one fix (the freshest known one, else the next
 * one within the time-out), with its province and city from the geocoder.
 */
@Route(path = "/location/service")
class LocationServiceImpl : ILocation {
    private var context: Context? = null
    /**
     * Until initLocation is called the defaults hold: GPS off, scanSpan 0 and timeOut 0.
     */
    private var config: BaseLocationConfig = LocationConfig()
    /**
     * Main-looper handler that carries the time-out, keyed by the update listener so it can be
     * removed by that token.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun init(context: Context) {
        this.context = context.applicationContext
    }

    override fun initLocation(context: Context, config: BaseLocationConfig) {
        this.context = context.applicationContext
        this.config = config
    }

    @SuppressLint("MissingPermission")
    override fun startLocation(listener: LocationListener<LocationInfo>) {
        // Before init or initLocation there is no context, and this case also reports
        // ERROR_NO_PERMISSION; only the message tells it apart.
        val context = context ?: return listener.onFailed(ERROR_NO_PERMISSION, "not initialised")
        // Either fine or coarse permission is enough to go on.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) return listener.onFailed(ERROR_NO_PERMISSION, "no location permission")
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        // GPS joins the list only when config.openGps is set, and then it comes first; network is
        // always a candidate. Disabled providers are then dropped, so openGps with only network
        // switched on leaves just network.
        val providers = listOfNotNull(
            LocationManager.GPS_PROVIDER.takeIf { config.openGps },
            LocationManager.NETWORK_PROVIDER
        ).filter { manager?.isProviderEnabled(it) == true }
        if (manager == null || providers.isEmpty()) return listener.onFailed(ERROR_LOCATION_OFF, "location is off")
        // A cached fix is preferred to waiting; providers with none are skipped, and the one with
        // the latest time wins.
        providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let {
            return deliver(context, it, listener)
        }
        val update = object : android.location.LocationListener {
            override fun onLocationChanged(location: Location) {
                // Stops further updates and removes the pending time-out, so the listener hears a
                // single outcome.
                manager.removeUpdates(this)
                handler.removeCallbacksAndMessages(this)
                deliver(context, location, listener)
            }
        }
        // Only the first provider is asked, with scanSpan as the minimum time (0 by default) and
        // no minimum distance; callbacks arrive on the main looper.
        manager.requestLocationUpdates(providers.first(), config.scanSpan.toLong(), 0f, update, Looper.getMainLooper())
        // The time-out waits timeOut milliseconds when that is positive, else DEFAULT_TIME_OUT;
        // timeOut 0 waits 5000 ms. It removes the update listener before reporting ERROR_TIME_OUT.
        handler.postAtTime({
            manager.removeUpdates(update)
            listener.onFailed(ERROR_TIME_OUT, "no fix in time")
        }, update, SystemClock.uptimeMillis() + (config.timeOut.toLong().takeIf { it > 0 } ?: DEFAULT_TIME_OUT))
    }

    private fun deliver(context: Context, location: Location, listener: LocationListener<LocationInfo>) {
        @Suppress("DEPRECATION")
        val address = runCatching {
            // Any geocoder exception leaves the address null; the fix is still reported, with
            // province and city null.
            Geocoder(context, Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
        }.getOrNull()
        // The address's adminArea becomes the province and its locality the city.
        listener.onSuccess(LocationInfo(location.latitude, location.longitude, address?.adminArea, address?.locality))
    }

    companion object {
        const val ERROR_NO_PERMISSION = 1
        const val ERROR_LOCATION_OFF = 2
        const val ERROR_TIME_OUT = 3
        private const val DEFAULT_TIME_OUT = 5000L
    }
}
