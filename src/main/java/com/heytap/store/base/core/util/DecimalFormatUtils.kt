package com.heytap.store.base.core.util

import java.math.BigDecimal
import java.math.RoundingMode

/** Prices as the shop shows them. */
object DecimalFormatUtils {
    /** [price] with two decimals when [keepTwoDecimals], else without trailing zeros ("12.50" -> "12.5"); text that is no number stays as it is. */
    @JvmStatic
    fun priceFormat(price: String?, keepTwoDecimals: Boolean): String {
        val value = price?.trim()?.toBigDecimalOrNull() ?: return price ?: ""
        return if (keepTwoDecimals) value.setScale(2, RoundingMode.HALF_UP).toPlainString()
        else value.stripTrailingZeros().let { if (it.scale() < 0) it.setScale(0) else it }.toPlainString()
    }
}
