/*
 * Renders a feature-task card on the VIP home page. The multi-item adapter listener inflates a
 * card holder and forwards only VipHomeFeatureTaskDto items to it. On each bind, the card holder
 * stamps every task with the card's code, title and position number, sets the header, then builds
 * a fresh vertical inner adapter and hands it the task list. The inner adapter creates a
 * FeatureTaskStatusProcessor for each bound row and hides the divider of the last row. Clicks and
 * view tracing go to a VipHomeFeatureTaskObserver fetched from the fragment by key, and are
 * skipped when the fragment has none.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.platform.usercenter.support.base.BaseFragment
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.data.vo.VipHomeFeatureTaskDto
import com.platform.usercenter.vip.databinding.UcvipPortalFeatureTaskBinding
import com.platform.usercenter.vip.databinding.UcvipPortalFeatureTaskItemBinding
import com.platform.usercenter.vip.ui.home.holder.status.FeatureTaskStatusProcessor
import com.platform.usercenter.vip.ui.home.observer.VipHomeFeatureTaskObserver
import com.platform.usercenter.vip.utils.ViewUtil

class FeatureTaskItemAdapterListener(val fragment: BaseFragment) :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<VipHomeDto.HomeDto, FeatureTaskItemAdapterListener.FeatureTaskViewHolder> {
    companion object {
        const val TAG = "FeatureTaskItemAdapterListener"
    }
    override fun onBind(holder: FeatureTaskViewHolder, position: Int, dto: VipHomeDto.HomeDto?) {
        // Other home item types reach this same listener signature, so anything that is not a
        // VipHomeFeatureTaskDto, including null, leaves the holder unbound.
        if (dto !is VipHomeFeatureTaskDto) {
            return
        }
        holder.onBind(position, dto)
    }
    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): FeatureTaskViewHolder {
        val binding = UcvipPortalFeatureTaskBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return FeatureTaskViewHolder(fragment,binding)
    }

    class FeatureTaskViewHolder(val fragment: BaseFragment, val binding: UcvipPortalFeatureTaskBinding) :
        BaseQuickViewHolder<VipHomeFeatureTaskDto>(binding) {
        private var featureTaskDto: VipHomeFeatureTaskDto? = null

        /**
         * Copies card-level fields into each task so per-task code can read them without the
         * parent; the index is 1-based text, so the third task gets "3". Null contents changes
         * nothing.
         */
        private fun dealVipHomeFeatureTaskDto(dto: VipHomeFeatureTaskDto) {
            dto.contents?.forEachIndexed { index, taskItem ->
                taskItem.cardId = dto.cardCode
                taskItem.cardName = dto.title
                taskItem.index = "${index + 1}"
            }
        }

        /**
         * Looked up again on every call; the result is null when the fragment has no observer
         * under this key or it has another type, and every caller then skips its click or trace
         * call.
         */
        private fun getVipHomeFeatureTaskObserver(): VipHomeFeatureTaskObserver? {
            return fragment.getLifecycleObserver(
                "FeatureTaskObserver"
            ) as? VipHomeFeatureTaskObserver
        }

        override fun onBind(position: Int, item: VipHomeFeatureTaskDto) {
            item.let {
                dealVipHomeFeatureTaskDto(it)
                featureTaskDto = it
                binding.title.setTitleAndLinkInfo(it.linkInfo, it.btnText, false,it.title,it.cardCode){
                    getVipHomeFeatureTaskObserver()?.onClickTitleMoreButton()
                }
                // A new layout manager and adapter are set on every bind, so a recycled holder
                // does not keep the previous card's rows.
                binding.rvTask.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                val adapter = FeatureTaskItemAdapter(fragment,getVipHomeFeatureTaskObserver())
                binding.rvTask.adapter = adapter
                adapter.putData(item.contents)

                getVipHomeFeatureTaskObserver()?.traceTaskView(item)
            }
        }

    }

    class FeatureTaskItemAdapter(private val mFragment: BaseFragment, private val vipHomeFeatureTaskObserver: VipHomeFeatureTaskObserver?) :
        RecyclerView.Adapter<FeatureTaskItemViewHolder>() {

        private val taskList = arrayListOf<VipHomeFeatureTaskDto.TaskItem>()
        /**
         * Gains one entry per onBindViewHolder call, so rebinding the same row after scrolling
         * adds another processor; statusProcessor always points at the newest one.
         */
        private val taskStatusProcessors = arrayListOf<FeatureTaskStatusProcessor>()
        private var statusProcessor: FeatureTaskStatusProcessor? = null

        @SuppressLint("NotifyDataSetChanged")
        fun putData(list: List<VipHomeFeatureTaskDto.TaskItem>?) {
            // Null or empty input returns before clearing, so rows already shown stay in place.
            if (list.isNullOrEmpty()) {
                return
            }
            taskList.clear()
            taskList.addAll(list)
            notifyDataSetChanged()
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: FeatureTaskItemViewHolder, position: Int) {
            val item = getItem(position)
            // Each row is traced every time it is bound, in addition to the card-level trace done
            // by the parent holder.
            vipHomeFeatureTaskObserver?.traceTaskView(item)
            statusProcessor = FeatureTaskStatusProcessor(mFragment, holder, item)
            statusProcessor?.let {
                taskStatusProcessors.add(it)
            }
            // Only the last row hides its divider: with three tasks, position 2 hides it and
            // positions 0 and 1 show it.
            if (position == (itemCount - 1)) {
                ViewUtil.setViewGone(holder.binding.viewBottomLine)
            } else {
                ViewUtil.setViewVisible(holder.binding.viewBottomLine)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): FeatureTaskItemViewHolder {
            val binding =
                UcvipPortalFeatureTaskItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return FeatureTaskItemViewHolder(binding)
        }

        private fun getItem(position: Int): VipHomeFeatureTaskDto.TaskItem {
            return taskList[position]
        }

        override fun getItemCount() = taskList.size

    }

    class FeatureTaskItemViewHolder(val binding: UcvipPortalFeatureTaskItemBinding) : RecyclerView.ViewHolder(binding.root)

}
