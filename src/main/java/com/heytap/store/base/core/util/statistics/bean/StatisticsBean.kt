package com.heytap.store.base.core.util.statistics.bean

import com.heytap.store.base.core.util.statistics.StatisticsUtil

/**
 * One event of the shop's older statistics: an event id and its category, with the page, card, position and
 * item codes set in a chain; [statistics] reports it through the statistics channel.
 */
class StatisticsBean(private val eventId: String, category: String) {
    private val values = SensorsBean().setValue("category", category)

    fun setPageCode(code: String) = apply { values.setValue("page_code", code) }

    fun setCardCode(code: String) = apply { values.setValue("card_code", code) }

    fun setItemPos(position: String) = apply { values.setValue("item_pos", position) }

    fun setItemId(id: String) = apply { values.setValue("item_id", id) }

    fun statistics() = StatisticsUtil.sensorsStatistics(eventId, values)
}
