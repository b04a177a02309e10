/*
 * Shows a home-page section of type UnSlideDto as a grid of lantern tiles. The multi-item adapter
 * listener inflates the outer grid holder and passes it only items that are UnSlideDto. The holder
 * hides itself when the item has no contents. Otherwise it builds a GridLayoutManager whose span
 * count is the smaller of the content count and the column limit, plus a nested adapter with one
 * tile per content. It then reports exposure statistics on a worker thread. Each tile loads its
 * image, title and red dot, and on click opens the deep link and reports a click statistic.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.mctools.thread.BackgroundExecutor
import com.platform.usercenter.support.util.PressAnimHelper
import com.platform.usercenter.support.util.ScreenAdapterUtil
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.databinding.UcvipPortalGridRecycleviewBinding
import com.platform.usercenter.vip.databinding.UcvipPortalItemLanternBinding
import com.platform.usercenter.vip.utils.DeepLinkUtil
import com.platform.usercenter.vip.utils.ImageLoaderUtil
import com.platform.usercenter.vip.utils.TrackIdUtil
import com.platform.usercenter.vip.utils.ViewUtil
import com.platform.usercenter.vip.utils.dynamicui.method.DyBuryingPointMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyUtilMethod

class LanternGridItemAdapterListener :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<VipHomeDto.HomeDto, LanternGridItemAdapterListener.LanternGridViewHolder> {
    override fun onBind(
        holder: LanternGridViewHolder,
        position: Int,
        item: VipHomeDto.HomeDto?
    ) {
        // Items of any other HomeDto type are ignored, so the holder keeps showing whatever it
        // last bound.
        if (item is VipHomeDto.UnSlideDto) {
            holder.onBind(position, item)
        }
    }

    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): LanternGridViewHolder {
        // The view is not attached here (attachToParent is false); the RecyclerView attaches it
        // itself.
        val binding = UcvipPortalGridRecycleviewBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return LanternGridViewHolder(binding)
    }

    class LanternGridViewHolder(val binding: UcvipPortalGridRecycleviewBinding) :
        BaseQuickViewHolder<VipHomeDto.UnSlideDto>(binding) {
        private var mAdapter: LanternGridRecycleViewAdapter? = null
        /**
         * Compared by reference in onBind, so an equal dto that is a new instance still rebuilds
         * the layout manager and adapter.
         */
        private var mAdapterItem: VipHomeDto.UnSlideDto? = null

        /**
         * Builds two comma-terminated lists from the contents and sends them as one exposure
         * event. Empty titles and empty track ids are skipped on their own, so the two lists can
         * differ in length. Example: titles "A", "", "B" give "A,B,". A null listVo or null
         * contents sends empty strings.
         */
        private fun showStatistic(listVo: VipHomeDto.UnSlideDto?) {
            var text = ""
            var trackId = ""
            listVo?.contents?.let {
                for(content in it){
                    val title = content.title
                    if(!TextUtils.isEmpty(title)){
                        text = if(TextUtils.isEmpty(text)){
                            title + ","
                        }else{
                            text + title + ","
                        }
                    }
                    val trackIdInner = TrackIdUtil.getTrackId(content.linkInfo)
                    if(!TextUtils.isEmpty(trackIdInner)){
                        trackId = if(TextUtils.isEmpty(trackId)){
                            trackIdInner + ","
                        }else{
                            trackId + trackIdInner + ","
                        }
                    }
                }
            }
            DyBuryingPointMethod.showStatisticMap(
                "index",
                "small_module",
                text,
                null,
                "native_page",
                null,
                trackId
            )
        }

        override fun onBind(
            position: Int,
            item: VipHomeDto.UnSlideDto
        ) {
            // Returns before the statistics call, so an empty section is hidden and reports no
            // exposure.
            if (item.contents == null || item.contents!!.size == 0) {
                McLogUtil.i(TAG, "contents is null")
                binding.root.visibility = View.GONE
                return
            } else {
                binding.root.visibility = View.VISIBLE
            }
            // The span count and adapter are built again only when a different item is bound.
            // Rebinds of the same item only repeat the statistics.
            if (mAdapterItem !== item){
                mAdapterItem = item
                // If either column count is zero, both are reset to the defaults. This writes into
                // the item's ext, so later binds of the same dto see the defaults.
                if(item.ext.phoneCol == 0 || item.ext.padCol == 0) {
                    item.ext.phoneCol = 5//每行5个
                    item.ext.padCol = 8//大平板每行8个
                }
                // Span count is min(contents size, column limit). isGridLeast8 selects padCol,
                // otherwise phoneCol is used. Example: 3 contents with phoneCol 5 give 3 spans, so
                // the tiles share the full width. 7 contents give 5 spans, which wraps 2 tiles
                // onto a second row.
                val size = if(ScreenAdapterUtil.isGridLeast8(context)){
                    if(item.contents!!.size < item.ext.padCol){
                        item.contents!!.size
                    }else{
                        item.ext.padCol
                    }
                }else{
                    if(item.contents!!.size < item.ext.phoneCol){
                        item.contents!!.size
                    }else{
                        item.ext.phoneCol
                    }
                }
                binding.gridRecycleview.layoutManager = GridLayoutManager(context, size)
                // A new adapter is built for each new dto, and submitList is given the dto's own
                // contents list.
                mAdapter = LanternGridRecycleViewAdapter().apply {
                    submitList(item.contents!!)
                }
                binding.gridRecycleview.adapter = mAdapter
            }
            // 统计
            BackgroundExecutor.runOnWorkThread { showStatistic(item) }
        }

        /**
         * Nested adapter for the tiles of one section. Null items are skipped, leaving that
         * holder's views as they were.
         */
        class LanternGridRecycleViewAdapter : BaseQuickAdapter<VipHomeDto.UnSlideDto.UnSlideContent, LanternGridRecycleViewAdapter.LanternGridItemViewHolder>() {
            override fun onBindViewHolder(
                holder: LanternGridItemViewHolder,
                position: Int,
                item: VipHomeDto.UnSlideDto.UnSlideContent?
            ) {
                if(item != null){
                    holder.onBind(position, item)
                }
            }

            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): LanternGridItemViewHolder {
                return LanternGridItemViewHolder.from(parent)
            }

            class LanternGridItemViewHolder(private val binding: UcvipPortalItemLanternBinding) :
                BaseQuickViewHolder<VipHomeDto.UnSlideDto.UnSlideContent>(binding) {
                companion object {
                    /**
                     * Inflates with the parent's context rather than the context passed to
                     * onCreateViewHolder.
                     */
                    fun from(parent: ViewGroup): LanternGridItemViewHolder {
                        val binding = UcvipPortalItemLanternBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                        return LanternGridItemViewHolder(binding)
                    }
                }

                override fun onBind(
                    position: Int,
                    item: VipHomeDto.UnSlideDto.UnSlideContent
                ) {
                    ImageLoaderUtil.loadImageView(
                        binding.lanternImage, item.imageUrl,
                        0
                    )
                    // The press animation and click listener are set again on every bind. The new
                    // listener replaces the old one, so a recycled tile opens the link of its
                    // current item.
                    PressAnimHelper.setAnimation(binding.lanternCl)
                    binding.lanternCl.setOnClickListener {
                        DeepLinkUtil.deepLink(context, item.linkInfo)

                        val map = mutableMapOf<String, String>()
                        // is_redpoint is "1" only when the server flag point is "1" and
                        // ViewUtil.isShowLanternRedDot returns true for this title. It is computed
                        // before clickLanternRedDot is called below.
                        if ("1" == item.point
                            && ViewUtil.isShowLanternRedDot(context, item.title)
                        ) {
                            map["is_redpoint"] = "1"
                        } else {
                            map["is_redpoint"] = "0"
                        }

                        // 点击统计
                        DyBuryingPointMethod.clickStatisticMap(
                            "index",
                            "small_module_btn",
                            item.title,
                            null,
                            "native_page",
                            map,
                            TrackIdUtil.getTrackId(item.linkInfo)
                        )
                        // clickLanternRedDot is keyed by title, so tiles with an empty title are
                        // not passed to it.
                        if (!TextUtils.isEmpty(item.title)) {
                            DyUtilMethod.clickLanternRedDot(context, item.title)
                        }
                    }
                    binding.lanternTv.text = item.title

                    //显示小红点
                    if ("1" == item.point) {
                        ViewUtil.showLanternRedDot(
                            context,
                            binding.lanternReddot,
                            item.title,
                            true
                        )
                    } else {
                        ViewUtil.showLanternRedDot(
                            context,
                            binding.lanternReddot,
                            item.title,
                            false
                        )
                    }

                    ViewUtil.setWidthMatchParent(binding.lanternFl)
                }
            }
        }
    }

    companion object {
        /**
         * Log tag used when an empty section is hidden.
         */
        private const val TAG = "LanternGridItemAdapterListener"
    }
}
