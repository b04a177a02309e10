/*
 * Claimable state: the button is drawn NORMAL, and a click asks the fragment's task observer for
 * the reward status using this task's id, record id and source.
 */
package com.platform.usercenter.vip.ui.home.holder.status

import com.platform.usercenter.support.base.BaseFragment
import com.platform.usercenter.vip.data.vo.VipHomeFeatureTaskDto
import com.platform.usercenter.vip.ui.home.holder.FeatureTaskItemAdapterListener
import com.platform.usercenter.vip.ui.widget.FeatureTaskButton

/**
 * @Description 可领取状态
 */
class FeatureTaskClaimStatus(
        baseFragment: BaseFragment,
        taskItemViewHolder: FeatureTaskItemAdapterListener.FeatureTaskItemViewHolder,
        taskItem: VipHomeFeatureTaskDto.TaskItem
) : BaseFeatureTaskStatus(
    baseFragment, taskItemViewHolder, taskItem
) {

    /**
     * This does not call super.onClick, so unlike the initial state no button-click trace is
     * built; with no observer registered the click does nothing.
     */
    override fun onClick() {
        //领取列表中奖励
        getVipHomeFeatureTaskObserver()?.getFeatureTaskRewardStatus(
                taskItem.taskId, taskItem.taskRecordId, taskItem.source)
    }

    override fun buttonState(): FeatureTaskButton.State = FeatureTaskButton.State.NORMAL

}
