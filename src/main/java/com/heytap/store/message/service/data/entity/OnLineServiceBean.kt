package com.heytap.store.message.service.data.entity

/** Which online customer service chat to open: the app's channel and the service's tenant (a link's cust_medium). */
data class OnLineServiceBean(val channel: String, val tenantId: String)
