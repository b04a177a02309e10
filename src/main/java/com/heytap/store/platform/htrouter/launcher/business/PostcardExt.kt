@file:JvmName("PostcardExt")
package com.heytap.store.platform.htrouter.launcher.business

import com.heytap.store.platform.htrouter.facade.Postcard

/** The link the route was asked for, or its path when it came without one. */
val Postcard.originalUrl: String
    get() = uri?.toString() ?: path
