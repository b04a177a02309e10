package com.heytap.store.platform.location.config

import com.heytap.store.platform.location.base.config.BaseLocationConfig

/** The settings the shop's location service is started with. */
class LocationConfig : BaseLocationConfig()
