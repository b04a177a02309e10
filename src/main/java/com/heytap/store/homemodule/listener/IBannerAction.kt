package com.heytap.store.homemodule.listener

/** The home's banners hand their video manager the same banner view as the components' banners. */
typealias IBannerAction = com.heytap.store.business.component.listener.IBannerAction
