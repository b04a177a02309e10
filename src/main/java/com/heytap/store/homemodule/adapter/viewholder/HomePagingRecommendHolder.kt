/*
 * Binds one recommended-goods card of the home page in one of three layouts, chosen by the style's
 * goodsBannerStyle: a paged grid in a ViewPager2 with a dot indicator, large cards in a pager or a
 * horizontal list, or a horizontal scrolling list. bindData stores the bean in mData and sets up
 * the header and the optional banner picture. It then hands off to setNormalData, setLargeData or
 * setCanScrollData, and each of these first calls showViewPager or showRecyclerView to choose
 * which container is visible. All three paths rewrite the layout params, backgrounds and
 * visibility of the same shared views. A layout-change listener binds the stored bean again when
 * the width changes, and the click and page callbacks read mData for statistics.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.ImageSizeUtil
import com.heytap.store.base.core.util.exposure.ExposureScrolledPercentsCondition
import com.heytap.store.base.core.util.exposure.ExposureUtil
import com.heytap.store.base.core.util.setForceDarkAllowed
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.base.widget.recycler.BannerIndicatorView
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.business.component.utils.addOutlineProvider
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.business.component.widget.OStoreGestureSolveRecyclerView
import com.heytap.store.business.component.widget.OStoreGestureSolveViewPager2
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.HomePadingRecomendScrollAdapter
import com.heytap.store.homemodule.adapter.HomePagingRecomendLargAdapter
import com.heytap.store.homemodule.adapter.HomePagingRecomendNormalAdapter
import com.heytap.store.homemodule.adapter.decoration.LinearHorizontalItemDecoration
import com.heytap.store.homemodule.adapter.delegate.OnThemeChangedListener
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.data.HomeItemHeaderInfo
import com.heytap.store.homemodule.data.HomeItemStyleInfo
import com.heytap.store.homemodule.data.HomePagingRecommendData
import com.heytap.store.homemodule.data.ItemConfig
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.utils.inflateItemView
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.homemodule.utils.ThemeUtils
import com.heytap.store.homemodule.view.NoInterceptViewPager
import com.heytap.store.homemodule.widget.HomeCardPendantView
import com.heytap.store.homemodule.widget.HomeProductHeaderLayout
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * A recycled holder can be bound again with a bean of a different style. That is why the setters
 * write both branches of each margin, height, background and visibility they touch, instead of
 * relying on the inflated defaults.
 */
