/*
 * Marks whole groups of grid items at once: each method splits the list into groups, tests the
 * group's items with the predicate, and hands every item of that group to the consumer with one
 * shared flag that is true when any item in the group passed. The three methods differ only in how
 * they group: by column, by row, or by column over full rows only. An exception thrown by the
 * consumer is reported and logged, and the loop goes on with the next item.
 */
package com.heytap.store.homemodule.utils

import androidx.core.util.Predicate
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.platform.tools.LogUtils
import io.reactivex.functions.BiConsumer

object DataUtil {
    const val TAG: String = "DataUtil"

    /**
     * 横向布局
     */
    fun preSetIfNeedLayoutFlagHor(
        colCount: Int,
        list: List<HomeItemDetail>,
        predicate: Predicate<HomeItemDetail>,
        consumer: BiConsumer<HomeItemDetail, Boolean>,
    ) {
        if (list.isEmpty()) {
            return
        }
        // Each pass takes one column: indices i, i+colCount, i+2*colCount and so on. With 5 items
        // and colCount 2, column 0 is 0, 2, 4 and column 1 is 1, 3.
        for (i in 0 until colCount) {
            var needShowLayout =
                (i until list.size).step(colCount).any { predicate.test(list[it]) }
            (i until list.size).step(colCount).forEach { position ->
                try {
                    consumer.accept(list[position], needShowLayout)
                } catch (e: Exception) {
                    reportExceptionEvent(e)
                    LogUtils.e(
                        TAG,
                        "preSetIfNeedLayoutFlag error = $e"
                    )
                }
            }
        }
    }

    /**
     * 纵向布局
     */
    fun preSetIfNeedLayoutFlagVer(
        colCount: Int,
        list: List<HomeItemDetail>,
        predicate: Predicate<HomeItemDetail>,
        consumer: BiConsumer<HomeItemDetail, Boolean>,
    ) {
        if (list.isEmpty()) return
        val maxIndex = list.size - 1
        (0..maxIndex step colCount).forEach {
            // Caps the last row at the list end so a short final row is not read past the list.
            val currentEnd = (it + colCount).coerceAtMost(list.size)
            val needShowLayout =
                (it until currentEnd).any { index -> predicate.test(list[index]) }
            val currentProgress =
                it until (it + colCount).coerceAtMost(list.size)
            for (index in currentProgress) {
                if (index > list.size) {
                    break
                }
                try {
                    consumer.accept(list[index], needShowLayout)
                } catch (e: Exception) {
                    reportExceptionEvent(e)
                    LogUtils.e(
                        TAG,
                        "preSetIfNeedLayoutFlag error = $e"
                    )
                }
            }
        }
    }

    /**
     * 纵向滚动计算
     */
    fun preSetIfNeedLayoutFlagScroll(
        colCount: Int,
        list: List<HomeItemDetail>,
        predicate: Predicate<HomeItemDetail>,
        consumer: BiConsumer<HomeItemDetail, Boolean>,
    ) {
        if (list.isEmpty()) return
        // Number of full rows; leftover items are never visited. With 7 items and colCount 3 this
        // is 2, so position 6 is neither tested nor passed to the consumer.
        val columns: Int = list.size / colCount
        (0 until colCount).forEach { column ->
            var needShowLayout = false
            for (row in 0 until columns) {
                val position: Int = column + row * colCount
                if (position < list.size) {
                    if (predicate.test(list[position])) {
                        needShowLayout = true
                        break
                    }
                }
            }
            (0 until columns).forEach { row ->
                val position: Int = column + row * colCount
                try {
                    if (position < list.size) {
                        consumer.accept(list[position], needShowLayout)
                    }
                } catch (e: Exception) {
                    reportExceptionEvent(e)
                    LogUtils.e(
                        TAG,
                        "preSetIfNeedLayoutFlag error = $e"
                    )
                }
            }
        }
    }
}
