package com.heytap.store.base.core.util.exposure

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import java.util.WeakHashMap

/**
 * Reports the exposure events attached to views once each, when they show on screen in a list
 * that has come to rest.
 */
class ExposureUtil private constructor() {
    var scrolledPercentsCondition = ExposureScrolledPercentsCondition()
        @JvmName("scrolledPercentsCondition") set

    /** As assigning [scrolledPercentsCondition] (the form the feed pages call). */
    fun setScrolledPercentsCondition(condition: ExposureScrolledPercentsCondition) {
        scrolledPercentsCondition = condition
    }
    private val exposed = HashSet<String>()

    /** Reports what [list] shows once the condition's delay has passed. */
    fun delayExposure(list: View?) {
        list ?: return
        list.postDelayed({ exposeVisible(list) }, scrolledPercentsCondition.delay)
    }

    /** Reports each attached event shown in [root] that was not reported yet. */
    fun exposeVisible(root: View) {
        if (!root.isShown) return
        val rect = Rect()
        val exposure = EXPOSURES[root]
        if (exposure != null && root.getGlobalVisibleRect(rect) && rect.width() > 0 && rect.height() > 0) {
            val key = exposure.event + exposure.properties.toString()
            if (exposed.add(key)) {
                val bean = SensorsBean()
                COMMON[root]?.properties?.let { common -> common.keys().forEach { bean.setValue(it, common.get(it)) } }
                exposure.properties.keys().forEach { bean.setValue(it, exposure.properties.get(it)) }
                StatisticsUtil.sensorsStatistics(exposure.event, bean)
            }
        }
        if (root is ViewGroup) for (i in 0 until root.childCount) exposeVisible(root.getChildAt(i))
    }

    /** Reports [exposure] at once (a page of a banner, a floating ad shown). */
    fun statisticsExposure(exposure: Exposure) {
        val bean = SensorsBean()
        exposure.properties.keys().forEach { bean.setValue(it, exposure.properties.get(it)) }
        StatisticsUtil.sensorsStatistics(exposure.event, bean)
    }

    /** Lets everything be reported again (the page left the user's sight). */
    fun clearHasExposureSet() = exposed.clear()

    companion object {
        private val INSTANCE = ExposureUtil()
        private val EXPOSURES = WeakHashMap<View, Exposure>()
        private val COMMON = WeakHashMap<View, Exposure>()

        @JvmStatic
        fun getInstance() = INSTANCE

        @JvmStatic
        fun attachExposure(view: View, exposure: Exposure) {
            EXPOSURES[view] = exposure
        }

        @JvmStatic
        fun attachCommonProperties(view: View, exposure: Exposure) {
            COMMON[view] = exposure
        }
    }
}
