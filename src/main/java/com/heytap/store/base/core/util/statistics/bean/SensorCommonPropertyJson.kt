/*
 * Builds the properties shared by statistics events, the APK version and the platform name.
 */
package com.heytap.store.base.core.util.statistics.bean

import com.heytap.store.base.core.http.GlobalParams
import org.json.JSONObject

/** The properties every statistics event carries. */
class SensorCommonPropertyJson {
    /**
     * A new object is built on each read.
     */
    val sensorCommonProperty: JSONObject
        get() = JSONObject().put("app_version", GlobalParams.APK_VERSION).put("platform", "Android")
}
