/*
 * Shows one paged navigation block for tablets: an optional header, a background and a horizontal
 * list of icons. bindData drives every step in order: it attaches exposure tracking, shows or
 * hides the header, takes the icon size from dimension resources, sizes the list height to fit it,
 * draws the background, then gives the header and size to the inner adapter and replaces its
 * items. Tapping an icon hides its bubble, opens its link and reports the click from the jump
 * callback.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.app.Activity
import android.graphics.Color
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.graphics.drawable.toDrawable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.heytap.store.base.widget.recyclerview.BaseRVAdapter
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.widget.recycler.CrashCatchLinearLayoutManager
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.delegate.OnThemeChangedListener
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.data.HomeItemHeaderInfo
import com.heytap.store.homemodule.data.HomeItemStyleInfo
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.statistics.bindExposure
import com.heytap.store.homemodule.statistics.statisticAdClick
import com.heytap.store.homemodule.utils.ThemeUtils
import com.heytap.store.homemodule.utils.inflateItemView
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.homemodule.widget.HomeProductHeaderLayout
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R

/**
 * 分页样式-图标内嵌（平板）
 */
class HomePagingNavigationPadHolder(
    view: View,
    private val tabName: String,
    private val omsId: String,
) : BaseRViewHolder<HomeDataBean>(view),
    OnThemeChangedListener,
    BaseRVAdapter.OnItemClickListener {

    /**
     * Builds this holder from the shared environment and keeps its tab name, which is used to
     * build module names for statistics.
     */
    companion object : HolderCreator {

        override fun create(
            homeEnvironment: HomeEnvironment,
            parent: ViewGroup,
            viewType: Int
        ): BaseRViewHolder<HomeDataBean> {
            return HomePagingNavigationPadHolder(
                inflateItemView(R.layout.pf_home_store_item_paging_pad_navigation, parent),
                homeEnvironment.tabName,
                homeEnvironment.omsId
                )
        }
    }

    private val recyclerView = getView<RecyclerView>(R.id.home_store_paging_cy)
    private val background = getView<ImageView>(R.id.home_store_navigation_bg)
    private val headerLayout = getView<HomeProductHeaderLayout>(R.id.home_store_navigation_header)
    private val paddingBottom by lazy {
        context.resources.getDimensionPixelSize(R.dimen.pf_home_navigation_padding_bottom)
    }
    private val layoutManager: CrashCatchLinearLayoutManager by lazy {
        CrashCatchLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }
    /**
     * Created on first access in init. The items it starts with are replaced in bindData.
     */
    private val adapter by lazy {
        val navigationData = data?.details
        HomePagingNavigationPadAdapter(R.layout.pf_home_store_paging_navigation_item, navigationData)
    }

    private var itemSize: Point? = null

    /**
     * The layout manager, adapter and click listener are wired once per holder; later binds only
     * swap data.
     */
    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(this)
    }

    /**
     * 计算图标大小
     */
    private fun calculateItemSize() {
        // The size comes only from resources, so it is the same on every bind. For example, a
        // width of 120 px and a height of 150 px give Point(120, 150).
        val width = context.resources.getDimensionPixelSize(R.dimen.pf_home_navigation_item_pad_width)
        val height = context.resources.getDimensionPixelSize(R.dimen.pf_home_navigation_item_height)
        itemSize = Point(width, height)
    }

    /**
     * 配置高度
     */
    private fun configHeight() {
        recyclerView.layoutParams = recyclerView.layoutParams.apply {
            // The list is one icon high plus the bottom padding, so a 150 px icon and 12 px
            // padding give 162 px. With no itemSize the height is just the padding.
            this.height = (itemSize?.y ?: 0) + paddingBottom
        }
    }

    /**
     * 设置主题样式
     */
    private fun configThemeStyle(styleInfo: HomeItemStyleInfo?, headerInfo: HomeItemHeaderInfo?) {
        val hasColor = !styleInfo?.backgroundColor.isNullOrBlank()
        val hasImg = !styleInfo?.backgroundPic.isNullOrBlank()

        // Cancels any earlier load into the recycled view so an old image cannot show under the
        // new style.
        Glide.with(context).clear(background)
        background.visibility = if (hasColor || hasImg) View.VISIBLE else View.GONE

        // An image wins over a plain color. The color is parsed with Color.TRANSPARENT as the
        // fallback and serves as the placeholder while the image loads.
        if (hasImg) {
            val backgroundColor = ThemeUtils.parseColorSafely(styleInfo?.backgroundColor, Color.TRANSPARENT)
            ImageLoader.load(styleInfo!!.backgroundPic).placeholder(backgroundColor.toDrawable()).into(background)
        } else if (hasColor) {
            val backgroundColor = ThemeUtils.parseColorSafely(styleInfo!!.backgroundColor, Color.TRANSPARENT)
            Glide.with(context).load(backgroundColor.toDrawable()).into(background)
        }
    }

    private fun jump(detail: HomeItemDetail) {

    }

    /**
     * 点击上报
     */
    private fun statisticOnClicked(
        navigationDetail: HomeItemDetail,
        position: Int,
        blockName: String,
        seq: Int
    ) {
        // The module name is built from the tab name and block title. A missing module code is
        // sent as an empty string, and the position is sent as text.
        statisticAdClick(
            module = StoreExposureUtils.getModuleName(context, tabName, blockName),
            moduleCode = data?.moduleCode ?: "",
            adPosition = position.toString(),
            skuId = navigationDetail.goodsForm?.skuId.toString(),
            adName = navigationDetail.title,
            page_url = navigationDetail.link,
            weight = seq,
            transparent = navigationDetail.transparent
        )
    }

    override fun bindData(data: HomeDataBean?) {
        // When data is null or has no details, nothing changes and the views keep what they last
        // showed.
        data ?: return
        val details = data.details
        if (details.isNullOrEmpty()) return

        val modName = StoreExposureUtils.getModuleName(context, tabName, data.title)
        // Exposure tracking is attached to the list using the block's module name, module code and
        // order.
        bindExposure(
            recyclerView,
            pageId = "100",
            module = modName,
            moduleCode = data.moduleCode,
            weight = data.seq
        )

        if (data.headerInfo == null) {
            headerLayout.visibility = View.GONE
        } else {
            headerLayout.visibility = View.VISIBLE
            headerLayout.updateHeaderInfo(data, tabName)
        }
        // Order matters here: the size must be computed before configHeight reads it and before it
        // is handed to the adapter.
        calculateItemSize()
        configHeight()
        configThemeStyle(data.styleInfo, data.headerInfo)
        data.details?.let { adapter.replaceData(it) }
        adapter.headerInfo = data.headerInfo
        adapter.itemSize = itemSize

        // The items are replaced again after headerInfo and itemSize are set, so convert binds
        // each item with the current header color and size.
        data.details?.let { adapter.replaceData(it) }
    }

    override fun onItemClick(adapter: BaseRVAdapter<*, *>?, view: View, position: Int) {
        // A tap is ignored unless the item is a HomeItemDetail and the tapped view belongs to an
        // item holder of this list.
        val detail = adapter?.getItem(position) as? HomeItemDetail ?: return
        val holder = recyclerView.getChildViewHolder(view) as? HomePagingNavigationPadItemHolder ?: return
        holder.hideBubbleIfNeeded()

        // The bubble is hidden even when the context is not an Activity, but in that case no jump
        // or report happens.
        val act = context as? Activity ?: return
        // The click report runs as the jump's callback. It uses an empty title and the given
        // number as fallbacks when the block data is missing.
        act.jumpDeepLinkAndReport(detail.link) { statisticOnClicked(detail, position, data?.title ?: "", data?.seq ?: -999999) }
    }

    override fun onTextColorChanged(textColor: String?) {
        try {
            // A null color returns before anything changes. Exceptions from setting either color
            // are reported and logged rather than thrown.
            headerLayout.setTitleColor(textColor ?: return)
            headerLayout.setMoreColor(textColor)
        } catch (e: Exception) {
            e.reportExceptionEvent()
            LogUtils.d("HomePagingNavigationPadHolder", "index out of bound when set compoundDrawables of tvRightMore or tvBottomMore")
        }
    }
}
