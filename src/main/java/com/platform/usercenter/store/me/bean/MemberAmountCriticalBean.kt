/*
 * Pairs a name with a Long value; @Keep stops shrinking from removing or renaming it.
 */
package com.platform.usercenter.store.me.bean

import androidx.annotation.Keep

@Keep
data class MemberAmountCriticalBean(
        var value: Long,
        var name: String
)
