/*
 * Toolbar background for one level order, with a background picture, a nickname colour and an
 * avatar border picture, all of them required.
 */
package com.platform.usercenter.store.home.data.shop

data class ToolBarBackground(
    val backgroundPic: String,
    val levelOrder: Int,
    val nickNameColor: String,
    val userAvatarBorderPic: String
)
