/*
 * Immutable holder for one member level's name, order and experience bounds.
 */
package com.platform.usercenter.store.me.bean

data class MemberLevelBean(
    val levelExpEnd: Long,
    val levelExpStart: Long,
    val levelName: String,
    val levelOrder: Int
)
