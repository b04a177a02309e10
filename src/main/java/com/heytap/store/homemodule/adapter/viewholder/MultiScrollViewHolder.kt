/*
 * A RecyclerView view holder for a home-page module that shows a header, an optional tappable
 * banner image and a horizontally scrolling grid of items. The companion factory inflates the
 * layout, restyles it for the black card area, and picks the holder's type from the view type. The
 * init block wires a horizontal grid layout manager, a spacing decoration and a
 * MultiScrollAdapter. Each bindData then goes through setContent, which fills the header and
 * banner, derives a row count from the data, and passes that count to the decoration, layout
 * manager and adapter before handing over the item list.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.app.Activity
import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.ImageSizeUtil
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.base.widget.recycler.CrashCatchGridLayoutManager
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.MultiScrollAdapter
import com.heytap.store.homemodule.adapter.delegate.OnThemeChangedListener
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemHeaderInfo
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.utils.inflateItemView
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.homemodule.widget.HomeCardPendantView
import com.heytap.store.homemodule.widget.HomeProductHeaderLayout
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R

/**
 * The type value chooses which show-line field getShowLines reads and is passed on to the adapter.
 * sectionId defaults to empty, and the factory below never sets it.
 */
class MultiScrollViewHolder(
    itemView: View,
    var type: Int,
    var tabName: String = "",
    var omsId: String = "",
    var sectionId: String = "",
    var isPad: Boolean = false,
    var isBlackCardArea: Boolean = false
) : BaseRViewHolder<HomeDataBean>(itemView), OnThemeChangedListener {

    companion object : HolderCreator {
        override fun create(
            homeEnvironment: HomeEnvironment,
            parent: ViewGroup,
            viewType: Int
        ): BaseRViewHolder<HomeDataBean>? {
            val view = inflateItemView(R.layout.pf_home_multi_scroll_layout, parent)
            // In the black card area the item's top margin is dropped and its background color is
            // replaced.
            if (homeEnvironment.isBlackCardArea) {
                (view.layoutParams as? RecyclerView.LayoutParams)?.apply {
                    topMargin = 0
                    // The 10dp top padding is set inside the apply block, so it is only applied
                    // when the layout params are RecyclerView.LayoutParams.
                    view.setPadding(0, DisplayUtil.dip2px(10F), 0, 0)
                }
                view.setBackgroundColor(
                    ContextCompat.getColor(
                        parent.context,
                        R.color.pf_home_store_black_card_area_bg
                    )
                )
            }
            // View type 815 maps to type 1 and 823 maps to type 0. Any other view type returns
            // null even though the layout has already been inflated.
            return when (viewType) {
                815 ->
                    MultiScrollViewHolder(
                        view,
                        1,
                        homeEnvironment.tabName,
                        homeEnvironment.omsId,
                        isPad = homeEnvironment.isPad,
                        isBlackCardArea = homeEnvironment.isBlackCardArea
                    )
                823 ->
                    MultiScrollViewHolder(
                        view,
                        0,
                        homeEnvironment.tabName,
                        homeEnvironment.omsId,
                        isPad = homeEnvironment.isPad,
                        isBlackCardArea = homeEnvironment.isBlackCardArea
                    )
                else -> null
            }
        }
    }

    private val headerLayout: HomeProductHeaderLayout =
        itemView.findViewById(R.id.id_title_layout)

    private val adImg: ImageView = itemView.findViewById(R.id.id_goods_top_img)

    //点击事件
    private val onClicked = View.OnClickListener { v ->
        val headerInfo = data.headerInfo ?: return@OnClickListener
        when (v) {
            adImg -> {
                // The context is cast to Activity. The block passed here fills the ad-click event:
                // weight falls back to -999999 when seq is null, and adId and adPosition are fixed
                // to empty and -1.
                jumpDeepLinkAndReport(context as Activity, headerInfo.picLink) {
                    val bean = SensorsBean()
                    bean.setValue("module", StoreExposureUtils.getModuleName(context, tabName, data.title))
                    bean.setValue("module_code", data?.id.toString())
                    bean.setValue("adId", "")
                    bean.setValue("adName", headerInfo.title)
                    bean.setValue("weight", data?.seq ?: -999999)
                    bean.setValue("adPosition", -1)
                    bean.setValue("code", omsId)
                    StatisticsUtil.sensorsStatistics("storeapp_ad_clk", bean)
                }
            }
        }
    }

    /**
     * Looked up lazily, on first use in setBannerData or setOutSideContent.
     */
    private val bannerLayout by lazy {
        itemView.findViewById<ConstraintLayout>(
            R.id.id_goods_top_constraint
        )
    }

    private val bannerCardPendant by lazy {
        itemView.findViewById<HomeCardPendantView>(
            R.id.id_goods_top_cardpendant
        )
    }

    private val recyclerView = itemView.findViewById<RecyclerView>(R.id.id_goods_grid_view)
    /**
     * Starts with a span count of 1, and setContent replaces it on every bind. Because the
     * orientation is horizontal, the span count is the number of rows.
     */
    private var gridLayoutManger: CrashCatchGridLayoutManager = CrashCatchGridLayoutManager(context, 1,
        RecyclerView.HORIZONTAL, false).apply {
        isAutoMeasureEnabled = true
        isItemPrefetchEnabled = true
    }
    /**
     * Although lazy, this is resolved during construction, because the itemDecoration initializer
     * below reads it through getItemDecoration.
     */
    private val edge by lazy {
        context.resources.getDimensionPixelSize(R.dimen.pf_home_base_content_padding_horizontal)
    }
    /**
     * Created with 0 rows; setContent overwrites spanCount before items are shown.
     */
    private val itemDecoration = getItemDecoration(0)

    private var adapter: MultiScrollAdapter

    /**
     * Both branches currently build the same array (4dp, 4dp, 0, 0, edge, edge), so type does not
     * change the spacing.
     */
    private fun getItemDecoration(rowCount: Int): MultiScrollItemDecoration {
        return if (type == 1) {
            MultiScrollItemDecoration(
                rowCount,
                arrayOf(
                    DisplayUtil.dip2px(4F),
                    DisplayUtil.dip2px(4F),
                    0,
                    0,
                    edge,
                    edge
                )
            )
        } else {
            MultiScrollItemDecoration(
                rowCount,
                arrayOf(
                    DisplayUtil.dip2px(4F),
                    DisplayUtil.dip2px(4F),
                    0,
                    0,
                    edge,
                    edge
                )
            )
        }
    }

    /**
     * Falls back to 1 when styleInfo or the chosen field is null.
     */
    private fun getShowLines(homeDataBean: HomeDataBean): Int {
        return if (type == 1) {
            homeDataBean.styleInfo?.goodsShowLine ?: 1
        } else {
            homeDataBean.styleInfo?.mediaPicShowLine ?: 1
        }
    }

    private fun setBannerData(info: HomeItemHeaderInfo) {
        // A disabled or blank picture hides the whole banner and skips both the pendant and the
        // image load.
        if (!info.isShowPic || info.pic.isBlank()) {
            bannerLayout.visibility = View.GONE
            return
        } else {
            bannerLayout.visibility = View.VISIBLE
        }
        if (info.pendantShow) {
            bannerCardPendant.setAdvertInfo(
                info.advertPendantInfo,
                StoreExposureUtils.getModuleName(context, tabName, data.title),
                data?.id.toString(),
                "",
                data?.seq ?: -999999
            )
        } else {
            bannerCardPendant.visibility = View.GONE
        }
        // The layout params are edited in place, so the new height is picked up on the next layout
        // pass.
        val layoutParam = adImg.layoutParams
        //设置图片高度
        val imgHeight = ImageSizeUtil.getImageScaleHeight(info.pic, edge * 2)
        layoutParam?.height = if (imgHeight > 0) imgHeight else 300
        //加载图片
        ImageLoader.load(info.pic, adImg)
    }

    private fun setOutSideContent(bean: HomeDataBean?) {
        // A null bean or headerInfo hides both the header and the banner. Otherwise both are made
        // visible, and setBannerData may hide the banner again.
        if (bean?.headerInfo == null) {
            headerLayout.visibility = View.GONE
            bannerLayout.visibility = View.GONE
            return
        } else {
            bannerLayout.visibility = View.VISIBLE
            headerLayout.visibility = View.VISIBLE
        }
        headerLayout.updateHeaderInfo(bean, tabName)
        // The check above has already ruled out a null headerInfo.
        setBannerData(bean.headerInfo!!)
    }

    /**
     * Runs after the property initializers above, so the layout manager, decoration and views
     * already exist. The adapter must be built before it is attached.
     */
    init {
        setType()
        adapter = MultiScrollAdapter(
            itemView.context,
            type,
            tabName,
            omsId,
            sectionId,
            isPad,
            isBlackCardArea
        )
        recyclerView.layoutManager = gridLayoutManger
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.adapter = adapter
        adImg.setOnClickListener(onClicked)
        // Rounds the banner image's corners with the item radius dimension. Clipping is switched
        // on from inside getOutline.
        adImg.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    0,
                    0,
                    view.width,
                    view.height,
                    itemView.resources.getDimension(R.dimen.pf_home_base_item_radius)
                )
                view.clipToOutline = true
            }
        }
    }

    private fun setType() {
    }

    override fun onTextColorChanged(color: String?) {
        // Failures from the header's color setters are caught, reported and logged, so a theme
        // change cannot crash binding.
        try {
            headerLayout.setTitleColor(color)
            headerLayout.setMoreColor(color)
        } catch (e: Exception) {
            reportExceptionEvent(e)
            LogUtils.d(
                "MultiScrollViewHolder",
                "index out of bound when set compoundDrawables of tvRightMore or tvBottomMore"
            )
        }
    }

    fun setContent(homeDataBean: HomeDataBean) {
        adapter.weight = homeDataBean.seq
        setOutSideContent(homeDataBean)
        val showLines = getShowLines(homeDataBean)
        // The row count is the configured lines capped by the item count, with a minimum of 1. For
        // example, 2 lines and 5 items give 2; 3 lines and 1 item give 1; an empty list gives min
        // = 0, which becomes 1; a null list caps at 1.
        val rowCount = Math.min(showLines, homeDataBean.details?.size ?: 1).let {
            if (it <= 0) 1 else it
        }
        // The same count goes to the decoration, the layout manager and the adapter, so that
        // spacing, spans and item sizing agree.
        itemDecoration.spanCount = rowCount
        gridLayoutManger.setSpanCount(rowCount)
        adapter.moduleName = homeDataBean.title
        adapter.productClassId = homeDataBean.id.toString()
        adapter.rowCount = rowCount
        // A null details list is bound as an empty list.
        adapter.setData(homeDataBean.details ?: mutableListOf(), recyclerView)
    }

    override fun bindData(bean: HomeDataBean?) {
        // The base class receives the bean even when it is null. In that case setContent is
        // skipped, and the views keep whatever they last showed.
        super.bindData(bean)
        bean?.let {
            setContent(bean)
        }
    }


}
