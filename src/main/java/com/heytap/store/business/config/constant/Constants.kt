/*
 * Route paths for the default and channel config services.
 */
package com.heytap.store.business.config.constant

class Constants {

    companion object {
        const val SERVICE_PATH = "/serivicecomponent/configservice"
        const val CHANNEL_SERVICE_PATH = "/serivicecomponent/channnelconfigservice"
    }
}
