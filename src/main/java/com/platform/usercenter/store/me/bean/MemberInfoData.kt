/*
 * Immutable record of credit and experience counts, level fields, the MemberLevelBean list, a
 * login Int and three URLs.
 */
package com.platform.usercenter.store.me.bean

data class MemberInfoData(
        val credit: Int,
        val creditDetailUrl: String,
        val experience: Int,
        val growthDescUrl: String,
        val levelEndAt: Long,
        val levelOrder: Int,
        val levels: List<MemberLevelBean>,
        val login: Int,
        val upgradeStrategyUrl: String
)
