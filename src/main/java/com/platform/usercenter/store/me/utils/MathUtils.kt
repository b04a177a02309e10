/*
 * Turns numbers into capped display strings: counts stop at 9999+ or 99999999+, and doubles print
 * with no decimals when whole and with two decimals otherwise.
 */
package com.platform.usercenter.store.me.utils

object MathUtils {

    /**
     * 大于八位数时，小数点保留位数
     * @param value
     * @return
     */
    fun isMax8Digit2Decimal(value: Double): String {
        return if (value > 99999999) {
            "99999999+"
        } else {
            // The remainder picks the format, so 12.0 gives "12", 12.5 gives "12.50" and 1.999
            // rounds to "2.00", with String.format using the default locale's decimal separator.
            val decimalPlacesDigitValue = value % 1
            when (decimalPlacesDigitValue) {

                0.0.toDouble() -> {
                    String.format("%.0f", value)
                }

                else -> {
                    String.format("%.2f", value)
                }
            }
        }
    }

    /**
     * 大于四位数时，最多显示四位数字
     * @param value
     * @return String
     */
    fun showMax4Digit(value: Long): String {
        return if (value > 9999) {
            "9999+"
        } else {
            value.toString()
        }
    }

    /**
     * 大于八位数时，最多显示八位数字
     * @param value
     * @return String
     */
    fun showMax8Digit(value: Long): String {
        return if (value > 99999999) {
            "99999999+"
        } else {
            value.toString()
        }
    }
}
