/*
 * Renders a home-page card for rights-slide data: a title bar above a grid of right items. The
 * multi-item listener creates the outer holder and forwards only VipHomeDto.RightsSlideDto items
 * to it. On each bind, the outer holder sets up its grid once, builds a fresh inner adapter from
 * the item's contents, sets the title and reports an exposure event. The inner holders fill each
 * cell and, on click, open the item's link and report a click with its title, id and link.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.support.util.PressAnimHelper
import com.platform.usercenter.support.util.ScreenAdapterUtil
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.databinding.UcvipPortalGridRecycleviewBinding
import com.platform.usercenter.vip.databinding.UcvipPortalMallRightBinding
import com.platform.usercenter.vip.ui.home.itemdecoration.NormalSpaceItemDecoration
import com.platform.usercenter.vip.ui.widget.VipCardTitleView
import com.platform.usercenter.vip.utils.DeepLinkUtil
import com.platform.usercenter.vip.utils.ImageLoaderUtil
import com.platform.usercenter.vip.utils.TrackIdUtil
import com.platform.usercenter.vip.utils.dynamicui.method.DyBuryingPointMethod

class MallRightCardGroupItemAdapterListener :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<VipHomeDto.HomeDto, MallRightCardGroupItemAdapterListener.MallRightCardGroupViewHolder> {

    override fun onBind(holder: MallRightCardGroupViewHolder, position: Int, item: VipHomeDto.HomeDto?) {
        // Items of any other HomeDto type are ignored, and the holder's views stay as they were.
        if (item !is VipHomeDto.RightsSlideDto) {
            return
        }
        holder.onBind(position, item)
    }

    class MallRightCardGroupViewHolder(
        val binding: UcvipPortalGridRecycleviewBinding,
    ) : BaseQuickViewHolder<VipHomeDto.RightsSlideDto>(binding) {
        /**
         * Starts null and stays null until the first bind with non-empty contents; that null check
         * gates the one-time grid setup below.
         */
        private var mAdapter: MallRightCardGroupAdapter? = null

        override fun onBind(position: Int, item: VipHomeDto.RightsSlideDto) {
            val contents = item.contents
            // Null or empty contents hide the whole card instead of showing an empty grid.
            if (contents.isNullOrEmpty()) {
                McLogUtil.i(TAG, "contents is null")
                binding.root.isVisible = false
                return
            }
            binding.root.isVisible = true
            // item 配置
            if (mAdapter == null) {
                var phoneNum = PHONE_NUM
                if (ScreenAdapterUtil.isGridLeast8(context)) {
                    phoneNum = PAD_NUM
                }
                binding.gridRecycleview.layoutManager = GridLayoutManager(context, phoneNum)
                binding.gridRecycleview.addItemDecoration(NormalSpaceItemDecoration())
            }
            // A new adapter is created and attached on every bind and replaces the previous one,
            // so the grid shows exactly this item's contents.
            mAdapter = MallRightCardGroupAdapter()
            mAdapter?.submitList(contents)
            binding.gridRecycleview.adapter = mAdapter

            binding.title.setTitle(item.title, item.btnText)
            binding.title.setLinkInfo(item.linkInfo, false, item.title)
            // Exposure is reported on every bind, so rebinding the same card reports it again.
            DyBuryingPointMethod.showStatisticMap("index",
                "shopping_center_rights",
                "", null,
                "native_page",
                null, "")

        }
    }

    class MallRightCardGroupAdapter :
        BaseQuickAdapter<VipHomeDto.RightsSlideDto.RightsSlideContent, MallRightCardGroupAdapter.MallRightCardItemHolder>() {
        class MallRightCardItemHolder(
            private val binding: UcvipPortalMallRightBinding,
        ) : BaseQuickViewHolder<VipHomeDto.RightsSlideDto.RightsSlideContent>(binding) {


            override fun onBind(position: Int, item: VipHomeDto.RightsSlideDto.RightsSlideContent) {
                val data = item
                // The press animation is attached to both the cell and its button on every bind.
                PressAnimHelper.setAnimation(binding.root)
                PressAnimHelper.setAnimation(binding.btntext)
                binding.title.text = data.title
                if (!data.imageUrl.isNullOrEmpty()) {
                    ImageLoaderUtil.loadImageView(binding.image,
                        data.imageUrl,
                        0)
                }
                if (!data.subTitle.isNullOrEmpty()) {
                    binding.subtitle.text = data.subTitle
                }
                if (data.btnText.isNullOrEmpty()) {
                    binding.btntext.isVisible = false
                } else {
                    binding.btntext.isVisible = true
                    binding.btntext.text = data.btnText
                }
                // The label uses INVISIBLE, so it keeps its space in the layout, whereas an empty
                // button text makes the button GONE.
                if (data.label.isNullOrEmpty()) {
                    binding.label.isInvisible = true
                } else {
                    binding.label.isInvisible = false
                    binding.label.text = data.label
                }

                // The listener captures this bind's data, so a recycled holder opens the link of
                // the item it shows now.
                binding.root.setOnClickListener { view ->
                    DeepLinkUtil.deepLink(context, data.linkInfo)
                    // Report keys: item_text comes from the title, item_id from id as a string and
                    // jump_url from the raw linkInfo. The track id is derived from the same
                    // linkInfo.
                    val map = mutableMapOf<String, String>()
                    map["item_text"] = data.title
                    map["item_id"] = data.id.toString()
                    map["jump_url"] = data.linkInfo
                    DyBuryingPointMethod.clickStatisticMap("index",
                        "shopping_center_btn",
                        "",
                        null,
                        "native_page",
                        map,
                        TrackIdUtil.getTrackId(data.linkInfo))
                }
            }
        }


        override fun onBindViewHolder(holder: MallRightCardItemHolder, position: Int, item: VipHomeDto.RightsSlideDto.RightsSlideContent?) {
            // Null items are skipped, so that cell keeps whatever an earlier bind left in it.
            if (item != null) {
                holder.onBind(position, item)
            }
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): MallRightCardItemHolder {
            val binding = UcvipPortalMallRightBinding.inflate(LayoutInflater.from(context), parent, false)
            return MallRightCardItemHolder(binding)
        }

    }


    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): MallRightCardGroupViewHolder {
        val binding =
            UcvipPortalGridRecycleviewBinding.inflate(LayoutInflater.from(context), parent, false)
        return MallRightCardGroupViewHolder(binding)
    }

    companion object {
        private const val TAG = "MallRightCardGroupItemAdapterListener"
        const val PAD_NUM = 4
        const val PHONE_NUM = 2
    }
}
