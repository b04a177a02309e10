/*
 * Holds a benefit's title, optional URL and grade code; @Keep preserves it.
 */
package com.platform.usercenter.store.me.bean

import androidx.annotation.Keep

@Keep
data class BenefitBean(
	var title: String,
	var url: String?,
	var gradeCode: String = ""
)