class HomePagingRecommendHolder(
    view: View, private val tabName: String,
    private val omsId: String,
    private val isBlackCardArea: Boolean
) : BaseRViewHolder<HomeDataBean>(view), OnThemeChangedListener {

    /**
     * Page container for the grid style and for large cards on phones. It gets a new adapter on
     * each bind of those styles.
     */
    private val viewpager: ViewPager2 =
        getView(R.id.home_store_navigation_vp)
    /**
     * Wrapper around the pager whose height and bottom margin each style rewrites. bindData
     * attaches it to the pager before choosing a layout.
     */
    private val viewpagerParent: OStoreGestureSolveViewPager2 =
        getView(R.id.cv_gviewpager)

    private val indicator: BannerIndicatorView =
        getView(R.id.home_store_navigation_indicator)
    /**
     * List used by the horizontal scroll style, and by large cards when isPad is true. Its layout
     * manager and adapter are replaced on every bind.
     */
    private val recyclerScroll: OStoreGestureSolveRecyclerView =
        getView(R.id.recycler_type_scroll)

    private val background: ImageView =
        getView(R.id.home_store_navigation_bg)
    private val headerLayout: HomeProductHeaderLayout =
        getView(R.id.home_store_navigation_header)
    private val frameContainer: ViewGroup =
        getView(R.id.home_store_navigation_container)
    /**
     * The banner picture above the card. Clicking it opens the header's picLink through onClicked.
     */
    private val bannerImg: ImageView =
        itemView.findViewById(R.id.home_recommend_top_img)
    /**
     * Looked up only on first use, in setBannerData or hideBannerImg.
     */
    private val bannerCardPendant: HomeCardPendantView by lazy {
        itemView.findViewById<HomeCardPendantView>(R.id.product_grid_top_cardpendant)
    }
    private val groupView: ConstraintLayout =
        itemView.findViewById(R.id.cl_home_navigation_root)

    /**
     * The bottom margin from the inflated layout, read once here. showViewPager restores it after
     * setLargeData has set the margin to 18dp for a card without an indicator.
     */
    private val pagerBottomMargin: Int =
        (viewpagerParent.layoutParams as ConstraintLayout.LayoutParams).bottomMargin

    /**
     * The page callback registered by the phone large-card path. showViewPager unregisters it
     * before a rebind, so callbacks from earlier binds do not pile up on the pager and move the
     * dots twice.
     */
    private var largePageCallback: LargeDataPageChangeCallback? = null

    /**
     * Half the width passed to ImageSizeUtil when sizing the banner picture. Like the other lazy
     * dimensions, it is read from resources on first use.
     */
    private val edge: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.pf_home_base_content_padding_horizontal)
    }
    private val spaceHeight: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.pf_home_recommend_banner_spacing)
    }
    private val indicatorPadding: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.pf_home_recommend_indicator_padding)
    }
    private val indicatorHeight: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.pf_home_recommend_indicator_content_height)
    }
    private val paddingSpace: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.pf_home_navigation_padding_bottom)
    }

    /**
     * horizontalSpacing, paddingParentEdge and paddingHorizontal are subtracted from the screen
     * width in calculateItemSize to get each grid cell's width.
     */
    private val horizontalSpacing: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.pf_home_recommend_horizontal_spacing_padding)
    }
    private val paddingParentEdge: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.pf_home_base_list_content_padding)
    }

    private val spacingVertical: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.pf_home_recommend_spacing_vertical)
    }

    /**
     * Copied from styleInfo.goodsBannerStyle in bindData. When a bean has no styleInfo, the value
     * from the previous bind is kept.
     */
    private var bannerStyle = 0

    private val paddingHorizontal: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.pf_home_navigation_padding_horizontal)
    }

    /**
     * The last bean bound with non-empty details. JumpCallback, LayoutChangeListener and the
     * scroll adapter's weight read it after binding.
     */
    private var mData: HomeDataBean? = null

    /**
     * Reads the base holder's data, not mData. It does nothing when headerInfo is null, and it
     * reacts only to the banner picture.
     */
    private val onClicked = View.OnClickListener {
        val info = data.headerInfo ?: return@OnClickListener
        if (it == bannerImg) {
            (context as Activity).jumpDeepLinkAndReport(
                info.picLink,
                doLog = JumpCallback(this, info)
            )
        }
    }

    init {
        bannerImg.setOnClickListener(onClicked)
        viewpager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // On every page change, sets the shared exposure condition with Int.MAX_VALUE as
                // its threshold, then schedules a delayed exposure check on the pager.
                ExposureUtil.getInstance()
                    .scrolledPercentsCondition = ExposureScrolledPercentsCondition(Int.MAX_VALUE.toLong())
                ExposureUtil.getInstance().delayExposure(viewpager)
            }
        })
        if (indicator != null) {
            setForceDarkAllowed(false, background, indicator)
        }
        // Added once per holder. It binds again when the item's width changes (see
        // LayoutChangeListener).
        itemView.addOnLayoutChangeListener(LayoutChangeListener())
        // Clips the whole card to a rounded rectangle whose radius is the item-radius dimension.
        // The rectangle is recomputed from the view's current size each time the outline is
        // requested.
        groupView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    0,
                    0,
                    view.width,
                    view.height,
                    context.resources.getDimension(
                        R.dimen.pf_home_base_item_radius
                    )
                )
                view.clipToOutline = true
            }

        }
    }

    /**
     * Computes one cell size shared by every item of the grid. Each flag turns true if any single
     * item has a title, a recommend reason or a shown price, so the height is the same for all
     * cells. Worked example: a 1080px screen with edge padding 36, horizontal padding 24, spacing
     * 12 and 4 columns gives (1080 − 72 − 48 − 36) / 4 = 231px wide.
     */
    private fun calculateItemSize(data: HomeDataBean?, col: Int): ItemConfig {
        var itemHasTitle = false
        var itemHasRecommend = false
        var hasPrice = false
        data?.details?.forEach {
            if (it.title.isNotEmpty()) {
                itemHasTitle = true
            }
            if (!it.goodsForm?.recommendReason.isNullOrEmpty()) {
                itemHasRecommend = true
            }
            // hasPrice is set only inside the loop, so it stays false when details is null or
            // empty, even if showPrice is 1.
            hasPrice = data.styleInfo?.showPrice == 1
        }
        var itemViewHeight = context.resources.getDimensionPixelSize(R.dimen.pf_home_recommend_item_base_height)
        val itemViewTitleHeight = context.resources.getDimensionPixelSize(R.dimen.pf_home_recommend_item_title_height)
        val itemViewPriceHeight = context.resources.getDimensionPixelSize(R.dimen.pf_home_recommend_item_price_height)
        // Integer division drops any remainder pixels, so the cells may fall a few pixels short of
        // the full row width.
        var itemViewWidth = (DisplayUtil.getScreenWidth(context) - paddingParentEdge * 2 - paddingHorizontal * 2 - (col - 1) * horizontalSpacing) / col
        if (hasPrice) {
            itemViewHeight += itemViewPriceHeight
        }
        if (itemHasTitle) {
            itemViewHeight += itemViewTitleHeight
        }
        // A recommend reason reserves another title-height line, so an item with both a title and
        // a reason adds the title height twice.
        if (itemHasRecommend) {
            itemViewHeight += itemViewTitleHeight
        }
        // The extra 6dp is the same per-row gap that configHeight adds between rows.
        itemViewHeight += DisplayUtil.dip2px(6f)
        return ItemConfig(Point(itemViewWidth, itemViewHeight), itemHasTitle, itemHasRecommend, hasPrice)
    }

    /**
     * A narrow card (isNarrow = true, the grid style) puts the card color and side margins on
     * groupView. A wide card (false, phone large cards) makes groupView transparent and moves the
     * color, a 12dp rounded outline and the margins onto frameContainer. Each branch resets what
     * the other one sets.
     */
    private fun changeLargeUI(isNarrow: Boolean) {
        val margin = context.resources.getDimension(
            R.dimen.pf_heytap_business_widget_base_content_padding
        ).toInt()
        val params = frameContainer.layoutParams as LayoutParams
        // Clears the 16dp bottom margin that setCanScrollData may have left on this recycled
        // holder.
        params.bottomMargin = 0
        if (isNarrow) {
            groupView.setBackgroundColor(
                context.resources.getColor(
                    if (isBlackCardArea) {
                        R.color.pf_home_store_black_card_area_components_bg
                    } else {
                        R.color.pf_home_component_card_bg
                    }
                )
            )

            frameContainer.setBackgroundDrawable(null)
            // ConstraintLayout treats a height of 0 as match-constraint. setNormalData later
            // replaces the container's height through configHeight, so that call must come after
            // this one.
            frameContainer.layoutParams.height = 0
            viewpagerParent.layoutParams.height = 0
        } else {
            groupView.setBackgroundColor(Color.TRANSPARENT)
            frameContainer.setBackgroundColor(
                context.resources.getColor(
                    if (isBlackCardArea) {
                        R.color.pf_home_store_black_card_area_components_bg
                    } else {
                        R.color.pf_home_component_card_bg
                    }
                )
            )
            addOutlineProvider(frameContainer, DisplayUtil.dip2px(12f))

            // Large cards measure their own height, so both containers go back to wrap-content.
            frameContainer.layoutParams.height = LayoutParams.WRAP_CONTENT
            viewpagerParent.layoutParams.height = LayoutParams.WRAP_CONTENT
        }

        val layoutParams : ConstraintLayout.LayoutParams? = groupView.layoutParams as? ConstraintLayout.LayoutParams

        if (layoutParams != null) {
            layoutParams.marginStart = if (isNarrow) margin else 0
            layoutParams.marginEnd = if (isNarrow) margin else 0
        }

        val containerParams = frameContainer.layoutParams as LayoutParams

        containerParams.marginStart  = if (isNarrow) 0 else margin
        containerParams.marginEnd = if (isNarrow) 0 else margin

    }

    /**
     * Splits src into pages of countPerPage items and keeps a short last page. Each page records
     * the index of its first item in src. For example, 11 items at 8 per page give pages starting
     * at 0 (8 items) and 8 (3 items).
     */
    private fun chunkData(
        countPerPage: Int,
        row: Int,
        col: Int,
        itemConfig: ItemConfig,
        src: List<HomeItemDetail>,
        headerInfo: HomeItemHeaderInfo?,
        moduleCode: String,
        statisticTitle: String,
        weight: Int
    ): List<HomePagingRecommendData> {
        val pages = mutableListOf<HomePagingRecommendData>()
        var tempIndex = 0
        /**
         * @param size 分页配置
         * @param step 滑动的步伐
         * @param partialWindows 是否要最后一页不够也要分页
         */
        src.windowed(countPerPage, countPerPage, true) { pageData ->
            // the window list is reused by windowed, so each page keeps its own copy
            pages.add(HomePagingRecommendData(tempIndex, row, col, itemConfig, pageData.toList(), headerInfo, moduleCode, statisticTitle, weight))
            // Moves the running start index past this page, so the next page's index continues
            // from where this one ended.
            tempIndex += pageData.size
        }
        return pages
    }

    private fun configHeight(config: ItemConfig, rowCount: Int, pageCount: Int) {
        val layoutParams = frameContainer.layoutParams
        val hasRow = pageCount > 1
        // The 8dp base is always reserved. The indicator height is added only when there is more
        // than one page (pageCount > 1).
        var newHeight = if (hasRow) indicatorHeight + DisplayUtil.dip2px(8f) else DisplayUtil.dip2px(8f)
        // Height is rows times the item height plus a 6dp gap between rows.
        // For example, 2 rows of 300px with 18px per 6dp and a 40px indicator: 40 + 24 + 600 + 18
        // = 682px.
        newHeight += (config.itemSize?.y ?: 0) * rowCount + DisplayUtil.dip2px(6f) * (rowCount - 1)
        layoutParams.height = newHeight
        // Assigning layoutParams back, rather than only changing the field, makes the view request
        // a new layout with the new height.
        frameContainer.layoutParams = layoutParams
    }

    /**
     * With more than one page, sets the pager's DO_NOT_INTERCEPT_KEY tag to a marker string and
     * shows the indicator. With one page, it clears the tag and removes the indicator.
     * setLargeData passes the item count here, because each large card is its own page.
     */
    private fun configScroll(pageCount: Int) {
        val hasRow = pageCount > 1
        viewpager?.setTag(NoInterceptViewPager.DO_NOT_INTERCEPT_KEY, if (hasRow) "do_not_intercept" else null)
        if (indicator != null) {
            indicator.setVisibility(if (hasRow) View.VISIBLE else View.GONE)
        }
    }

    /**
     * A blank color string and a blank picture URL count as absent. With no background, the
     * indicator uses dark dots and the image is hidden. With either one present, the dots are
     * light. A picture wins over a color, and the color is then used as the placeholder.
     * parseColorSafely falls back to transparent.
     */
    private fun configThemeStyle(info: HomeItemStyleInfo?, headerInfo: HomeItemHeaderInfo?) {
        val hasBgColor = info != null && !info.backgroundColor.isBlank()
        val hasBgPic = info != null && !info.backgroundPic.isBlank()
        // Cancels any earlier load into the background view, so an image requested for a previous
        // bean cannot land in this one.
        Glide.with(context).clear(background)
        if (!hasBgColor && !hasBgPic) {
            indicator.setDarkColor(context)
            background.setVisibility(View.GONE)
        } else {
            indicator.setLightColor(context)
            background.setVisibility(View.VISIBLE)
        }
        if (hasBgPic) {
            ImageLoader.load(info!!.backgroundPic).placeholder(ColorDrawable(ThemeUtils.parseColorSafely(info.backgroundColor, Color.TRANSPARENT))).into(background)
        } else if (hasBgColor) {
            Glide.with(context).load(ColorDrawable(ThemeUtils.parseColorSafely(info!!.backgroundColor, Color.TRANSPARENT))).into(background)
        }
    }

    /**
     * Collapses the banner to zero height and removes the gap above the container. The result is
     * as if there were no header picture.
     */
    private fun hideBannerImg() {
        val bannerParams = bannerImg.layoutParams
        if (bannerParams != null) {
            bannerParams.height = 0
        }
        (frameContainer.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = 0
        bannerCardPendant.visibility = View.GONE
    }

    /**
     * Shows the banner only when isShowPic is set and pic is not blank. Otherwise it goes through
     * hideBannerImg.
     */
    private fun setBannerData(info: HomeItemHeaderInfo?) {
        if (info == null || !info.isShowPic || info.pic.isBlank()) {
            hideBannerImg()
            return
        }
        // The height is scaled from the picture for a width of edge × 2. When the helper returns
        // zero or less, 300px is used.
        var imageHeight = ImageSizeUtil.getImageScaleHeight(info.pic, edge * 2)
        if (imageHeight <= 0) {
            imageHeight = 300
        }
        if (info.pendantShow) {
            // The pendant's module name and code come from the base holder's data, and its weight
            // comes from mData.
            bannerCardPendant.setAdvertInfo(info.advertPendantInfo, StoreExposureUtils.getModuleName(context, tabName, data.title),data?.id.toString(),omsId,mData?.seq?:-999999)
        } else {
            bannerCardPendant.visibility = View.GONE
        }
        (frameContainer.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = spaceHeight
        val bannerParams = bannerImg.layoutParams
        if (bannerParams != null) {
            bannerParams.height = imageHeight
        }
        bannerImg.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    0,
                    0,
                    view.width,
                    view.height,
                    context.resources.getDimension(
                        R.dimen.pf_home_base_item_radius
                    )
                )
                view.clipToOutline = true
            }

        }
        ImageLoader.load(info.pic, bannerImg)
    }

    /**
     * Sets up the horizontal scroll style on the RecyclerView. With up to 3 items, it uses a grid
     * with one column per item and inner side margins, and clears the no-intercept tag. With more
     * than 3 items, it uses a horizontal linear list with no margins, a 4dp item decoration and
     * the tag set. For example, 2 items give GridLayoutManager(context, 2).
     */
    private fun setCanScrollData(bean: HomeDataBean) {
        showRecyclerView()
        val headerParams = headerLayout.layoutParams
        if (headerParams is ConstraintLayout.LayoutParams) {
            // Places the header 6dp from the top, the same as setNormalData does.
            headerParams.topMargin = DisplayUtil.dip2px(6f)
        }
        groupView.setBackgroundColor(
            itemView.context.resources.getColor(
                if (isBlackCardArea) {
                    R.color.pf_home_store_black_card_area_components_bg
                } else {
                    R.color.pf_home_component_card_bg
                }
            )
        )
        addOutlineProvider(groupView, DisplayUtil.dip2px(12f))
        (frameContainer.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
            DisplayUtil.dip2px(16f)
        viewpagerParent.layoutParams.height = LayoutParams.WRAP_CONTENT
        if (recyclerScroll.getItemDecorationCount() != 0) {
            val decorationCount = recyclerScroll.getItemDecorationCount()
            for (i in 0 until decorationCount) {
                recyclerScroll.removeItemDecorationAt(i)
            }
        }

        // When details is null, the layout, tag and adapter from the previous bind are left in
        // place.
        bean.details?.also {
            recyclerScroll.setTag(
                NoInterceptViewPager.DO_NOT_INTERCEPT_KEY,
                if (it.size > 3) {
                    "do_not_intercept"
                } else {
                    null
                }
            )
            val params = recyclerScroll.layoutParams as ConstraintLayout.LayoutParams
            if (it.size <= 3) {
                params.setMarginStart(
                    recyclerScroll.context.resources.getDimension(
                        R.dimen.pf_home_base_item_content_padding_horizontal
                    ).toInt()
                )
                params.setMarginEnd(
                    recyclerScroll.context.resources.getDimension(
                        R.dimen.pf_home_base_item_content_padding_horizontal
                    ).toInt()
                )
            } else {
                params.setMarginStart(0)
                params.setMarginEnd(0)
            }
            val layoutManager =
                if (it.size <= 3) {
                    GridLayoutManager(recyclerScroll.context, it.size)
                } else LinearLayoutManager(recyclerScroll.context).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }
            recyclerScroll.layoutManager = layoutManager
            val info = bean.styleInfo
            val hasPrice = info != null && info.showPrice == 1
            if (it.size > 3) {
                recyclerScroll.addItemDecoration(LinearHorizontalItemDecoration(0, DisplayUtil.dip2px(4f), DisplayUtil.dip2px(4f), 0, 0))
            }
            // 是否存在标题和商品推荐信息
            var itemHasTitle = false
            var itemHasRecommend = false
            it.forEach {
                if (it.title.isNotEmpty()) {
                    itemHasTitle = true
                }
                if (!it.goodsForm?.recommendReason.isNullOrEmpty()) {
                    itemHasRecommend = true
                }
            }
            // Passes no cell size (null). Only the title, recommend and price flags computed from
            // the items are given.
            val itemConfig = ItemConfig(null, itemHasTitle, itemHasRecommend, hasPrice)
            val adapter = HomePadingRecomendScrollAdapter(tabName, it, itemConfig, omsId, mData?.seq?:-999999)
            adapter.moduleCode = bean.id.toString()
            adapter.statisticTitle = bean.title
            recyclerScroll.adapter = adapter
        }
    }

    /**
     * Large cards always reserve title and recommend lines (both flags true); only the price
     * follows the style. On a pad, they are shown in a horizontal list on the card background. On
     * a phone, they are shown in a pager with one card per page.
     */
    private fun setLargeData(bean: HomeDataBean) {
        val info = bean.styleInfo
        val hasPrice = info != null && info.showPrice == 1
        val itemConfig = ItemConfig(null, true, true, hasPrice)
        if (isPad(itemView.context)) {
            showRecyclerView()
            groupView.setBackgroundColor(
                context.resources.getColor(
                    if (isBlackCardArea) {
                        R.color.pf_home_store_black_card_area_components_bg
                    } else {
                        R.color.pf_home_recommend_bg_color
                    }
                )
            )
            (groupView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                marginStart = 0
                marginEnd = 0
            }
            (frameContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = 0
                marginEnd = 0
            }
            frameContainer.setBackgroundDrawable(null)
            val layoutManager = LinearLayoutManager(recyclerScroll.context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            recyclerScroll.layoutManager = layoutManager
            // The dimension is read here, but its value is not used.
            recyclerScroll.context.resources.getDimension(R.dimen.pf_heytap_business_widget_base_content_padding)
            val adapter = HomePagingRecomendLargAdapter(bean.details
                ?: mutableListOf(), itemConfig, bean.title, tabName, bean.moduleCode, omsId, bean.seq)
            recyclerScroll.adapter = adapter
        } else {
            showViewPager()
            changeLargeUI(false)
            // The count passed is the number of cards, so any bean with two or more cards gets an
            // indicator.
            configScroll(bean.details?.size ?: 0)
            // When configScroll has hidden the indicator, the pager takes an 18dp bottom margin
            // instead of pagerBottomMargin.
            if (indicator.visibility == View.GONE) {
                (viewpagerParent.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
                    DisplayUtil.dip2px(18f)
            }
            val adapter = HomePagingRecomendLargAdapter(bean.details
                ?: mutableListOf(), itemConfig, bean.title, tabName, bean.id.toString(), omsId, bean.seq)
            // Keeps one page on each side of the current page created, so the next card is already
            // laid out when the user swipes.
            viewpager.setOffscreenPageLimit(1)
            if (viewpager.adapter == null && viewpager.adapter == adapter) {
                viewpager.adapter
            } else {
                viewpager.adapter = adapter
            }
            // A callback is registered only when there are cards to show. For example, with 3
            // cards the pager starts at item 3000, and 3000 % 3 = 0 selects the first dot. This
            // start leaves room to swipe backward from the first card.
            if (adapter.getRealCount() > 0) {
                indicator.setDotsCount(adapter.getRealCount())
                viewpager.setCurrentItem(adapter.getRealCount() * 1000, false)
                val callback = LargeDataPageChangeCallback(
                    adapter,
                    this
                )
                largePageCallback = callback
                viewpager.registerOnPageChangeCallback(callback)
            }
        }
    }

    /**
     * Sets up the grid style. Columns are clamped to 1–5 with a default of 5, and rows are at
     * least 1 with a default of 2. The item count is split into pages of columns × rows. For
     * example, 4 columns, 2 rows and 11 items give 8 per page and ceil(11 / 8) = 2 pages.
     */
    private fun setNormalData(bean: HomeDataBean) {
        showViewPager()
        changeLargeUI(true)
        val headerParams = headerLayout.layoutParams
        if (headerParams is ConstraintLayout.LayoutParams) {
            headerParams.topMargin = DisplayUtil.dip2px(6f)
        }
        val info = bean.styleInfo
        val col = max(1, min(5, info?.fieldNumPerLine ?: 5))
        val row = max(1, info?.fieldShowLine ?: 2)
        val countPerPage = col * row
        val dataSize = ceil((bean.details?.size ?: 0).toFloat() / countPerPage).toInt()
        // There are zero pages when details is null or empty; the method returns before building
        // an adapter.
        if (dataSize <= 0) {
            return
        }
        // calculateItemSize must run before configHeight, which multiplies the cell height by the
        // row count.
        val config = calculateItemSize(bean, col)
        configHeight(config, row, dataSize)
        configScroll(dataSize)
        configThemeStyle(bean.styleInfo, bean.headerInfo)
        val adapter = HomePagingRecomendNormalAdapter()
        viewpager?.adapter = adapter
        adapter.tabName = tabName
        adapter.omsId = omsId
        // The !! relies on dataSize being positive, which requires details to be non-null.
        adapter.setNewData(chunkData(countPerPage, row, col, config, bean.details!!, bean.headerInfo, bean.id.toString(),bean.title,bean.seq))
        // The indicator is bound after the adapter has its pages, so it can count them.
        indicator.bindViewPager2(viewpager)
    }

    /**
     * Switches the card to the RecyclerView path. The container goes back to wrap-content, because
     * a grid bind may have left an explicit height on it.
     */
    private fun showRecyclerView() {
        viewpagerParent.visibility = View.GONE
        indicator.visibility = View.GONE
        recyclerScroll.visibility = View.VISIBLE
        frameContainer.layoutParams.height = LayoutParams.WRAP_CONTENT
    }

    /**
     * Switches the card to the pager path. It unregisters the previous large-card callback first,
     * then restores the inflated bottom margin and shows the pager and indicator. configScroll may
     * hide the indicator again afterwards.
     */
    private fun showViewPager() {
        largePageCallback?.let { viewpager.unregisterOnPageChangeCallback(it) }
        largePageCallback = null
        (viewpagerParent.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = pagerBottomMargin
        viewpagerParent.visibility = View.VISIBLE
        indicator.visibility = View.VISIBLE
        recyclerScroll.visibility = View.GONE
    }

    private val recyclerLieanlayout = RecyclerLieanlayout(context)

    /**
     * Any exception from recoloring the header is reported and logged instead of being rethrown,
     * so a theme change cannot crash the list.
     */
    override fun onTextColorChanged(textColor: String?) {
        try {
            headerLayout.setTitleColor(textColor)
            headerLayout.setMoreColor(textColor)
        } catch (e: Exception) {
            reportExceptionEvent(e)
            LogUtils.d(
                "HomePagingRecommendHolder",
                "index out of bound when set compoundDrawables of tvRightMore or tvBottomMore"
            )
        }
    }

    /**
     * Inflates the paging-recommend layout and passes in the tab name, omsId and black-card flag
     * from the environment. In the black-card area, the whole item also gets that area's
     * background color.
     */
    companion object : HolderCreator {
        override fun create(
            homeEnvironment: HomeEnvironment,
            parent: ViewGroup, viewType: Int
        ): BaseRViewHolder<HomeDataBean> {
            return HomePagingRecommendHolder(
                inflateItemView(
                    R.layout.pf_home_store_item_paging_recommend,
                    parent
                ),
                homeEnvironment.tabName, homeEnvironment.omsId,
                homeEnvironment.isBlackCardArea
            ).apply {
                if (homeEnvironment.isBlackCardArea) {
                    itemView.setBackgroundColor(
                        ContextCompat.getColor(
                            parent.context,
                            R.color.pf_home_store_black_card_area_bg
                        )
                    )
                }
            }
        }
    }

    /**
     * Beans that are null or have no details are ignored before mData is updated. mData and the
     * views then keep the previous bean's content.
     */
    override fun bindData(data: HomeDataBean?) {
        super.bindData(data)
        if (data == null || data.details.isNullOrEmpty()) {
            return
        }
        mData = data
        data.styleInfo?.also {
            bannerStyle = it.goodsBannerStyle
        }
        // Without headerInfo, the header and the banner are both collapsed. With it, the header is
        // updated and the banner is set up from the same info.
        if (null == data.headerInfo) {
            headerLayout.visibility = View.GONE
            hideBannerImg()
        } else {
            headerLayout.visibility = View.VISIBLE
            headerLayout.updateHeaderInfo(data,tabName)
            // Large cards (style 1) indent the header title and the "more" link by 24dp; other
            // styles indent them by 16dp.
            headerLayout.changeLeftTitleMargin(DisplayUtil.dip2px(if (bannerStyle == 1) 24f else 16f))
            headerLayout.changeMoreTitleMargin(DisplayUtil.dip2px(if (bannerStyle == 1) 24f else 16f))
            setBannerData(data.headerInfo)
        }
        // Attached before choosing a layout, so the wrapper is bound to the pager whichever path
        // runs.
        viewpagerParent.bindViewPager(viewpager)
        // 0: default grid, 1: large cards, 2: horizontal scroll
        when (bannerStyle) {
            0 -> {
                if (isPad(viewpagerParent.context)) {
                    setCanScrollData(data)
                } else {
                    setNormalData(data)
                }
            }
            1 -> {
                setLargeData(data)
            }
            2 -> {
                setCanScrollData(data)
            }
        }
    }

    /** Reports a click on the banner picture above the card once its link has opened. */
    class JumpCallback(private val holder: HomePagingRecommendHolder, private val info: HomeItemHeaderInfo) : () -> Unit {
        /**
         * Passed as doLog to jumpDeepLinkAndReport from onClicked. It reads holder.mData when it
         * runs, not when the click happened.
         */
        override fun invoke() {
            val data = holder.mData
            StatisticsUtil.sensorsStatistics("storeapp_ad_clk", SensorsBean().apply {
                setValue("module", StoreExposureUtils.getModuleName(holder.context, holder.tabName, data?.title))
                setValue("module_code", data?.id.toString())
                setValue("weight", data?.seq ?: -999999)
                setValue("adId", "")
                setValue("adName", info.title)
                setValue("adPosition", -1)
                setValue("code", holder.omsId)
            })
        }
    }

    /** Lays the card out again for its new width (a rotation, a resized window): the item sizes follow the width. */
    inner class LayoutChangeListener : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // Returns when nothing has been bound yet. It binds again only when the width really
            // changes from a non-zero previous width, so the first layout (old width 0) is
            // skipped. For example, going from 1080 to 2000 triggers a rebind. The post runs
            // bindData after the current layout pass.
            val bean = mData ?: return
            if (oldRight - oldLeft != 0 && right - left != oldRight - oldLeft) {
                v.post { bindData(bean) }
            }
        }
    }

    /** Moves the indicator's dot with the endless pager of large cards. */
    class LargeDataPageChangeCallback(
        private val adapter: HomePagingRecomendLargAdapter,
        private val holder: HomePagingRecommendHolder
    ) : ViewPager2.OnPageChangeCallback() {
        /**
         * Maps the large pager's position onto a dot index by taking the remainder by the real
         * card count. The count > 0 check avoids dividing by zero when the adapter has no cards.
         */
        override fun onPageSelected(position: Int) {
            val count = adapter.getRealCount()
            if (count > 0) {
                holder.indicator.onPageSelected(position % count)
            }
        }
    }

    /** The horizontal list layout of the scrolling style. */
    class RecyclerLieanlayout(context: Context) : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
}
