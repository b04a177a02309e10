package com.heytap.store.platform.htrouter.launcher.business

import android.app.Application

/** The shop's router (HTRouter). Minimal for the start: set up with the application; the shop foundation owns the rest. */
class HTAliasRouter {
    companion object {
        var application: Application? = null
            private set

        fun init(application: Application, debug: Boolean) {
            this.application = application
        }
    }
}
