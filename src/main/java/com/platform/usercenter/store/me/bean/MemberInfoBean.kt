/*
 * Response wrapper pairing an Int code and message with non-null MemberInfoData.
 */
package com.platform.usercenter.store.me.bean

data class MemberInfoBean(
        val code: Int,
        val `data`: MemberInfoData,
        val message: String
)
