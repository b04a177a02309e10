/*
 * Scales a design value, drawn for a 304-wide card, to this screen's card width, which is the
 * screen width minus 56dp.
 */
package com.heytap.store.business.component.widget.assist

import android.content.Context
import com.heytap.store.base.core.util.DisplayUtil

/**
 * 根据正常设计稿数据，其他宽度根据正常设计稿配适
 * 正常设计稿宽度在304dp
 */
fun getAssistCardWidthChangeValue(value: Float, context: Context): Int {
    val cardWidth = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(56f))
    return (cardWidth * value / 304).toInt()
}
