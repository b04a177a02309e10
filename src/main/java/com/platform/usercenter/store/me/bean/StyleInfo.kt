/*
 * Immutable bundle of display settings: integer style codes, line and page counts, and a slogan
 * flag.
 */
package com.platform.usercenter.store.me.bean

data class StyleInfo(
    val cornerMarkType: Int,
    val fieldNumPage: Int,
    val fieldNumPerLine: Int,
    val fieldShowLine: Int,
    val lanternStyle: Int,
    val showGoodsSlogan: Boolean,
    val titleShowStyleNumber: Int,
    val usageScenario: Int
)
