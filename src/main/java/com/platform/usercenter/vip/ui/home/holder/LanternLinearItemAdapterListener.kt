/*
 * Shows a home-page section of type UnSlideDto as a horizontal row of lantern tiles. The listener
 * inflates the outer holder and passes it only UnSlideDto items. The holder hides itself when the
 * item has no contents. On its first bind it sets a horizontal LinearLayoutManager and a spacing
 * decoration. For each new dto it creates an adapter that keeps that dto, and then reports
 * exposure statistics on a worker thread. Each tile holder gets the dto from the adapter and works
 * out its column count from it. It passes that count and a reserved width to
 * ViewUtil.setProportion. Tiles load their image, title and red dot, and on click open the deep
 * link and report a click.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.mctools.thread.BackgroundExecutor
import com.platform.usercenter.support.util.PressAnimHelper
import com.platform.usercenter.support.util.ScreenAdapterUtil
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.databinding.UcvipPortalItemLanternBinding
import com.platform.usercenter.vip.databinding.UcvipPortalLinearRecycleviewBinding
import com.platform.usercenter.vip.ui.home.itemdecoration.NormalSpaceItemDecoration
import com.platform.usercenter.vip.utils.DeepLinkUtil
import com.platform.usercenter.vip.utils.ImageLoaderUtil
import com.platform.usercenter.vip.utils.TrackIdUtil
import com.platform.usercenter.vip.utils.ViewUtil
import com.platform.usercenter.vip.utils.dynamicui.method.DyBuryingPointMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyUtilMethod

class LanternLinearItemAdapterListener :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<VipHomeDto.HomeDto, LanternLinearItemAdapterListener.LanternLinerViewHolder> {
    override fun onBind(
        holder: LanternLinerViewHolder,
        position: Int,
        item: VipHomeDto.HomeDto?
    ) {
        // Items of any other HomeDto type are ignored, so the holder keeps showing whatever it
        // last bound.
        if (item is VipHomeDto.UnSlideDto) {
            holder.onBind(position, item)
        }
    }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): LanternLinerViewHolder {
        val binding = UcvipPortalLinearRecycleviewBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return LanternLinerViewHolder(binding)
    }

    class LanternLinerViewHolder(val binding: UcvipPortalLinearRecycleviewBinding) :
        BaseQuickViewHolder<VipHomeDto.UnSlideDto>(binding) {
        private var mAdapter: LanternLinearRecycleViewAdapter? = null
        /**
         * Compared by reference in onBind, so a new instance of an equal dto still gets a new
         * adapter.
         */
        private var mAdapterItem: VipHomeDto.UnSlideDto? = null

        /**
         * Joins the non-empty titles and non-empty track ids into two separate comma-terminated
         * strings and sends them as one exposure event. Example: track ids "x", "", "y" give
         * "x,y,". A null listVo or null contents sends empty strings.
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
            // The layout manager and spacing decoration are set only on the first bind, so the
            // decoration is not stacked on rebinds. A bind with a different item replaces the
            // adapter.
            if (mAdapter == null) {
                binding.linearRecycleview.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                //间距设置
                binding.linearRecycleview.addItemDecoration(NormalSpaceItemDecoration())
            }
            if (mAdapterItem !== item) {
                mAdapterItem = item
                // The adapter keeps this dto, and every item holder it creates sizes itself from it.
                mAdapter = LanternLinearRecycleViewAdapter(item).apply {
                    // The adapter's list is the dto's own contents list, the same one getSizeValue
                    // measures in each tile.
                    submitList(item.contents!!)
                }
                binding.linearRecycleview.adapter = mAdapter
            }
            // 统计
            BackgroundExecutor.runOnWorkThread { showStatistic(item) }
        }

        /**
         * Holds the section dto and passes it to every holder it creates. An adapter therefore
         * serves only the dto it was built with.
         */
        class LanternLinearRecycleViewAdapter(private val dto: VipHomeDto.UnSlideDto) : BaseQuickAdapter<VipHomeDto.UnSlideDto.UnSlideContent, LanternLinearRecycleViewAdapter.LanternLinearViewHolder>() {
            override fun onBindViewHolder(
                holder: LanternLinearViewHolder,
                position: Int,
                item: VipHomeDto.UnSlideDto.UnSlideContent?
            ) {
                // Null items are skipped, leaving that holder's views as they were.
                if(item != null){
                    holder.onBind(position, item)
                }
            }

            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): LanternLinearViewHolder {
                return LanternLinearViewHolder.from(parent, dto)
            }

            class LanternLinearViewHolder(private val listVo: VipHomeDto.UnSlideDto, private val binding: UcvipPortalItemLanternBinding) :
                BaseQuickViewHolder<VipHomeDto.UnSlideDto.UnSlideContent>(binding) {
                companion object {
                    fun from(parent: ViewGroup, listVo: VipHomeDto.UnSlideDto): LanternLinearViewHolder {
                        val binding = UcvipPortalItemLanternBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                        return LanternLinearViewHolder(listVo, binding)
                    }
                }

                /**
                 * Called on every tile bind. If either column count is zero, both are reset to the
                 * defaults, and this writes into the shared dto's ext. The result is min(contents
                 * size, column limit), with padCol used when isGridLeast8 holds. Example: 3
                 * contents with phoneCol 5 give 3, and 9 contents with padCol 8 give 8. contents
                 * is asserted non-null, which holds because the outer holder hides empty sections
                 * before creating this adapter.
                 */
                private fun getSizeValue(): Int {
                    if(listVo.ext.phoneCol == 0 || listVo.ext.padCol == 0) {
                        listVo.ext.phoneCol = 5//每行5个
                        listVo.ext.padCol = 8//大平板每行8个
                    }
                    return if(ScreenAdapterUtil.isGridLeast8(context)){
                        if(listVo.contents!!.size < listVo.ext.padCol){
                            listVo.contents!!.size
                        }else{
                            listVo.ext.padCol
                        }
                    }else{
                        if(listVo.contents!!.size < listVo.ext.phoneCol){
                            listVo.contents!!.size
                        }else{
                            listVo.ext.phoneCol
                        }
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
                    // The press animation and click listener are set again on each bind. The new
                    // listener replaces the old one, so a recycled tile acts on its current item.
                    PressAnimHelper.setAnimation(binding.lanternCl)
                    binding.lanternCl.setOnClickListener {
                        DeepLinkUtil.deepLink(context, item.linkInfo)

                        val map = mutableMapOf<String, String>()
                        // is_redpoint is "1" only when point is "1" and
                        // ViewUtil.isShowLanternRedDot returns true for the title. It is computed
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

                    // viewWidth adds both screen edge distances to an interval of 8 for each gap
                    // between size tiles. Example: an edge distance of 16 and a size of 5 give
                    // 16*2 + 8*4 = 64. That width and the column count are then passed to
                    // ViewUtil.setProportion for the tile frame.
                    val screenEdgeDistanceByDp = ScreenAdapterUtil.getScreenEdgeDistanceByDp(context, false)
                    val size = getSizeValue()
                    val interval = 8
                    val viewWidth = screenEdgeDistanceByDp * 2 + interval * (size - 1)
                    ViewUtil.setProportion(binding.lanternFl, viewWidth, size)
                }
            }
        }
    }

    companion object {
        /**
         * Log tag used when an empty section is hidden.
         */
        private const val TAG = "LanternLinearItemAdapterListener"
    }
}
