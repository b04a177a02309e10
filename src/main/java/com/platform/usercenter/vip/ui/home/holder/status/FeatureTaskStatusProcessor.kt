/*
 * Binds one task item to its list row. It picks a state object from the item's flags, then fills
 * the title, subtitle, button text and icon, and routes button clicks to the current state. The
 * state is set first in init because the button's look is read from that state when the text is
 * applied.
 */
package com.platform.usercenter.vip.ui.home.holder.status

import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.ui.McDisplayUtil
import com.platform.usercenter.support.base.BaseFragment
import com.platform.usercenter.vip.data.vo.VipHomeFeatureTaskDto
import com.platform.usercenter.vip.ui.home.holder.FeatureTaskItemAdapterListener
import com.platform.usercenter.vip.utils.ImageLoaderUtil

/**
 * @Description 列表UI状态处理
 */
class FeatureTaskStatusProcessor(
        private val baseFragment: BaseFragment,
        private val holder: FeatureTaskItemAdapterListener.FeatureTaskItemViewHolder,
        private val taskItem: VipHomeFeatureTaskDto.TaskItem) {

    /**
     * The default is an initial state over an empty TaskItem, so an item matching neither flag
     * shows a LIGHT button, and a click passes that empty item to startLinkInfo rather than the
     * real one.
     */
    private var currentStatus: FeatureTaskStatus = FeatureTaskInitStatus(baseFragment, holder, VipHomeFeatureTaskDto.TaskItem())

    init {
        setCurrentFeatureTaskStatus(taskItem)
        holder.binding.run {
            tvTitle.text = taskItem.title
            tvSubTitle.text = taskItem.subTitle
            // The listener reads currentStatus when the button is clicked, not when the listener
            // is set.
            ftbState.setOnClickListener {
                currentStatus.onClick()
            }
            ftbState.setText(taskItem.btnText, currentStatus.buttonState())
            //加载图标
            ImageLoaderUtil.loadImageView(ivIcon, taskItem.imageUrl, McDisplayUtil.dp2px(McBaseApp.getContext(), 8))
        }
    }

    private fun setCurrentFeatureTaskStatus(item: VipHomeFeatureTaskDto.TaskItem?) {
        item?.apply {
            // The init flag is checked first, so an item with both flags counts as initial; with
            // neither flag, return leaves currentStatus unchanged.
            currentStatus = when {
                isInitStatus -> FeatureTaskInitStatus(baseFragment, taskItemViewHolder = holder, taskItem = item)
                isRewardStatus -> FeatureTaskClaimStatus(baseFragment, taskItemViewHolder = holder, taskItem = item)
                else -> return
            }
        }
    }

}
