/*
 * Reports exposure events for views tagged with a SensorsBean once at least half of each view is
 * on screen. setRootRecyclerView schedules recursive walks over a list's descendants, one at
 * startup and one after each time scrolling stops. Each tagged view whose bean is not yet marked
 * and that passes the visibility test is sent to StatisticsUtil. Its bean is then marked by
 * overwriting reportEvent, which blocks any later report of that bean. attachExposure must tag a
 * view before a walk reaches it for that view to count.
 */
package com.platform.usercenter.shop.common.util

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R

/**
 *PS：
 * 1：数据曝光上报提供一个封装类{@link SensorsBean} 里面提供了上报所需要的基本字段
 * 2：通过 attachExposure 给View绑定 SensorsBean，
 *    可见的View以 UcSensorConstant.EXPOSURE_REPORT_EVET 上报，每条数据只上报一次
 */
object UcViewExposureUtil {
    /**
     * Id-keyed tag slot, so the bean does not replace the view's plain tag.
     */
    private val KEY_EXPOSURE_TAG = R.id.key_exposure_tag

    /**
     * Marker written into reportEvent after a report; a bean holding it is skipped.
     */
    private const val SUCCESS_TAG = "hasReport"

    /**
     * 遍历根节点
     * @param recyclerView
     */
    fun setRootRecyclerView(recyclerView: RecyclerView) {
        // Each call adds another listener, so calling this twice on one list doubles every walk.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A walk runs 1000 ms after scrolling goes idle, once the settled layout is in
                    // place.
                    recyclerView.postDelayed({
                        childView(recyclerView)
                    }, 1000)
                }
            }
        })
        // The initial walk runs 2000 ms after setup, which covers items shown before any scroll.
        recyclerView.postDelayed({
            childView(recyclerView)
        }, 2000)
    }

    //递归遍历子View并上报曝光
    internal fun childView(view: ViewGroup) {
        val count = view.childCount
        // Every child is tested first and then searched recursively, so tagged views nested inside
        // list items are reached.
        for (i in 0 until count) {
            val child = view.getChildAt(i)
            uploadExposed(child)
            if (child is ViewGroup) {
                childView(child)
            }
        }
    }

    /**
     * 上传当前数据
     */
    private fun uploadExposed(exposeView: View) {
        // A missing tag gives null and the view is skipped; a tag of any other type makes this
        // cast throw.
        val bean = exposeView.getTag( KEY_EXPOSURE_TAG  ) as SensorsBean?
        if (!dataCanExposure(bean)) {
            return
        }
        if (isViewExposed(exposeView)) {
            StatisticsUtil.sensorsStatistics(UcSensorConstant.EXPOSURE_REPORT_EVET, bean)

            // Marking after the send makes later walks skip this bean even while the view stays
            // visible.
            registerDataSuccessful(bean)
        }
    }


    /**
     * @param view
     * @return 当前view是否可见
     */
    fun isViewExposed(view: View?): Boolean {
        // Zero-sized views, and views that are hidden themselves or through an ancestor, count as
        // not exposed.
        return if (view != null && view.width != 0 && view.height != 0 && view.isShown) {
            //判断子view是否在屏幕内
            val rect = Rect()
            val localVisibleRect = view.getGlobalVisibleRect(rect)
            LogUtils.i("isViewExposed left = " + rect.left + " right = " + rect.right + "  top = " + rect.top + "  bottom = " + rect.bottom)
            if (localVisibleRect) {
                // Clips the global visible rect to the screen size; no overlap means the view is
                // off screen.
                if (!rect.intersect(
                        0, 0,
                        view.resources.displayMetrics.widthPixels,
                        view.resources.displayMetrics.heightPixels
                    )
                ) {
                    return false
                }
                // Integer half-area test: a 100x200 view needs at least 20000 / 2 = 10000 visible
                // pixels, for example a 100x100 visible part.
                if (rect.width() * rect.height() >= view.width * view.height / 2) {
                    return true
                }
            }
            false
        } else {
            false
        }
    }

    //给Widget打上埋点Bean
    fun attachExposure(view: View?, bean: SensorsBean?) {
        view?.apply {
            // Passing a null bean clears the tag, so later walks skip the view.
            setTag(KEY_EXPOSURE_TAG, bean)
        }
    }

    /**
     * @return 该条数据是否可以曝光
     */
    fun dataCanExposure(bean: SensorsBean?): Boolean {
        return bean != null && bean.reportEvent != SUCCESS_TAG
    }

    fun registerDataSuccessful(bean: SensorsBean?) {
        // This changes the bean object itself, so a bean shared by several views is reported only
        // once in total.
        bean?.reportEvent = SUCCESS_TAG
    }

}
