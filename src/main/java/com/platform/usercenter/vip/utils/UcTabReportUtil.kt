/*
 * Reports a statistics event each time a tab is visited, tagged with the tab's channel name, a
 * numeric id and how the user arrived. hasInit is shared state: a launch visit (from 0) sets it,
 * and after that internal-link visits (from 2) are labelled as internal jumps instead of
 * background launches.
 */
package com.platform.usercenter.vip.utils

import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.platform.usercenter.store.home.util.UcHomeReportUtil

object UcTabReportUtil {

    private val creator = UcHomeReportUtil()
    var hasInit = false
    fun createTabSensor(name: String?, from: Int) {
        name ?: return
        val bean: SensorsBean = creator.createSensorsBean()
        bean.setValue("module", "${name}频道")
        // Five known tab names map to ids 100 to 104; any other name gets 105.
        val id = when (name) {
            "首页" -> "100"
            "会员" -> "101"
            "选购" -> "102"
            "服务" -> "103"
            "我的" -> "104"
            else -> "105"
        }
        bean.setValue("module_id", id)
        // A from value other than 0, 1 or 2 sends the event without a moduleSource.
        when (from) {
            0 -> {//启动进入
                bean.setValue("moduleSource", "启动进入")
                hasInit = true
            }
            1 -> {//点击
                bean.setValue("moduleSource", "主动点击")
            }
            2 -> {//内链
                if (hasInit) {
                    bean.setValue("moduleSource", "内链跳转")
                } else {
                    bean.setValue("moduleSource", "后台启动")
                }
            }
        }
        StatisticsUtil.sensorsStatistics("Mem_Module_Vst", bean)
    }
}
