/*
 * Helpers for the nearby-store component: fetching nearby shop details through the Retrofit API
 * service, checking whether the GPS provider is on, showing a permission-style alert dialog built
 * from a configuration block, and taking a single location fix. The functions share no state and
 * can be called in any order. `startOnceLocation` is the only one with an internal sequence,
 * configuring the routed `ILocation` service before it starts locating.
 */
package com.heytap.store.business.component.utils

import android.content.Context
import android.location.LocationManager
import com.heytap.nearx.uikit.widget.dialogview.NearAlertDialogBuilder
import com.heytap.network.RetrofitManager
import com.heytap.store.business.component.api.OStoreComponentApi
import com.heytap.store.business.component.entity.OStoreComponentDialogConfig
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.location.base.ILocation
import com.heytap.store.platform.location.base.config.BaseLocationConfig
import com.heytap.store.platform.location.base.entity.LocationInfo
import com.heytap.store.platform.location.base.listener.LocationListener
import com.heytap.store.platform.location.config.LocationConfig
import com.heytap.store.platform.tools.ContextGetterUtils

/**
 * Returns whatever `getNearShopDetailList` returns from the interface that `RetrofitManager`
 * builds for `OStoreComponentApi`, passing the four strings through unchanged.
 */
fun getNearShopInfo(
    lng: String,
    lat: String,
    province: String,
    city: String
) = RetrofitManager.getApiService(OStoreComponentApi::class.java)
    .getNearShopDetailList(lng, lat, province, city)

/**
 * GPS 定位是否已开启
 */
fun isNearShopLocationEnabled(): Boolean {
    val locationManager =
        ContextGetterUtils.app.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    // Comparing with `true` turns a missing or non-`LocationManager` system service into false
    // instead of a null dereference.
    return (locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true)
}

fun showPermissionNearAlertDialog(
    context: Context,
    init: OStoreComponentDialogConfig.() -> Unit
) {
    // The caller's block runs on a fresh config, so any field it leaves alone keeps the config's
    // own default.
    val config = OStoreComponentDialogConfig().apply(init)
    with(NearAlertDialogBuilder(context)) {
        setWindowGravity(config.windowGravity)
        // The title and each button are added only when their text is non-empty, while the message
        // is always set; with both button texts empty the dialog shows no buttons.
        if (config.title.isNotEmpty()) setTitle(config.title)
        setMessage(config.msg)
        // The listener runs before the dialog is dismissed.
        if (config.confirmText.isNotEmpty()) setPositiveButton(config.confirmText) { dialog, which ->
            config.confirmListener()
            dialog.dismiss()
        }
        if (config.cancelText.isNotEmpty()) setNegativeButton(config.cancelText) { dialog, which ->
            config.cancelListener()
            dialog.dismiss()
        }
        show()
    }
}

/**
 * 单次定位
 */
fun startOnceLocation(init: (LocationInfo?) -> Unit) {
    // If no `ILocation` service is registered, both safe calls are skipped and `init` is never
    // invoked, so callers waiting on it get no callback at all.
    val locationService = HTAliasRouter.instance.getService(ILocation::class.java)
    locationService?.run {
        // Configuration has to happen before `startLocation`: high accuracy, `scanSpan` 3000,
        // `timeOut` 5000, GPS on and a single fix.
        initLocation(
            ContextGetterUtils.app, LocationConfig().apply {
                locationType = BaseLocationConfig.LocationType.Hight_Accuracy
                scanSpan = 3000
                timeOut = 5000
                openGps = true
                onceLocation = true
            })
    }
    locationService?.startLocation(object : LocationListener<LocationInfo> {
        override fun onSuccess(info: LocationInfo?) {
            init(info)
        }

        // Failure is reported as null and the error code and message are dropped, so the caller
        // cannot tell a failure from a success that delivered a null info.
        override fun onFailed(errorCode: Int, message: String) {
            init(null)
        }
    })

}
