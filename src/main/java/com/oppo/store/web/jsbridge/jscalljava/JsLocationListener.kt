/*
 * Turns the location service's answer to a page's request into one bridge answer to the callback
 * that asked, sent through the manager as {code, msg, data}.
 */
package com.oppo.store.web.jsbridge.jscalljava

import com.heytap.store.platform.location.base.entity.LocationInfo
import com.heytap.store.platform.location.base.listener.LocationListener
import org.json.JSONObject

/** Hands a location fix to the page that asked (getLocation): {latitude, longitude}, or the failure. */
class JsLocationListener(private val callback: String?, private val manager: HeyTapJSInterfaceManager) : LocationListener<LocationInfo> {
    override fun onSuccess(info: LocationInfo?) {
        // A success that carries no fix still fails for the page, with code 1.
        if (info == null) {
            manager.invokeJavaScriptCallback(callback, 1, "no location")
            return
        }
        manager.invokeJavaScriptCallback(callback, 0, "", JSONObject().put("latitude", info.latitude).put("longitude", info.longitude))
    }

    override fun onFailed(errorCode: Int, message: String) {
        // The service's own code and message pass through unchanged.
        manager.invokeJavaScriptCallback(callback, errorCode, message)
    }
}
