/*
 * Contract for one task's button state: what a click does, which button look to show, and where to
 * find the observer that carries out the work.
 */
package com.platform.usercenter.vip.ui.home.holder.status

import com.platform.usercenter.vip.ui.home.observer.VipHomeFeatureTaskObserver
import com.platform.usercenter.vip.ui.widget.FeatureTaskButton

/**
 * @Description 特权任务状态
 */
interface FeatureTaskStatus {
    fun onClick()
    fun buttonState(): FeatureTaskButton.State
    fun getVipHomeFeatureTaskObserver(): VipHomeFeatureTaskObserver?
}
