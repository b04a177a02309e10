/*
 * Describes one asset entry with its code, link, name, count, icon, not-logged-in flag and sort
 * order, plus optional click and exposure report beans.
 */
package com.platform.usercenter.store.me.bean

import com.heytap.store.base.core.util.statistics.bean.SensorsBean

data class AssetInfoVO(
    var clickReportBean: SensorsBean? = null,
    var exposureReportBean: SensorsBean? = null,

    val code: String,//内容code
    val link: String,//跳转链接
    val name: String,//名称
    val num: String,//数量
    val icon: String,//icon图片
    val showFlag: Boolean,//是否未登陆样式
    val sort: Int,//排序
) {
}
