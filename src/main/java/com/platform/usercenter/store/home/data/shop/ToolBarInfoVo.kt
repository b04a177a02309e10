/*
 * Toolbar response envelope that pairs a status code and a message with a required, non-null
 * ToolBarData.
 */
package com.platform.usercenter.store.home.data.shop

data class ToolBarInfoVo(
    val code: Int,
    val data: ToolBarData,
    val message: String
)
