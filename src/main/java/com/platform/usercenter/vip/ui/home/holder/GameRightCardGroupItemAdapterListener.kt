/*
 * Shows a card of game-right entries on the VIP home page in one of two layouts, chosen when the
 * holder is created: a horizontal list, or a pager with a dot indicator that keeps scrolling past
 * the last entry. Both holders feed the shared ViewPagerAdapter, which in pager mode reports a
 * huge item count and folds positions back onto the real list. After every bind, a background task
 * joins the card's entry titles, track ids and ids into comma-separated strings and reports them
 * through DyBuryingPointMethod.showStatisticMap.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.coui.appcompat.viewpager.COUIMarginPageTransformer
import com.oneplus.member.R
import com.platform.usercenter.mctools.thread.BackgroundExecutor
import com.platform.usercenter.support.util.ScreenAdapterUtil
import com.platform.usercenter.vip.data.vo.GameRightCardDto
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.databinding.UcvipPortalGameRightCardGroupBinding
import com.platform.usercenter.vip.databinding.UcvipPortalLinearRecycleviewBinding
import com.platform.usercenter.vip.ui.home.itemdecoration.NormalSpaceItemDecoration
import com.platform.usercenter.vip.utils.TrackIdUtil
import com.platform.usercenter.vip.utils.ViewPagerHelper
import com.platform.usercenter.vip.utils.dynamicui.method.DyBuryingPointMethod

class GameRightCardGroupItemAdapterListener :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<VipHomeDto.HomeDto, BaseQuickViewHolder<out VipHomeDto.HomeDto>> {

    /**
     * 统计展示
     */
    private fun showStatistic(itemDto: GameRightCardDto?) {
        // Each field becomes a comma-joined string with a trailing comma; entries with an empty
        // title, an empty track id or an id of 0 add nothing to that field. For example, titles
        // "A" and "B" give itemText "A,B,".
        var itemTitle = ""
        var itemText = ""
        var itemId = ""
        var trackId = ""
        val contents = itemDto?.contents
        if (itemDto != null && contents != null) {
            for (data in contents) {
                if (!TextUtils.isEmpty(data.title)) {
                    itemText = if (TextUtils.isEmpty(itemText)) {
                        data.title + ","
                    } else {
                        itemText + data.title + ","
                    }
                }
                val contentTrackId = TrackIdUtil.getTrackId(data.linkInfo)
                if (!TextUtils.isEmpty(contentTrackId)) {
                    trackId = if (TextUtils.isEmpty(trackId)) {
                        contentTrackId + ","
                    } else {
                        trackId + contentTrackId + ","
                    }
                }
                if (data.id != 0) {
                    itemId = if (TextUtils.isEmpty(itemId)) {
                        data.id.toString() + ","
                    } else {
                        itemId + data.id + ","
                    }
                }
            }
        }

        // A null card still reports an event, with every field empty.
        if (itemDto != null) {
            itemTitle = itemDto.title ?: ""
        }
        val customPara = mapOf(
            "item_title" to itemTitle,
            "item_text" to itemText,
            "item_id" to itemId
        )
        DyBuryingPointMethod.showStatisticMap(
            "index",
            "index_item_picture",
            "",
            null,
            "native_page",
            customPara,
            trackId,
        )
    }

    override fun onBind(
        holder: BaseQuickViewHolder<out VipHomeDto.HomeDto>,
        position: Int,
        dto: VipHomeDto.HomeDto?
    ) {
        if(dto !is GameRightCardDto){
            return
        }

        // The holder type follows the layout chosen in onCreate; any other holder type gets no
        // view binding, but the statistic still runs.
        if (holder is GameRightLinearViewHolder) {
            holder.onBind(position,dto)
        } else if (holder is GameRightPagerViewHolder) {
            holder.onBind(position, dto)
        }
        // Reported on a worker thread so the bind does not wait for the string building and
        // reporting; it fires again on every rebind.
        BackgroundExecutor.runOnWorkThread {
            showStatistic(dto)
        }
    }
    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): BaseQuickViewHolder<out VipHomeDto.HomeDto>{
        var holder: BaseQuickViewHolder<GameRightCardDto>
        // The layout is fixed for the holder's lifetime: when isGridLeast8 is true for the
        // parent's context, the horizontal list is used, otherwise the pager.
        if (ScreenAdapterUtil.isGridLeast8(parent.context)) {
            val binding = UcvipPortalLinearRecycleviewBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            holder = GameRightLinearViewHolder(binding)
        } else {
            val binding = UcvipPortalGameRightCardGroupBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            holder = GameRightPagerViewHolder(binding)
        }
        return holder
    }


    class GameRightPagerViewHolder(val binding: UcvipPortalGameRightCardGroupBinding) :
        BaseQuickViewHolder<GameRightCardDto>(binding) {
        // Real item count of the latest bind, read by the page-change callback.
        private var mCount = 0
        /**
         * Makes sure the callback object below is passed to j only on the first bind; later binds
         * only update mCount, which that same callback reads.
         */
        private var mCallbackRegistered = false

        override fun onBind(position: Int, item: GameRightCardDto) {
            item.let { item ->
                binding.ucvipPortalViewpagerPageTurn.offscreenPageLimit = 1
                // A new pager-mode adapter is set on every bind; its count is Integer.MAX_VALUE
                // whenever contents is non-empty.
                binding.ucvipPortalViewpagerPageTurn.adapter =
                    ViewPagerAdapter(context, item.contents, true)
                binding.ucvipPortalPageIndicatorPageTurn.setDotsCount(item.contents.size)
                mCount = item.contents.size
                if (!mCallbackRegistered) {
                    mCallbackRegistered = true
                    binding.ucvipPortalViewpagerPageTurn.j(
                        object : ViewPager2.OnPageChangeCallback() {
                            override fun onPageScrollStateChanged(state: Int) {
                                super.onPageScrollStateChanged(state)
                                binding.ucvipPortalPageIndicatorPageTurn.t(state)
                            }

                            override fun onPageScrolled(
                                position: Int,
                                positionOffset: Float,
                                positionOffsetPixels: Int
                            ) {
                                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                                // Skips the modulo when the card has no entries, avoiding division
                                // by zero.
                                if (mCount == 0) return
                                binding.ucvipPortalPageIndicatorPageTurn.u(
                                    position % mCount,
                                    positionOffset,
                                    positionOffsetPixels
                                )
                            }

                            override fun onPageSelected(position: Int) {
                                if (mCount == 0) return
                                // The page folds onto the real entries by modulo. With 3 entries,
                                // page 7 maps to 1 and isRound is true, while page 9 maps to 0 and
                                // isRound is false, as does any page that maps to the last entry,
                                // 2.
                                val isRound =
                                    position % mCount != 0 && position % mCount != mCount - 1
                                binding.ucvipPortalPageIndicatorPageTurn.y(
                                    position % mCount,
                                    0f,
                                    isRound
                                )
                            }
                        }
                    )
                }
                binding.ucvipPortalViewpagerPageTurn.setPageTransformer(
                    COUIMarginPageTransformer(context.resources.getDimensionPixelOffset(R.dimen.usercenter_ui_size_moudle_m))
                )
                binding.vctvTitle.setTitle(item.title, item.btnText)
                binding.vctvTitle.setLinkInfo(item.linkInfo,false,item.title)
            }
        }
    }

    class GameRightLinearViewHolder(val binding: UcvipPortalLinearRecycleviewBinding) :
        BaseQuickViewHolder<GameRightCardDto>(binding) {

        private var mItemAdapter: ViewPagerAdapter? = null

        override fun onBind(position: Int, item: GameRightCardDto) {
            item.let { item ->
                if (item.contents.isNullOrEmpty()) {
                    binding.root.visibility = View.GONE
                } else {
                    binding.root.visibility = View.VISIBLE
                    // The layout manager and spacing decoration are set only while no adapter
                    // exists yet, so rebinding does not stack a second decoration; the adapter
                    // itself is replaced on every bind.
                    if (mItemAdapter == null) {
                        binding.linearRecycleview.setLayoutManager(
                            LinearLayoutManager(
                                context,
                                LinearLayoutManager.HORIZONTAL,
                                false
                            )
                        )
                        binding.linearRecycleview.addItemDecoration(NormalSpaceItemDecoration())
                    }
                    mItemAdapter = ViewPagerAdapter(context, item.contents, false)
                    binding.linearRecycleview.adapter = mItemAdapter
                    binding.title.setTitle(item.title, item.btnText)
                    binding.title.setLinkInfo(item.linkInfo,false,item.title)
                }
            }
        }
    }

    class ViewPagerAdapter(val mContext: Context, private val mList: List<GameRightCardDto.ItemData>, private val isViewPager: Boolean) :
        RecyclerView.Adapter<BaseVH<GameRightCardDto.ItemData>>() {

        override fun getItemCount(): Int {
            // In pager mode, a non-empty list reports Integer.MAX_VALUE pages so the pager can
            // keep scrolling past the last entry; an empty list reports 0 in both modes.
            return if (isViewPager && mList.isNotEmpty()) Integer.MAX_VALUE else mList.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseVH<GameRightCardDto.ItemData> {
            // The same pager flag selects the item holder's layout.
            return GameRightCardItemHolder.from(parent, isViewPager)
        }

        override fun onBindViewHolder(holder: BaseVH<GameRightCardDto.ItemData>, position: Int) {
            // Pager positions run far beyond the list, so ViewPagerHelper.getRealPosition maps
            // them into range using the list size; list mode uses the position unchanged.
            val realPosition =
                if (isViewPager) {
                    ViewPagerHelper.getRealPosition(
                        position,
                        mList.size
                    )
                } else {
                    position
                }
            holder.bindData(mList[realPosition])
        }
    }

}
