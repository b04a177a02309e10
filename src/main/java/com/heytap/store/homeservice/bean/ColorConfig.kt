/*
 * Holds an optional color and number, and @Keep preserves the class under code shrinking.
 */
package com.heytap.store.homeservice.bean

import androidx.annotation.Keep

@Keep
data class ColorConfig(val color: Int? , val number:Int?)
