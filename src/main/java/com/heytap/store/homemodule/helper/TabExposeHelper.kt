/*
 * Schedules one storeapp_tab_expose event on the given Handler and keeps at most one of them
 * pending.
 */
package com.heytap.store.homemodule.helper

import android.os.Handler
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean

/**
 * Reports a tab as seen once it stayed selected for [DELAY_MS]; a tab left earlier, or the home
 * hidden, reports nothing.
 */
class TabExposeHelper(private val handler: Handler, private var isInternalStart: Boolean) {
    private var pending: Runnable? = null

    fun setIsInternalStart(isInternalStart: Boolean) {
        this.isInternalStart = isInternalStart
    }

    fun statisticsDelay(tabName: String, link: String) {
        // Selecting tab A at 0 ms and then tab B at 400 ms cancels A, so only B reports, at 1400
        // ms.
        statisticsCancel()
        val task = Runnable {
            pending = null
            val bean = SensorsBean()
            bean.setValue("tab_name", tabName)
            bean.setValue("link", link)
            // This flag is read when the task runs, so a setIsInternalStart call made during the
            // delay is the value reported.
            bean.setValue("is_internal_start", isInternalStart)
            StatisticsUtil.sensorsStatistics("storeapp_tab_expose", bean)
        }
        pending = task
        handler.postDelayed(task, DELAY_MS)
    }

    fun statisticsCancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }

    companion object {
        const val DELAY_MS = 1000L
    }
}
