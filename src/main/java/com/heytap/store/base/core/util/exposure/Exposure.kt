package com.heytap.store.base.core.util.exposure

import org.json.JSONObject

/** An exposure event: its name and properties. */
class Exposure(val event: String, val properties: JSONObject)

/** How long (ms) a list must rest before what it shows counts as seen. */
class ExposureScrolledPercentsCondition(val delay: Long = 0)
