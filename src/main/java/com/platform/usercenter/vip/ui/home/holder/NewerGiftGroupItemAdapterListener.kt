/*
 * Binds a NewerGiftCardDto group card in one of two layouts and reports the entries it shows.
 * onCreate picks the holder from ScreenAdapterUtil.isGridLeast8: a horizontal RecyclerView holder
 * when it holds, otherwise a ViewPager2 holder with a dot indicator. onBind accepts only
 * NewerGiftCardDto items with non-null contents, clears extConfig on cached entries, passes the
 * item to whichever holder was created, then posts showStatistic to a worker thread. Both holders
 * use the same ViewPagerAdapter, whose isViewPager flag switches between a looping pager and a
 * plain finite list.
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
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.coui.appcompat.viewpager.COUIMarginPageTransformer
import com.oneplus.member.R
import com.platform.usercenter.mctools.thread.BackgroundExecutor
import com.platform.usercenter.support.util.ScreenAdapterUtil
import com.platform.usercenter.vip.data.vo.NewerGiftCardDto
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.databinding.UcvipPortalLinearRecycleviewBinding
import com.platform.usercenter.vip.databinding.UcvipPortalNewerGiftCardGroupBinding
import com.platform.usercenter.vip.ui.home.itemdecoration.NormalSpaceItemDecoration
import com.platform.usercenter.vip.ui.widget.VipCardTitleView
import com.platform.usercenter.vip.utils.TrackIdUtil
import com.platform.usercenter.vip.utils.ViewPagerHelper
import com.platform.usercenter.vip.utils.dynamicui.method.DyBuryingPointMethod

class NewerGiftGroupItemAdapterListener :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<VipHomeDto.HomeDto, QuickViewHolder> {
    /**
     * Joins the non-empty titles and the non-empty track ids of all entries into two
     * comma-terminated strings and sends them with fixed page labels; for titles "A", "" and "B"
     * the title string becomes "A,B,". A null dto or null contents still sends, with both strings
     * empty.
     */
    private fun showStatistic(dto: NewerGiftCardDto?) {
        var title = ""
        var trackId = ""
        val list = dto?.contents
        if (dto != null && list != null) {
            for (data in list) {
                val titleStr = data.title
                if (!TextUtils.isEmpty(titleStr)) {
                    if (TextUtils.isEmpty(title)) {
                        title = "$titleStr,"
                    } else {
                        title = title + titleStr + ","
                    }
                }
                val trackIdStr = TrackIdUtil.getTrackId(data.linkInfo)
                if (!TextUtils.isEmpty(trackIdStr)) {
                    if (TextUtils.isEmpty(trackId)) {
                        trackId = "$trackIdStr,"
                    } else {
                        trackId = trackId + trackIdStr + ","
                    }
                }
            }
        }
        DyBuryingPointMethod.showStatisticMap("index", "new_machine_page", title, null, "native_page", null, trackId)
    }

    override fun onBind(holder: QuickViewHolder, position: Int, item: VipHomeDto.HomeDto?) {
        // Items of any other type, and gift cards whose contents are null, are not bound and send
        // no statistics.
        if (item !is NewerGiftCardDto) {
            return
        }
        val list = item.contents ?: return
        // Entries of data marked as cached get extConfig reset to an empty string before either
        // holder binds them.
        if (item.isCache) {
            for (itemData in list) {
                itemData.extConfig = ""
            }
        }
        // The holder type was fixed in onCreate; a holder of neither type is skipped, but
        // statistics are still sent.
        if (holder is NewerGiftGroupLinearViewHolder) {
            holder.onBind(position, item)
        } else if (holder is NewerGiftGroupPagerViewHolder) {
            holder.onBind(position, item)
        }
        // Runs after every bind, so a card that is rebound while scrolling reports again.
        BackgroundExecutor.runOnWorkThread { showStatistic(item) }
    }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        // The layout is chosen once, when the holder is created; a rebound holder keeps the layout
        // it was created with.
        return if (ScreenAdapterUtil.isGridLeast8(parent.context)) {
            NewerGiftGroupLinearViewHolder(UcvipPortalLinearRecycleviewBinding.inflate(LayoutInflater.from(context), parent, false))
        } else {
            NewerGiftGroupPagerViewHolder(UcvipPortalNewerGiftCardGroupBinding.inflate(LayoutInflater.from(context), parent, false))
        }
    }

    /**
     * Serves one ItemData list either as a looping pager (isViewPager true) or as a finite list;
     * item holders come from NewerGiftCardItemHolder.from with the same flag.
     */
    class ViewPagerAdapter(val mContext: Context, private val mList: List<NewerGiftCardDto.ItemData>,
                           private val isViewPager: Boolean) : RecyclerView.Adapter<BaseVH<NewerGiftCardDto.ItemData>>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVH<NewerGiftCardDto.ItemData> {
            return NewerGiftCardItemHolder.from(parent, isViewPager)
        }

        override fun onBindViewHolder(holder: BaseVH<NewerGiftCardDto.ItemData>, position: Int) {
            // In pager mode adapter positions run up to Int.MAX_VALUE, so
            // ViewPagerHelper.getRealPosition maps each one back before the list is indexed.
            val realPosition = if (isViewPager) ViewPagerHelper.getRealPosition(position, mList.size) else position
            holder.bindData(mList[realPosition])
        }

        /**
         * An empty list reports zero even in pager mode, so the pager gets no pages at all.
         */
        override fun getItemCount(): Int {
            //无限循环轮播时使用最大值作为itemCount
            return if (isViewPager && mList.isNotEmpty()) Int.MAX_VALUE else mList.size
        }
    }

    class NewerGiftGroupPagerViewHolder(val binding: UcvipPortalNewerGiftCardGroupBinding) : BaseQuickViewHolder<NewerGiftCardDto>(binding) {
        // Real item count of the latest bind, read by the page-change callback.
        private var mCount = 0
        /**
         * Makes sure a recycled holder adds its page-change callback only once; that single
         * callback then reads mCount, which every bind refreshes.
         */
        private var mCallbackRegistered = false

        override fun onBind(position: Int, item: NewerGiftCardDto) {
            with(binding) {
                ucvipPortalViewpagerPageTurn.offscreenPageLimit = 1
                ucvipPortalViewpagerPageTurn.adapter = ViewPagerAdapter(context, item.contents, true)
                ucvipPortalPageIndicatorPageTurn.dotsCount = item.contents.size
                mCount = item.contents.size

                if (!mCallbackRegistered) {
                    mCallbackRegistered = true
                    binding.ucvipPortalViewpagerPageTurn.j(object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                            // With no entries the modulo below would divide by zero, so indicator
                            // updates are skipped.
                            if (mCount == 0) return
                            // The looping pager position is reduced to a real index; with 3
                            // entries, position 7 maps to dot 1.
                            binding.ucvipPortalPageIndicatorPageTurn.u(position % mCount, positionOffset, positionOffsetPixels)
                        }

                        override fun onPageScrollStateChanged(state: Int) {
                            super.onPageScrollStateChanged(state)
                            binding.ucvipPortalPageIndicatorPageTurn.t(state)
                        }

                        override fun onPageSelected(position: Int) {
                            if (mCount == 0) return
                            // The last argument is true only for a middle dot: with 3 entries,
                            // position 7 gives index 1 and true, while position 9 gives index 0
                            // and false.
                            binding.ucvipPortalPageIndicatorPageTurn.y(position % mCount, 0f, (position % mCount != 0 && position % mCount != (mCount - 1)))
                        }
                    })
                }

                val pageMargin = context.resources.getDimensionPixelOffset(R.dimen.usercenter_ui_size_moudle_m)
                ucvipPortalViewpagerPageTurn.setPageTransformer(COUIMarginPageTransformer(pageMargin))

                vctvTitle.setTitle(item.title, item.btnText)
                vctvTitle.setLinkInfo(item.linkInfo, false, item.title)
            }
        }
    }

    class NewerGiftGroupLinearViewHolder(val binding: UcvipPortalLinearRecycleviewBinding) : BaseQuickViewHolder<NewerGiftCardDto>(binding) {
        private var mItemAdapter: ViewPagerAdapter? = null

        override fun onBind(position: Int, item: NewerGiftCardDto) {
            with(binding) {
                // With no entries the whole card is hidden and nothing else is bound; a later bind
                // that has entries makes it visible again.
                if (item.contents == null || item.contents.size == 0) {
                    root.visibility = View.GONE
                    return
                } else {
                    root.visibility = View.VISIBLE
                }
                // The layout manager and spacing decoration are set only while no adapter has been
                // created yet, so rebinding does not stack extra decorations.
                if (mItemAdapter == null) {
                    binding.linearRecycleview.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    binding.linearRecycleview.addItemDecoration(NormalSpaceItemDecoration())
                }
                // A fresh adapter on each bind ties the list to the current item's contents.
                mItemAdapter = ViewPagerAdapter(context, item.contents, false)
                binding.linearRecycleview.adapter = mItemAdapter

                binding.title.setTitle(item.title, item.btnText)
                binding.title.setLinkInfo(item.linkInfo, false, item.title)
            }
        }
    }
}
