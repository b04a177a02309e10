package com.heytap.store.business.personal.service

import com.heytap.store.platform.htrouter.facade.template.IProvider

/** The "My" page's settings, as other modules read them. */
interface IPersonalService : IProvider {
    /** 1 when the user lets the shop personalise recommendations, else 0. */
    fun isRecommendSwitchOpen(): Int
}
