/*
 * Renders a home-page section for a VipHomeDto.CustomDto as a titled grid of content cards. The
 * outer listener creates one PhotoCustomGroupItemViewHolder per section and passes only CustomDto
 * items to it. That holder sizes the grid by screen width, hands item.contents to a new
 * PhotoCustomGroupAdapter and posts an exposure statistic to a worker thread. Each card is bound
 * by PhotoCustomItemHolder, which fills in title, image and prices and, on click, opens the card's
 * link and sends a click statistic.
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
import com.platform.usercenter.vip.databinding.UcvipPortalPhotoCustomBinding
import com.platform.usercenter.vip.ui.home.itemdecoration.NormalSpaceItemDecoration
import com.platform.usercenter.vip.utils.DeepLinkUtil
import com.platform.usercenter.vip.utils.ImageLoaderUtil
import com.platform.usercenter.vip.utils.TrackIdUtil
import com.platform.usercenter.vip.utils.dynamicui.method.DyBuryingPointMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyUtilMethod

class PhotoCustomGroupItemAdapterListener :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<VipHomeDto.HomeDto, PhotoCustomGroupItemAdapterListener.PhotoCustomGroupItemViewHolder> {
    companion object {
        private const val TAG: String = "PhotoCustomGroupItemAdapterListener"
    }

    /**
     * Any HomeDto that is not a CustomDto is ignored, and the holder is left untouched.
     */
    override fun onBind(holder: PhotoCustomGroupItemViewHolder, position: Int, dto: VipHomeDto.HomeDto?) {
        if (dto is VipHomeDto.CustomDto) {
            holder.onBind(position, dto)
        }
    }

    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): PhotoCustomGroupItemViewHolder {
        return PhotoCustomGroupItemViewHolder(
            UcvipPortalGridRecycleviewBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        )
    }

    class PhotoCustomGroupItemViewHolder(val binding: UcvipPortalGridRecycleviewBinding) :
        BaseQuickViewHolder<VipHomeDto.CustomDto>(binding) {
        /**
         * Stays null until the first non-empty bind. While it is null, the layout manager and item
         * decoration have not been set, so they are set once per holder; the adapter itself is
         * replaced on every bind.
         */
        private var mAdapter: PhotoCustomGroupAdapter? = null
        override fun onBind(position: Int, item: VipHomeDto.CustomDto) {
            // A null list and an empty list both hide the whole section and skip the statistic.
            // Visibility is set back to VISIBLE below because holders are reused across sections.
            if ((item.contents?.size == 0) || item.contents == null) {
                McLogUtil.i(TAG, "contents is null")
                binding.root.visibility = View.GONE
                return
            }
            binding.root.visibility = View.VISIBLE
            if (mAdapter == null) {
                // Four columns where isGridLeast8 holds, otherwise two. For example, 6 contents
                // fill 2 rows (4 + 2) on a wide screen and 3 rows of 2 on a narrow one.
                if (ScreenAdapterUtil.isGridLeast8(context)) {
                    binding.gridRecycleview.layoutManager = GridLayoutManager(context, 4)
                } else {
                    binding.gridRecycleview.layoutManager = GridLayoutManager(context, 2)
                }
                // This sits inside the first-bind branch, so repeated binds do not stack
                // decorations on the same grid.
                binding.gridRecycleview.addItemDecoration(NormalSpaceItemDecoration())
            }
            // A new adapter is built on each bind from item.contents, so the grid always shows the
            // item bound last.
            val adapter = PhotoCustomGroupAdapter()
            adapter.submitList(item.contents)
            mAdapter = adapter
            binding.gridRecycleview.adapter = mAdapter
            binding.title.setTitle(item.title, item.btnText)
            binding.title.setLinkInfo(item.linkInfo, true, item.title)
            // Runs off the main thread; item is captured here, so the statistic uses this bind's
            // data.
            BackgroundExecutor.runOnWorkThread { showStatistic(item) }
        }

        /**
         * Joins every non-empty title and every non-empty track id into two strings, each value
         * followed by a comma. For example, titles "A", "", "B" give "A,B,"; with no contents or
         * no values, both strings stay empty. Both strings go to showStatisticMap together with
         * fixed page and module keys.
         */
        private fun showStatistic(dto: VipHomeDto.CustomDto?) {
            var contentSbBelpoint = ""
            var contentSbDpointid = ""
            dto?.contents?.forEach {
                if (!TextUtils.isEmpty(it.title)) {
                    if (TextUtils.isEmpty(contentSbBelpoint)) {
                        contentSbBelpoint = it.title + ","
                    } else {
                        contentSbBelpoint += it.title + ","
                    }
                }
                // Items with no track id add nothing to the id list, so the title list and the id
                // list need not line up one to one.
                var trackId = TrackIdUtil.getTrackId(it.linkInfo)
                if (!TextUtils.isEmpty(trackId)) {
                    if (TextUtils.isEmpty(contentSbDpointid)) {
                        contentSbDpointid = trackId + ","
                    } else {
                        contentSbDpointid += trackId + ","
                    }
                }
            }
            DyBuryingPointMethod.showStatisticMap(
                "index",
                "photo_benefit",
                contentSbBelpoint, null, "native_page", null, contentSbDpointid
            )
        }
    }

    class PhotoCustomGroupAdapter :
        BaseQuickAdapter<VipHomeDto.CustomDto.CustomContent, PhotoCustomGroupAdapter.PhotoCustomItemHolder>() {

        override fun onBindViewHolder(
            holder: PhotoCustomItemHolder,
            position: Int,
            item: VipHomeDto.CustomDto.CustomContent?
        ) {
            // Null entries are skipped and their views are not bound.
            if (item == null) return
            holder.onBind(position, item)
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): PhotoCustomItemHolder {
            return PhotoCustomItemHolder(
                UcvipPortalPhotoCustomBinding.inflate(
                    LayoutInflater.from(context), parent, false
                )
            )
        }

        class PhotoCustomItemHolder(private val binding: UcvipPortalPhotoCustomBinding) :
            BaseQuickViewHolder<VipHomeDto.CustomDto.CustomContent>(binding) {
            /**
             * Every view state is set on each bind because card views are recycled between items.
             */
            override fun onBind(position: Int, item: VipHomeDto.CustomDto.CustomContent) {
                PressAnimHelper.setAnimation(binding.root)
                binding.customTitle.text = item.title
                if (!TextUtils.isEmpty(item.imageUrl)) {
                    ImageLoaderUtil.loadImageView(
                        binding.customImage, item.imageUrl, 0
                    )
                }
                // Price and original price each hide when empty and show their text otherwise. The
                // original price also has DyUtilMethod.setFlags applied.
                if (TextUtils.isEmpty(item.price)) {
                    binding.customPrice.visibility = View.GONE
                } else {
                    binding.customPrice.visibility = View.VISIBLE
                    binding.customPrice.text = item.price
                }
                if (TextUtils.isEmpty(item.originPrice)) {
                    binding.customOriginPrice.visibility = View.GONE
                } else {
                    binding.customOriginPrice.visibility = View.VISIBLE
                    binding.customOriginPrice.text = item.originPrice
                    DyUtilMethod.setFlags(binding.customOriginPrice)
                }
                // The listener is replaced on each bind, so a click always opens the link of, and
                // reports, the item currently shown.
                binding.root.setOnClickListener {
                    DeepLinkUtil.deepLink(context, item.linkInfo)
                    clickStatistic(item)
                }
            }

            /**
             * Labels the click with the title (empty when null) followed directly by the id. For
             * example, title "Gift" and id 12 give "Gift12".
             */
            fun clickStatistic(customContent: VipHomeDto.CustomDto.CustomContent) {
                DyBuryingPointMethod.clickStatisticMap(
                    "index",
                    "photo_benefit_click",
                    (customContent.title ?: "") + customContent.id,
                    null,
                    "native_page",
                    null,
                    null
                )
            }
        }
    }
}
