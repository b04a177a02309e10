package com.oppo.store.web.helper

import android.content.pm.PackageManager
import com.oppo.store.web.WebBrowserFragment
import com.oppo.store.web.jsbridge.javacalljs.JavaCallJs
import org.json.JSONObject

/** Hands the browser's permission answers on: the calendar's to its helper, the location's to the page that asked. */
object PermissionsResultHelper {
    /** The request code of the location permission the pages ask for. */
    const val LOCATION_REQUEST_CODE = 11

    @JvmStatic
    fun onFragmentRequestPermissionsResult(fragment: WebBrowserFragment, requestCode: Int, permissions: Array<out String?>,
                                           grantResults: IntArray, calendarHelper: CalendarHelper?, locationCallback: JavaCallJs?) {
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        when (requestCode) {
            CalendarHelper.REQUEST_CODE -> calendarHelper?.onRequestPermissionsResult(granted)
            LOCATION_REQUEST_CODE -> {
                locationCallback?.call(granted, JSONObject().put("status", if (granted) 0 else 1), if (granted) "0" else "1")
                fragment.setCheckLocationPermissionCb(null)
            }
        }
    }
}
