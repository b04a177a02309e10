/*
 * Renders a home-page recommendation section for a VipHomeDto.SpecialAreaOneDto as a title plus a
 * horizontally scrolling strip of cards. The listener creates a VipCardGroupViewHolder, binds only
 * SpecialAreaOneDto items to it and then posts showStatistic to a worker thread. The holder first
 * fits the strip to the screen width and decides whether the slide indicator is needed. It then
 * sets title, link and name, and only after that hides the section when it has no contents. The
 * strip's adapter is a VipCardGroupAdapter built from the whole section item.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.mctools.thread.BackgroundExecutor
import com.platform.usercenter.support.util.ScreenAdapterUtil
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.databinding.UcvipPortalVipCardGroupBinding
import com.platform.usercenter.vip.ui.home.adapter.VipCardGroupAdapter
import com.platform.usercenter.vip.utils.TrackIdUtil
import com.platform.usercenter.vip.utils.dynamicui.method.DyBuryingPointMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyListenerMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyUtilMethod

class VipCardGroupItemAdapterListener :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<VipHomeDto.HomeDto, VipCardGroupItemAdapterListener.VipCardGroupViewHolder> {
    companion object {
        private const val TAG: String = "VipCardGroupItemAdapterListener"
        private const val SPACE_24 = 24
        private const val SPACE_16 = 16
    }

    override fun onBind(
        holder: VipCardGroupViewHolder,
        position: Int,
        item: VipHomeDto.HomeDto?
    ) {
        // The exposure statistic is posted even when the holder then hides the section for empty
        // contents; in that case both value strings are empty.
        if (item is VipHomeDto.SpecialAreaOneDto) {
            holder.onBind(position, item)
            BackgroundExecutor.runOnWorkThread {
                showStatistic(item)
            }
        }
    }

    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): VipCardGroupViewHolder {
        val binding = UcvipPortalVipCardGroupBinding.inflate(LayoutInflater.from(context), parent, false)
        return VipCardGroupViewHolder(binding)
    }

    class VipCardGroupViewHolder(val binding: UcvipPortalVipCardGroupBinding) :
        BaseQuickViewHolder<VipHomeDto.SpecialAreaOneDto>(binding) {
        private var mAdapter: VipCardGroupAdapter? = null
        private var mAdapterItem: VipHomeDto.SpecialAreaOneDto? = null

        /**
         * Title, link and name are set before the empty check, so they are applied even to a
         * section that ends up hidden. The name only overwrites the text when it is non-null.
         */
        override fun onBind(position: Int, item: VipHomeDto.SpecialAreaOneDto) {
            adapterScreen(item)
            binding.title.setTitle(item.title, item.btnText)
            binding.title.setLinkInfo(item.linkInfo, false, item.title)
            item.name?.let { name -> binding.specialAreaOneName.text = name }
            if ((item.contents?.size == 0) || item.contents == null) {
                McLogUtil.i(TAG, "contents is null")
                binding.root.visibility = View.GONE
                return
            }
            binding.root.visibility = View.VISIBLE
            // The strip adapter is built from the item bound to this holder. A bind with a
            // different item replaces it.
            if (mAdapterItem !== item) {
                // The check compares references, so an equal but distinct item object still
                // rebuilds the adapter and the layout manager.
                mAdapter = VipCardGroupAdapter(context, item)
                mAdapterItem = item
                binding.vipCardGroupRecycleview.adapter = mAdapter
                binding.vipCardGroupRecycleview.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            }
        }

        /**
         * Chooses, per screen width, how many cards the decoration spreads across and whether all
         * cards fit without scrolling (isLeft). On the widest screens the count is capped at 8: 5
         * cards pass 5 and hide the indicator, while 10 cards pass 8 and show it. isGridLeast8
         * uses 6, isGridLeast4 uses the centring variant with 3, and the narrowest screens use 4
         * with 32 instead of 48.
         */
        private fun adapterScreen(dto: VipHomeDto.SpecialAreaOneDto) {
            var isLeft = false
            // Null contents count as 0, which sets isLeft in every branch and hides the indicator.
            val count: Int = dto.contents?.size ?: 0
            if (ScreenAdapterUtil.isGridLeast12(context)) {
                isLeft = count <= 8
                DyUtilMethod.addDynamicItemDecoration(
                    binding.vipCardGroupRecycleview, 48, if (count <= 8) count else 8, true
                )
            } else if (ScreenAdapterUtil.isGridLeast8(context)) {
                isLeft = count <= 6
                DyUtilMethod.addDynamicItemDecoration(binding.vipCardGroupRecycleview, 48, 6, true)
            } else if (ScreenAdapterUtil.isGridLeast4(context)) {
                isLeft = count <= 3
                DyUtilMethod.addDynamicItemDecorationAndCenter(binding.vipCardGroupRecycleview, 3)
            } else {
                isLeft = count <= 4
                DyUtilMethod.addDynamicItemDecoration(binding.vipCardGroupRecycleview, 32, 4, true)
            }

            // When there are more cards than fit, the indicator is shown and moved by the strip's
            // scroll listener.
            if (isLeft) {
                binding.vipCardGroupSlideIndicator.visibility = View.GONE
            } else {
                binding.vipCardGroupSlideIndicator.visibility = View.VISIBLE
                DyListenerMethod.bindIndicatorScrollListener(binding.vipCardGroupRecycleview) { move ->
                    binding.vipCardGroupSlideIndicator.setSlide(move)
                }
            }
        }
    }

    /**
     * Runs on a worker thread. Builds comma-terminated lists of non-empty card titles and track
     * ids; for example, titles "X" and "Y" give "X,Y,". The section title (empty when null) is
     * added under recommend_title.
     */
    private fun showStatistic(dto: VipHomeDto.SpecialAreaOneDto?) {
        var contentSbBelpoint = ""
        var contentSbDpointid = ""
        var title = dto?.title ?: ""

        dto?.contents?.forEach {
            if (!TextUtils.isEmpty(it.title)) {
                if (TextUtils.isEmpty(contentSbBelpoint)) {
                    contentSbBelpoint = it.title + ","
                } else {
                    contentSbBelpoint += it.title + ","
                }
            }
            var trackId = TrackIdUtil.getTrackId(it.linkInfo)
            if (!TextUtils.isEmpty(trackId)) {
                if (TextUtils.isEmpty(contentSbDpointid)) {
                    contentSbDpointid = trackId + ","
                } else {
                    contentSbDpointid += trackId + ","
                }
            }
        }
        var hashMap = HashMap<String, String>()
        hashMap["recommend_title"] = title
        DyBuryingPointMethod.showStatisticMap(
            "index",
            "official_recommendation",
            contentSbBelpoint, null, "native_page", hashMap, contentSbDpointid
        )
    }
}
