/*
 * Parses a "#RRGGBB" colour string into red, green and blue integers from 0 to 255.
 */
@file:JvmName("ColorUtilKt")

package com.heytap.store.product_support.util

/**
 * 获取RGB值
 */
fun hexToRgb(hexValue: String):IntArray?{
    // Any length other than seven returns null; non-hex digits make toInt throw.
    if (hexValue.isEmpty() || hexValue.length != 7){
        return null
    }
    return intArrayOf(
        hexValue.removePrefix("#").substring(0,2).toInt(16),
        hexValue.removePrefix("#").substring(2,4).toInt(16),
        hexValue.removePrefix("#").substring(4,6).toInt(16),
        )
}
