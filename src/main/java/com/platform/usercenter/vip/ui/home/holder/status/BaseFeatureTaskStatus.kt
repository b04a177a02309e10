/*
 * Shared base for a task row's button state: it holds the fragment, view holder and task item,
 * finds the task observer registered on the fragment, and on click builds a trace record from the
 * item's fields. Subclasses supply the button look and choose whether to keep the trace step by
 * calling super.onClick.
 */
package com.platform.usercenter.vip.ui.home.holder.status

import com.platform.usercenter.support.base.BaseFragment
import com.platform.usercenter.vip.VipHomePageTrace
import com.platform.usercenter.vip.data.vo.VipHomeFeatureTaskDto
import com.platform.usercenter.vip.ui.home.holder.FeatureTaskItemAdapterListener
import com.platform.usercenter.vip.ui.home.observer.VipHomeFeatureTaskObserver

import g8.a

/**
 * @Description 基础状态
 */
abstract class BaseFeatureTaskStatus(
        private val baseFragment: BaseFragment,
        val taskItemViewHolder: FeatureTaskItemAdapterListener.FeatureTaskItemViewHolder,
        val taskItem: VipHomeFeatureTaskDto.TaskItem
) : FeatureTaskStatus {

    private fun traceTaskButtonClick() {
        // Each field goes through a string template, so a null field arrives as the text "null"
        // instead of being dropped.
        a.a(VipHomePageTrace.taskBtn(
                "${taskItem.cardId}",
                "${taskItem.cardName}",
                "${taskItem.taskId}",
                "${taskItem.title}",
                "${taskItem.taskDataType}",
                "${taskItem.taskActionStatus}",
                "${taskItem.index}",
                "${taskItem.btnText}"))
    }

    override fun getVipHomeFeatureTaskObserver(): VipHomeFeatureTaskObserver? {
        // Lookup is by the fixed key "FeatureTaskObserver"; a missing entry and an object of
        // another type both give null, so callers must use safe calls.
        baseFragment.getLifecycleObserver("FeatureTaskObserver")?.let {
            if (it is VipHomeFeatureTaskObserver) {
                return it
            }
        }
        return null
    }


    override fun onClick() {
        traceTaskButtonClick()
    }

}
