package com.heytap.store.homemodule.data

/** The icon list of the config endpoints: the shop's protobuf [com.heytap.store.base.core.protobuf.Icons]. */
typealias Icons = com.heytap.store.base.core.protobuf.Icons
