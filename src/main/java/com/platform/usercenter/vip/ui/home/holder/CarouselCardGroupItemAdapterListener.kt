/*
 * Shows a carousel card from the home feed in one of two forms, picked once when the view is
 * created: a horizontal RecyclerView of image cards when ScreenAdapterUtil.isGridLeast8 returns
 * true, otherwise an auto-playing ViewPager with a page indicator. onCreate builds the matching
 * holder. onBind hands the CarouselCardDto to that holder and then posts an exposure statistic on
 * a worker thread. Both holders hide the whole card when contents is null or empty, and both use
 * the same item layout, image loading, deep-link click and click statistic. The pager adapter
 * reports an effectively endless page count and maps each page position back onto the list.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import com.oneplus.member.R
import com.platform.usercenter.mctools.thread.BackgroundExecutor
import com.platform.usercenter.mctools.ui.McDisplayUtil
import com.platform.usercenter.support.util.PressAnimHelper
import com.platform.usercenter.support.util.ScreenAdapterUtil
import com.platform.usercenter.vip.data.vo.CarouselCardDto
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.databinding.UcvipPortalCarouselBinding
import com.platform.usercenter.vip.databinding.UcvipPortalCarouselViewPagerBinding
import com.platform.usercenter.vip.databinding.UcvipPortalLinearRecycleviewBinding
import com.platform.usercenter.vip.ui.home.PageTransformer.ViewPagerTransformer
import com.platform.usercenter.vip.ui.home.itemdecoration.NormalSpaceItemDecoration
import com.platform.usercenter.vip.ui.widget.VipCardTitleView
import com.platform.usercenter.vip.utils.DeepLinkUtil
import com.platform.usercenter.vip.utils.ImageLoaderUtil
import com.platform.usercenter.vip.utils.TrackIdUtil
import com.platform.usercenter.vip.utils.ViewPagerHelper
import com.platform.usercenter.vip.utils.dynamicui.method.DyBuryingPointMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyUtilMethod

class CarouselCardGroupItemAdapterListener :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<VipHomeDto.HomeDto, BaseQuickViewHolder<out VipHomeDto.HomeDto>> {
    /**
     * Any item that is not a CarouselCardDto, null included, is ignored. The holder type is
     * checked because onCreate may have built either one. The exposure statistic is sent on every
     * bind, so rebinding the same card reports it again.
     */
    override fun onBind(holder: BaseQuickViewHolder<out VipHomeDto.HomeDto>, position: Int, item: VipHomeDto.HomeDto?) {
        if (item !is CarouselCardDto) return

        if (holder is CarouselLinearViewHolder) {
            holder.onBind(position, item)
        } else if (holder is CarouselPagerViewHolder) {
            holder.onBind(position, item)
        }
        BackgroundExecutor.runOnWorkThread { showStatistic(item) }
    }

    /**
     * Joins the ids, track ids and link infos of all contents into three strings, each entry
     * followed by a comma. For example, ids 12, 0 and 7 give "12,7," because zero ids are skipped.
     * Empty track ids and empty links are skipped too, so the three lists can differ in length and
     * need not line up by position. A null dto or null contents leaves all three empty, and the
     * statistic is still sent.
     */
    private fun showStatistic(itemPageData: CarouselCardDto?) {
        var id = ""
        var trackId = ""
        var linkInfo = ""
        val list: MutableList<CarouselCardDto.ItemData>? = itemPageData?.contents
        list?.let { item ->
            itemPageData?.let { data ->
                item.forEach {
                    if (it.id != 0) {
                        id = if (TextUtils.isEmpty(id)) {
                            "${it.id},"
                        } else {
                            "$id${it.id},"
                        }
                    }

                    val curTrackId = TrackIdUtil.getTrackId(it.linkInfo)
                    if (!TextUtils.isEmpty(curTrackId)) {
                        trackId = if (TextUtils.isEmpty(trackId)) {
                            "$curTrackId,"
                        } else {
                            "$trackId$curTrackId,"
                        }
                    }

                    val curLinkInfo = it.linkInfo
                    if (!TextUtils.isEmpty(curLinkInfo)) {
                        linkInfo = if (TextUtils.isEmpty(linkInfo)) {
                            "$curLinkInfo,"
                        } else {
                            "$linkInfo$curLinkInfo,"
                        }
                    }
                }
            }
        }

        // Banner ids and links go in the map, while the joined track ids are passed as their own
        // argument.
        DyBuryingPointMethod.showStatisticMap(
            "index",
            "lunbo_view",
            "",
            null,
            "native_page",
            mapOf(
                "banner_id" to id,
                "jump_url" to linkInfo
            ),
            trackId
        )
    }

    /**
     * The layout choice is made per created holder, not per item, so onBind must handle both
     * holder types.
     */
    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): BaseQuickViewHolder<out VipHomeDto.HomeDto> {
        return if (ScreenAdapterUtil.isGridLeast8(parent.context)) {
            val binding = UcvipPortalLinearRecycleviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            CarouselLinearViewHolder(binding)
        } else {
            val binding = UcvipPortalCarouselViewPagerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            CarouselPagerViewHolder(binding)
        }
    }

    private class CarouselLinearViewHolder(val binding: UcvipPortalLinearRecycleviewBinding) : BaseQuickViewHolder<CarouselCardDto>(binding) {
        private var mCarouselLinearAdapter: CarouselLinearAdapter? = null
        override fun onBind(position: Int, item: CarouselCardDto) {
            if (item.contents == null || item.contents?.size == 0) {
                binding.root.visibility = View.GONE
                return
            } else {
                binding.root.visibility = View.VISIBLE
            }
            // The layout manager and item decoration are set only on the first bind, while the
            // adapter is still null; adding the decoration again on each rebind would stack the
            // spacing. The adapter itself is rebuilt and given the current contents on every bind.
            if (mCarouselLinearAdapter == null){
                binding.linearRecycleview.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                binding.linearRecycleview.addItemDecoration(NormalSpaceItemDecoration())
            }
            mCarouselLinearAdapter = CarouselLinearAdapter()
            mCarouselLinearAdapter?.submitList(item.contents)
            binding.linearRecycleview.adapter = mCarouselLinearAdapter

            // The title view gets the card's own title, button text and link, separate from the
            // links of the individual banners.
            binding.title.setTitle(item.title, item.btnText)
            binding.title.setLinkInfo(item.linkInfo, false, item.title)
        }

    }

    class CarouselLinearAdapter : BaseQuickAdapter<CarouselCardDto.ItemData, BaseQuickViewHolder<CarouselCardDto.ItemData>>() {
        override fun onBindViewHolder(holder: BaseQuickViewHolder<CarouselCardDto.ItemData>, position: Int, item: CarouselCardDto.ItemData?) {
            if (item == null) return

            holder.onBind(position, item)
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BaseQuickViewHolder<CarouselCardDto.ItemData> {
            val binding = UcvipPortalCarouselBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CarouselItemHolder(binding)
        }

        /**
         * Binds one banner in the linear list. The image is loaded only for a non-empty URL, with
         * 16 dp converted to pixels as the extra argument.
         */
        class CarouselItemHolder(private val binding: UcvipPortalCarouselBinding) : BaseQuickViewHolder<CarouselCardDto.ItemData>(binding) {
            override fun onBind(position: Int, item: CarouselCardDto.ItemData) {
                PressAnimHelper.setAnimation(binding.ll)

                if (!TextUtils.isEmpty(item.imageUrl)) {
                    ImageLoaderUtil.loadImageView(binding.iv, item.imageUrl, McDisplayUtil.dip2px(context, 16f))
                }
                // A tap opens the banner's link first and then reports banner_id and jump_url.
                // Unlike the pager version, no index is sent.
                binding.ll.setOnClickListener {
                    DeepLinkUtil.deepLink(context, item.linkInfo)
                    val extra = mutableMapOf<String, String>()
                    extra["banner_id"] = item.id.toString()
                    extra["jump_url"] = item.linkInfo
                    DyBuryingPointMethod.clickStatisticMap(
                        "index",
                        "lunbo_click",
                        "",
                        null,
                        "native_page",
                        extra,
                        TrackIdUtil.getTrackId(item.linkInfo)
                    )

                }
            }
        }
    }
    /**
     * Binds the pager form. It keeps the adapter and the page-change listener across rebinds so
     * the old listener can be detached.
     */
    internal class CarouselPagerViewHolder(val binding: UcvipPortalCarouselViewPagerBinding) : BaseQuickViewHolder<CarouselCardDto>(binding) {
        private var mCarouselViewPagerAdapter: CarouselViewPagerAdapter? = null
        private var mPageChangeListener: ViewPager.OnPageChangeListener? = null

        override fun onBind(position: Int, item: CarouselCardDto) {
            if (item.contents == null || item.contents?.size == 0) {
                binding.root.visibility = View.GONE
                return
            } else {
                binding.root.visibility = View.VISIBLE
            }
            // The previous listener is removed before a new one is added. Each listener captures
            // the item of its own bind, so a leftover one would compute indices against an old
            // list size, and listeners would pile up with each rebind.
            mPageChangeListener?.let { binding.autoPlayViewpager.removeOnPageChangeListener(it) }
            binding.autoPlayViewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    binding.pageIndicator.t(state)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    // viewPager当前位置
                    binding.pageIndicator.u(position % item.contents!!.size, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    // Page positions are reduced modulo the list size. With 4 items, position 5
                    // gives 1, so isMiddle is true; position 7 gives 3, the last index, so
                    // isMiddle is false.
                    val isMiddle = position % item.contents!!.size != 0 && position % item.contents!!.size != item.contents!!.size - 1
                    binding.pageIndicator.y(position % item.contents!!.size, 0f, isMiddle)
                }
            }.also { mPageChangeListener = it })
            //  只有一张时不自动轮播，隐藏指示器
            if (item.contents!!.size == 1) {
                // With exactly one banner there is nothing to rotate, so auto play is turned off
                // and the indicator is hidden.
                binding.autoPlayViewpager.isAutoPlay = false
                binding.pageIndicator.visibility = View.GONE
            } else {
                // With two or more banners, auto play runs with a delayTime of 5000, and the
                // indicator shows one dot per banner, starting from 0.
                binding.autoPlayViewpager.isAutoPlay = true
                binding.autoPlayViewpager.delayTime = 5000L
                //  配置指示器
                binding.pageIndicator.dotsCount = item.contents?.size ?: 0
                binding.pageIndicator.currentPosition = 0
                binding.pageIndicator.visibility = View.VISIBLE
            }
            // The adapter is rebuilt with this bind's list, and auto play starts only after the
            // adapter is attached.
            mCarouselViewPagerAdapter = CarouselViewPagerAdapter(item.contents!!)
            binding.autoPlayViewpager.adapter = mCarouselViewPagerAdapter
            binding.autoPlayViewpager.startAutoPlay()


            // The page transformer is given the usercenter_ui_size_moudle_m dimension in pixels.
            binding.autoPlayViewpager.setPageTransformer(false,
                ViewPagerTransformer(context.resources.getDimensionPixelOffset(R.dimen.usercenter_ui_size_moudle_m)))

            binding.title.setTitle(item.title, item.btnText)
            binding.title.setLinkInfo(item.linkInfo, false, item.title)
        }
    }

    /**
     * Creates a page view for every position the ViewPager asks for. The ViewPager keeps each
     * returned root view as its key object and passes it back on destroy.
     */
    class CarouselViewPagerAdapter(private val mList: MutableList<CarouselCardDto.ItemData>) : PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val binding = UcvipPortalCarouselBinding.inflate(LayoutInflater.from(container.context), container, false)
            PressAnimHelper.setAnimation(binding.ll)
            //  展示实体
            val realPosition = ViewPagerHelper.getRealPosition(position, mList.size)
            if (!TextUtils.isEmpty(mList[realPosition].imageUrl)) {
                ImageLoaderUtil.loadImageView(binding.iv, mList[realPosition].imageUrl, McDisplayUtil.dip2px(container.context, 16f))
            }
            binding.ll.setOnClickListener {
                DeepLinkUtil.deepLink(container.context, mList[realPosition].linkInfo)
                val extra = mutableMapOf<String, String>()
                extra["banner_id"] = mList[realPosition].id.toString()
                extra["index"] = realPosition.toString()
                extra["jump_url"] = mList[realPosition].linkInfo
                DyBuryingPointMethod.clickStatisticMap(
                    "index",
                    "lunbo_click",
                    "",
                    null,
                    "native_page",
                    extra,
                    TrackIdUtil.getTrackId(mList[realPosition].linkInfo)
                )

            }
            // The image width is the normal content width and the height is width / 2.66, cut to
            // an int. For example, a width of 1000 gives a height of 375.
            val cardOuterLeftPadding = DyUtilMethod.getNormalContentWidth()
            binding.iv.layoutParams.width = cardOuterLeftPadding
            binding.iv.layoutParams.height = (cardOuterLeftPadding / 2.66).toInt()
            // The params object was changed in place; setting it again makes the view request a
            // new layout with the new size.
            binding.iv.layoutParams = binding.iv.layoutParams
            container.addView(binding.root)
            return binding.root
        }

        /**
         * instantiateItem returns the root view itself, so a reference comparison is enough to
         * match a view to its key.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * Removes the same root view that instantiateItem added to the container.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        /**
         * Integer.MAX_VALUE pages let the user swipe in either direction for practical purposes
         * without reaching an end, while realPosition keeps the list index in range.
         */
        override fun getCount(): Int {
            return Integer.MAX_VALUE
        }
    }
}
