package com.heytap.store.platform.htrouter.facade.template

import android.content.Context

/** A service that HTAliasRouter hands out; it is initialised once, when first looked up. */
interface IProvider {
    fun init(context: Context)
}
