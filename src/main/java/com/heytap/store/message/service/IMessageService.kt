package com.heytap.store.message.service

import com.heytap.store.message.service.data.entity.OnLineServiceBean

/** The shop's message module as a router service: opens the online customer service chat. */
interface IMessageService {
    fun openZCChats(bean: OnLineServiceBean)
}
