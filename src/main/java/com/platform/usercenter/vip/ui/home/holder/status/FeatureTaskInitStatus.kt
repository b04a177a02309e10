/*
 * Initial state: the button is drawn LIGHT, and a click first builds the trace through the base
 * class, then hands the whole task item to the observer's startLinkInfo.
 */
package com.platform.usercenter.vip.ui.home.holder.status

import com.platform.usercenter.support.base.BaseFragment
import com.platform.usercenter.vip.data.vo.VipHomeFeatureTaskDto
import com.platform.usercenter.vip.ui.home.holder.FeatureTaskItemAdapterListener
import com.platform.usercenter.vip.ui.widget.FeatureTaskButton

/**
 * @Description 初始状态
 */
class FeatureTaskInitStatus(
        baseFragment: BaseFragment,
        taskItemViewHolder: FeatureTaskItemAdapterListener.FeatureTaskItemViewHolder,
        taskItem: VipHomeFeatureTaskDto.TaskItem
) : BaseFeatureTaskStatus(
        baseFragment, taskItemViewHolder, taskItem
) {

    override fun onClick() {
        // The trace runs before the observer lookup, so it is built even when no observer is
        // found.
        super.onClick()
        getVipHomeFeatureTaskObserver()?.startLinkInfo(taskItem)
    }

    override fun buttonState(): FeatureTaskButton.State = FeatureTaskButton.State.LIGHT
}
