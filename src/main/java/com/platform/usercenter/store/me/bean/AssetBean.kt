/*
 * Holds one asset entry: code, link, name, count (default 0.0), show flag, sort order.
 */
package com.platform.usercenter.store.me.bean

import com.heytap.store.base.core.util.statistics.bean.SensorsBean

data class AssetBean(
	var clickReportBean: SensorsBean? = null, //点击上报字段
	val code: String,
	val link: String,
	val name: String,
	val num: Double = 0.0,
	val showFlag: Boolean,
	val sort: Int
)
