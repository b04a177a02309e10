package com.heytap.store.business.config.bean

import androidx.annotation.Keep
import com.google.gson.JsonObject

/** The config centre's answer; data holds configValueByKeyDTOList. */
@Keep
class ConfigResponse : ConfigBaseResponseData() {
    var data: JsonObject? = null
}
