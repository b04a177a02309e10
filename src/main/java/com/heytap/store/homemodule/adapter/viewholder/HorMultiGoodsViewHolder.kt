/*
 * Shows one home-page product module: an optional header and banner image above a nested list of
 * goods. The caller supplies the inner adapter, layout manager and optional decoration, and `init`
 * attaches them to the inner `RecyclerView` once per holder. Each `bindData` call passes the
 * bean's `seq`, card style, title and id to that shared adapter, then hands it the bean's
 * `details` list. A banner click opens the header's deep link and reports an ad-click statistics
 * event. The companion builds linear or grid layout managers with item prefetch enabled.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.app.Activity
import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.ImageSizeUtil
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.base.widget.recycler.CrashCatchGridLayoutManager
import com.heytap.store.base.widget.recycler.CrashCatchLinearLayoutManager
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.adapter.HorMultiGoodsAdapter
import com.heytap.store.homemodule.adapter.delegate.OnThemeChangedListener
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemHeaderInfo
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.homemodule.widget.HomeCardPendantView
import com.heytap.store.homemodule.widget.HomeProductHeaderLayout
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R

open class HorMultiGoodsViewHolder @JvmOverloads constructor(
    itemView: View,
    val horMultiGoodsAdapter: HorMultiGoodsAdapter,
    val layoutManager: RecyclerView.LayoutManager,
    val decoration: RecyclerView.ItemDecoration?,
    val viewType: Int,
    val spanCount: Int,
    var tabName: String = "",
    var isPad: Boolean = false,
    val omsId: String = "",
    val isBlackCardArea: Boolean = false
) : BaseRViewHolder<HomeDataBean>(itemView), OnThemeChangedListener {
    private val headerLayout: HomeProductHeaderLayout = itemView.findViewById(R.id.id_title_layout)
    private val bannerImg: ImageView = itemView.findViewById(R.id.id_goods_top_img)
    /**
     * Looked up lazily, on first use from `setOutSideData` or `setBannerData`.
     */
    private val bannerLayout: ConstraintLayout by lazy {
        itemView.findViewById(R.id.id_goods_top_constraint)
    }
    private val bannerCardPendant: HomeCardPendantView by lazy {
        itemView.findViewById(R.id.id_goods_top_cardpendant)
    }

    /**
     * Horizontal content padding in pixels. Twice this value is passed to
     * `ImageSizeUtil.getImageScaleHeight` when sizing the banner.
     */
    private val edge: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.pf_home_base_content_padding_horizontal)
    }

    /**
     * Reads the data bound at click time, so the report describes the current module. Nothing
     * happens when `headerInfo` is null or when a view other than the banner is clicked. The cast
     * requires the item view's context to be an `Activity`, and `weight` falls back to -999999
     * when `seq` is null.
     */
    private val onClicked = View.OnClickListener { view ->
        val headerInfo = data.headerInfo ?: return@OnClickListener
        if (view == bannerImg) {
            jumpDeepLinkAndReport(context as Activity, headerInfo.picLink) {
                StatisticsUtil.sensorsStatistics("storeapp_ad_clk", SensorsBean().apply {
                    setValue("module", StoreExposureUtils.getModuleName(context, tabName, data.title))
                    setValue("module_code", data?.id.toString())
                    setValue("weight", data?.seq ?: -999999)
                    setValue("adId", "")
                    setValue("adName", headerInfo.title)
                    setValue("adPosition", -1)
                })
            }
        }
    }

    private val recyclerView: RecyclerView = itemView.findViewById(R.id.id_goods_grid_view)

    /**
     * Runs once per holder, so the adapter, layout manager and decoration are wired only once;
     * later binds change only the data.
     */
    init {
        initRecycleView()
        bannerImg.setOnClickListener(onClicked)
        // Rebuilds the rounded outline from the view's current size whenever an outline is
        // requested, using the item radius dimension.
        bannerImg.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height,itemView.resources.getDimension(R.dimen.pf_home_base_item_radius))
                view.clipToOutline = true
            }
        }
    }

    private fun initRecycleView() {
        recyclerView.setHasFixedSize(true)
        recyclerView.setItemViewCacheSize(20)
        recyclerView.isDrawingCacheEnabled = true
        recyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        val layoutParams = recyclerView.layoutParams
        // Margins are cleared only when the list sits in a `LinearLayout`; for any other layout
        // params the block is skipped.
        val linearLayoutParams = if (layoutParams is LinearLayout.LayoutParams) layoutParams else null
        linearLayoutParams?.apply {
            // view type 813 keeps its side margins on pads
            if (isPad && viewType != 813) {
                marginStart = 0
                marginEnd = 0
            }
        }

        // A `LayoutManager` can be attached to only one `RecyclerView`, so each holder needs its
        // own instance from the caller.
        recyclerView.layoutManager = layoutManager
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration)
        }
        recyclerView.adapter = horMultiGoodsAdapter
    }

    /**
     * The banner shows only when `isShowPic` is true and `pic` is not blank; otherwise the whole
     * banner block is hidden. When `pendantShow` is false the pendant is hidden; when true, this
     * method only passes it the advert info and module fields.
     */
    private fun setBannerData(info: HomeItemHeaderInfo) {
        if (info.isShowPic && !info.pic.isBlank()) {
            bannerLayout.visibility = View.VISIBLE
            if (info.pendantShow) {
                val cardPendantInfo = info.advertPendantInfo
                bannerCardPendant.setAdvertInfo(cardPendantInfo, StoreExposureUtils.getModuleName(context, tabName, data.title), data?.id.toString(), omsId, data?.seq ?: -999999)
            } else {
                bannerCardPendant.visibility = View.GONE
            }
            // A non-positive computed height falls back to 300 px; for example, a returned 0
            // becomes 300.
            var imageHeight = ImageSizeUtil.getImageScaleHeight(info.pic, edge * 2)
            if (imageHeight <= 0) {
                imageHeight = 300
            }
            // If the image has no layout params yet, the height is not applied.
            bannerImg.layoutParams?.height = imageHeight
            ImageLoader.load(info.pic, bannerImg)
        } else {
            bannerLayout.visibility = View.GONE
        }
    }

    /**
     * Header and banner are hidden together when there is no `headerInfo`. Otherwise both are made
     * visible first, and `setBannerData` may hide the banner again.
     */
    private fun setOutSideData(bean: HomeDataBean?) {
        if (bean?.headerInfo == null) {
            headerLayout.visibility = View.GONE
            bannerLayout.visibility = View.GONE
            return
        } else {
            headerLayout.visibility = View.VISIBLE
            bannerLayout.visibility = View.VISIBLE
        }

        headerLayout.updateHeaderInfo(bean, tabName)
        setBannerData(bean.headerInfo!!)
    }

    override fun bindData(bean: HomeDataBean?) {
        super.bindData(bean)
        // The adapter's weight is set before `setContent`, so it is already in place when
        // `setDataList` runs.
        horMultiGoodsAdapter.weight = bean?.seq ?: -999999
        setContent(bean)
    }

    /**
     * Any exception from the header colour setters is reported and logged instead of being thrown.
     */
    override fun onTextColorChanged(textColor: String?) {
        try {
            headerLayout.setTitleColor(textColor)
            headerLayout.setMoreColor(textColor)
        } catch (e: Exception) {
            e.reportExceptionEvent()
            LogUtils.d("HorMultiGoodsVIewHolder",
                "index out of bound when set compoundDrawables of tvRightMore or tvBottomMore")
        }
    }

    /**
     * A null bean hides the header and banner and gives the adapter an empty list. A missing
     * `cardType` defaults to 2, which selects the simple style; for example, `cardType` 1 sets
     * `isSimpleStyle` to false.
     */
    fun setContent(bean: HomeDataBean?) {
        setOutSideData(bean)
        val goodsItemInfo = bean?.details ?: mutableListOf()
        // `GridLayoutManager` extends `LinearLayoutManager`, so grid managers also take the number
        // of details as their initial prefetch count, replacing the companion's 20.
        if (layoutManager is LinearLayoutManager) {
            layoutManager.apply {
                initialPrefetchItemCount = goodsItemInfo.size
            }
        }
        val styleType = bean?.styleInfo?.cardType ?: 2
        val isSimple = styleType == 2
        horMultiGoodsAdapter.isSimpleStyle = isSimple
        val storeName = bean?.title ?: ""
        horMultiGoodsAdapter.moduleName = storeName
        val classId = bean?.id?.toString() ?: ""
        horMultiGoodsAdapter.productClassId = classId
        horMultiGoodsAdapter.setDataList(goodsItemInfo)
    }

    companion object {
        /**
         * The lazy local is read straight away by the return, so each call builds a new manager as
         * an anonymous subclass, with an initial prefetch count of 20.
         */
        fun createProductLinearLayoutManager(context: Context): CrashCatchLinearLayoutManager {
            val crashCatchLinearLayoutManager by lazy {
                object : CrashCatchLinearLayoutManager(context) {}.apply {
                    isItemPrefetchEnabled = true
                    initialPrefetchItemCount = 20
                }
            }
            return crashCatchLinearLayoutManager
        }

        /**
         * Same as the linear factory, but builds a grid with the given `spanCount`.
         */
        fun createProductGridLayoutManager(context: Context, spanCount: Int): CrashCatchGridLayoutManager {
            val crashCatchGridLayoutManager by lazy {
                object : CrashCatchGridLayoutManager(context, spanCount) {}.apply {
                    isItemPrefetchEnabled = true
                    initialPrefetchItemCount = 20
                }
            }
            return crashCatchGridLayoutManager
        }
    }
}
