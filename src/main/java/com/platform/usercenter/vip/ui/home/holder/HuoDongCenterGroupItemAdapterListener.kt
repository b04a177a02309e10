/*
 * Supplies the activity-center section of a multi-item home list: one holder holds a horizontal
 * RecyclerView, which a CouponAdapter fills with activity banners. Each banner loads its image,
 * opens a deep link on click, and shows a countdown to the activity's start or end, computed from
 * begin, end and server time strings. The countdown step stores a status string (over, be_open or
 * opening), which the click and exposure statistics then report. Each bind runs handleCountDown
 * before the exposure statistic, so that event carries the freshly computed status. For cached
 * cards the times are cleared first, so no countdown is shown from stale data.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import com.oneplus.member.R
import com.platform.usercenter.mctools.datastructure.StringUtil
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.mctools.ui.McDisplayUtil
import com.platform.usercenter.newcommon.router.LinkInfoHelp
import com.platform.usercenter.support.util.PressAnimHelper
import com.platform.usercenter.vip.data.vo.HuodongCenterCardDto
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.databinding.UcvipPortalCardHuodongCenterItemBinding
import com.platform.usercenter.vip.databinding.UcvipPortalLinearRecycleviewBinding
import com.platform.usercenter.vip.ui.home.itemdecoration.NormalSpaceItemDecoration
import com.platform.usercenter.vip.ui.widget.CountDownView
import com.platform.usercenter.vip.utils.dynamicui.method.DyBuryingPointMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyDeepLinkMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyImageLoaderMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyUtilMethod
import v2.a

class HuoDongCenterGroupItemAdapterListener : BaseMultiItemAdapter.OnMultiItemAdapterListener<VipHomeDto.HomeDto, HuoDongCenterGroupItemAdapterListener.HuoDongCenterGroupViewHolder> {

    override fun onBind(holder: HuoDongCenterGroupViewHolder, position: Int, item: VipHomeDto.HomeDto?) {
        // Items of any other type are ignored, and the holder keeps its previous content.
        if (item is HuodongCenterCardDto) {
            holder.onBind(position, item)
        }
    }

    override fun onCreate(context: Context, parent: ViewGroup, viewHolder: Int): HuoDongCenterGroupViewHolder {
        val binding = UcvipPortalLinearRecycleviewBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return HuoDongCenterGroupViewHolder(binding)
    }

    class HuoDongCenterGroupViewHolder(val binding: UcvipPortalLinearRecycleviewBinding) : BaseQuickViewHolder<HuodongCenterCardDto>(binding) {
        private var mAdapter: CouponAdapter? = null

        override fun onBind(position: Int, item: HuodongCenterCardDto) {
            // An empty or null list hides the whole section, and it stays hidden until a later
            // bind has contents.
            if (item.contents == null || item.contents.size == 0) {
                McLogUtil.i(TAG, "contents is null")
                binding.root.visibility = View.GONE
                return
            }
            // Clearing the times makes isTimeValid false for every cached item, so handleCountDown
            // hides the timer and reports the status "over".
            if (item.isCache) {
                for (dto in item.contents) {
                    dto.beginTime = ""
                    dto.endTime = ""
                }
            }
            binding.root.visibility = View.VISIBLE
            // mAdapter is null only on the first bind, so the layout manager and the spacing
            // decoration are added once; adding the decoration on every bind would stack the
            // spacing.
            if (mAdapter == null) {
                binding.linearRecycleview.setLayoutManager(object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                    private val spaceSize: Int = McDisplayUtil.dp2px(this@HuoDongCenterGroupViewHolder.context, 24)

                    // Reserves 24dp of extra layout space at both ends, so neighbouring banners
                    // are laid out before they scroll into view.
                    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
                        extraLayoutSpace[1] = spaceSize
                        extraLayoutSpace[0] = spaceSize
                    }
                })
                binding.linearRecycleview.addItemDecoration(NormalSpaceItemDecoration())
            }
            // A new adapter is built on every bind and replaces the previous one along with its
            // list.
            mAdapter = CouponAdapter()
            mAdapter?.submitList(item.contents)
            binding.linearRecycleview.setAdapter(mAdapter)
            binding.title.setTitle(item.title, item.btnText)
            binding.title.setLinkInfo(item.linkInfo, false, item.title)
        }
    }

    class CouponAdapter : BaseQuickAdapter<HuodongCenterCardDto.ItemData, CouponAdapter.HuoDongCardItemHolder>() {
        override fun onBindViewHolder(holder: HuoDongCardItemHolder, position: Int, item: HuodongCenterCardDto.ItemData?) {
            if (item == null) {
                return
            }
            holder.onBind(position, item)
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): HuoDongCardItemHolder {
            val binding = UcvipPortalCardHuodongCenterItemBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
            return HuoDongCardItemHolder(binding)
        }

        class HuoDongCardItemHolder(private val binding: UcvipPortalCardHuodongCenterItemBinding) :
            BaseQuickViewHolder<HuodongCenterCardDto.ItemData>(binding) {
            /**
             * Stays "over" until handleCountDown finds a valid time window, and is reused across
             * binds of a recycled holder.
             */
            private var huoDongStatusString = "over"

            private fun handleCountDown(hdItem: HuodongCenterCardDto.ItemData) {
                if (!isTimeValid(hdItem)) {
                    huoDongStatusString = "over"
                    // The countdown and timer views exist only after the ViewStub is inflated, so
                    // the timer lookup uses a null-safe call.
                    DyUtilMethod.stopCountdown(binding.root.findViewById<CountDownView>(R.id.count_down_view))
                    binding.root.findViewById<ViewGroup>(R.id.ll_timer)?.visibility = View.GONE
                    return
                }
                binding.run {
                    // A ViewStub can be inflated only once; tag 1 marks it as done, so a recycled
                    // holder skips a second inflate.
                    if (vsHuodong.tag != 1) {
                        vsHuodong.inflate()
                        vsHuodong.tag = 1
                    }
                }
                binding.root.findViewById<TextView>(R.id.tv_title)?.run {
                    text = hdItem.title
                }
                // If the inflated layout has no countdown view, the status keeps its previous
                // value and no countdown starts.
                val timeOut = binding.root.findViewById<CountDownView>(R.id.count_down_view)
                        ?: return
                DyUtilMethod.setCountDownTextView(context, timeOut, "transparent", "coui_color_secondary_neutral", 0)
                DyUtilMethod.setCountDownColonTextView(context, timeOut, "transparent", "coui_color_secondary_neutral", 0)
                // Stops any countdown left from a previous item before a new one starts in this
                // recycled view.
                DyUtilMethod.stopCountdown(timeOut)
                setCountDownTextView(timeOut, hdItem)
            }

            private fun isTimeValid(item: HuodongCenterCardDto.ItemData): Boolean {
                return (!StringUtil.isEmpty(item.beginTime)
                        && !StringUtil.isEmpty(item.endTime)
                        && !StringUtil.isEmpty(item.serverTime))
            }

            private fun setCountDownTextView(
                view: CountDownView,
                item: HuodongCenterCardDto.ItemData
            ) {
                val begin: String = item.beginTime
                val end: String = item.endTime
                val serverTime: String = item.serverTime
                val stopTime = DyUtilMethod.dateFormat(
                    end,
                    "yyyy-MM-dd HH:mm:ss"
                )
                val startTime = DyUtilMethod.dateFormat(
                    begin,
                    "yyyy-MM-dd HH:mm:ss"
                )
                val curTime = DyUtilMethod.dateFormat(
                    serverTime,
                    "yyyy-MM-dd HH:mm:ss"
                )
                val llTime = binding.root.findViewById<ViewGroup>(R.id.ll_timer)
                // An activity that has already ended hides the timer; no countdown starts.
                if (stopTime < curTime) {
                    llTime.visibility = View.GONE
                    huoDongStatusString = "over"
                    return
                }
                var countDownTime: Long = 0

                var isInTime = false
                // Not started yet: the countdown runs until the start. Example: start 100, server
                // 40 gives be_open with 60.
                if (startTime > curTime) {
                    countDownTime = startTime - curTime
                    huoDongStatusString = "be_open"
                    isInTime = true
                }
                // Running: the countdown runs until the end. Example: start 100, server 150, stop
                // 200 gives opening with 50. If the server time equals the start, or equals the
                // stop, neither branch matches; the timer is hidden and the status keeps its
                // earlier value.
                if (startTime + 1 <= curTime && curTime < stopTime) {
                    countDownTime = stopTime - curTime
                    huoDongStatusString = "opening"
                    isInTime = true
                }
                if (isInTime) {
                    llTime.visibility = View.VISIBLE
                    view.startCountDown(countDownTime)
                } else {
                    llTime.visibility = View.GONE
                }
            }

            /**
             * Builds one statistics event. isClick selects a click event on "banner" or an
             * exposure event on "banner_page"; both carry the same map.
             */
            private fun statistic(hdItem: HuodongCenterCardDto.ItemData, isClick: Boolean) {
                val map = HashMap<String, String>()
                map["banner_id"] = hdItem.imageUrl
                // The link URL and the track id are added only when the resolved link info has a
                // non-null URL; otherwise the track id stays empty.
                var trackId = ""
                LinkInfoHelp.getLinkInfoFromAccount(
                    context,
                    hdItem.linkDataAccount
                )?.let {
                    val linkUrl = it.linkUrl
                    if (linkUrl != null) {
                        map["banner_linkinfo"] = linkUrl
                        trackId = it.trackId ?: ""
                    }
                }
                map["activity_status"] = huoDongStatusString
                // Reports the holder's absolute adapter position at the time of the call.
                map["pos"] = "${absoluteAdapterPosition}"

                if (isClick) {
                    DyBuryingPointMethod.clickStatisticMap(
                        "index",
                        "banner", "",
                        null,
                        "native_page",
                        map, trackId
                    )
                } else {
                    DyBuryingPointMethod.showStatisticMap(
                        "index",
                        "banner_page", "",
                        null,
                        "native_page",
                        map, trackId
                    )
                }
            }

            override fun onBind(position: Int, item: HuodongCenterCardDto.ItemData) {

                DyImageLoaderMethod.loadImageView(
                    binding.ivHuodong, item.imageUrl, a.c(context,
                    R.attr.couiRoundCornerM))

                PressAnimHelper.setAnimation(binding.root)
                // huoDongStatusString is read when the click happens, so the click event reports
                // the status from the latest handleCountDown.
                binding.root.setOnClickListener {
                    val linkInfo = LinkInfoHelp.getLinkInfoFromAccount(
                        context,
                        item.linkDataAccount
                    )
                    DyDeepLinkMethod.deepLinkByLinkInfo(context, linkInfo)
                    statistic(item, true)
                }
                // Runs before the exposure statistic, so that event reports the status computed
                // for this item rather than the recycled holder's old one.
                handleCountDown(item)
                statistic(item, false)
            }
        }
    }

    companion object {
        private const val TAG = "HuoDongCenterGroupItemAdapterListener"
    }
}
