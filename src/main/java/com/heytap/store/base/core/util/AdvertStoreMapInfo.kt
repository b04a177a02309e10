package com.heytap.store.base.core.util

import androidx.annotation.Keep

/** A map app a store's address can be opened in: its name, package and the link that opens it. */
@Keep
data class AdvertStoreMapInfo(
    var name: String? = null,
    var packageName: String? = null,
    var link: String? = null
)
