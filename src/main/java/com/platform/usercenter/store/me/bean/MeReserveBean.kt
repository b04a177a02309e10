/*
 * Read-only record of five nullable strings, so any field may be absent.
 */
package com.platform.usercenter.store.me.bean

data class MeReserveBean(
	val code: String?,
	val icon: String?,
	val link: String?,
	val name: String?,
	val sort: String?
)
