/*
 * Displays one horizontally scrolling row of paging-navigation items for large screens, with an
 * optional header and an optional solid-color or image background. bindData checks the bean,
 * stores the click and bind callbacks, sets up the header and background, and then turns the bean
 * into an OStorePagingNavigationData through pagingNavigationChunkData for the inner adapter. Item
 * clicks and header clicks both go out through mClickAction. A layout-change listener calls
 * bindData again with the stored dataBean and callbacks, so the spacing and the
 * scroll-interception tag are worked out afresh when the width changes.
 */
package com.heytap.store.business.component.widget.paging

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.heytap.nearx.uikit.utils.NearDarkModeUtil
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.setForceDarkAllowed
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.widget.theme.OnThemeChangedListener
import com.heytap.store.business.component.action.PagingNavigationActionData
import com.heytap.store.business.component.adapter.decoration.GridSpaceItemDecorationLeft
import com.heytap.store.business.component.adapter.paging.InnerLayoutTypePicUpNotWhiteBackLargeScreenAdapter
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetLayoutTypePicUpNotWhiteBackLargeScreenBinding
import com.heytap.store.business.component.entity.OStoreDataBean
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.OStoreItemStyleInfo
import com.heytap.store.business.component.entity.OStorePagingNavigationData
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.utils.parseColorSafely
import com.heytap.store.business.component.utils.pagingNavigationChunkData
import com.heytap.store.business.component.view.IOStoreView
import com.heytap.store.business.component.view.OStorePagingNavigation
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R

class LayoutTypePicUpNotWhiteBackLargeScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), IOStoreView<PfHeytapBusinessWidgetLayoutTypePicUpNotWhiteBackLargeScreenBinding>, OnThemeChangedListener {

    private val mBinding =
        PfHeytapBusinessWidgetLayoutTypePicUpNotWhiteBackLargeScreenBinding.inflate(LayoutInflater.from(context), this)

    private var dataBean: OStoreDataBean? = null

    /**
     * Spacing in pixels, from 14dp. It is passed as both spacing arguments of the grid decoration
     * and counted twice in the content-width estimate in updateItemData.
     */
    private var decoration = SizeUtils.dp2px(14F)

    private var recommendInnerAdapter: InnerLayoutTypePicUpNotWhiteBackLargeScreenAdapter

    /**
     * Holds the decoration added last, so the next bind can remove it first. Without this, each
     * rebind would stack one more decoration on the list.
     */
    private var lastItemDecoration: RecyclerView.ItemDecoration? = null

    var bindListener: IOStoreCompentBindListener? = null
    /**
     * 图片是否颠倒，默认不颠倒
     */
    var picInverse = false

    override fun getViewBinding(): PfHeytapBusinessWidgetLayoutTypePicUpNotWhiteBackLargeScreenBinding {
        return mBinding
    }

    init {
        // A span count of 1 with HORIZONTAL orientation makes a single row that scrolls sideways.
        mBinding.storeNavigationRv.layoutManager = GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
        recommendInnerAdapter = InnerLayoutTypePicUpNotWhiteBackLargeScreenAdapter(mBinding.storeNavigationRv)
        mBinding.storeNavigationRv.adapter = recommendInnerAdapter
        // Forwards item clicks with action type 512. mClickAction is read when the click happens,
        // so callbacks set by a later bindData still apply.
        recommendInnerAdapter.setOnItemClickListener { position, dataBean ->
            mClickAction?.invoke(
                PagingNavigationActionData(
                    512, -1L, position, dataBean = dataBean
                )
            )
        }
        setForceDarkAllowed(false, mBinding.storeNavigationBg)
        // Rebinds when oldRight - left is positive and differs from the new width right - left.
        // For example, left 0, oldRight 1080 and right 1200 give 1080 against 1200, so the view
        // rebinds. Before the first bind, dataBean is null and bindData returns at once.
        addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val changeWidth = oldRight - left
            if (changeWidth > 0 && right - left != changeWidth) {
                bindData(dataBean, mClickAction, bindListener)
            }
        }
    }

    public var mClickAction: ((PagingNavigationActionData) -> Unit)? = null

    private fun bindDataUp(dataBean: OStoreDataBean) {
        // details!! relies on bindData having already rejected null or empty details. Only the
        // first chunk that comes back is shown.
        val chunkData = pagingNavigationChunkData(
            true,
            OStorePagingNavigation.TYPE_PIC_UP_NOT_WHITE_BACK,
            0,
            0,
            0,
            null,
            dataBean.details!!,
            dataBean.headerInfo,
            dataBean.id.toString(),
            dataBean.title
        )
        updateItemData(chunkData[0])
    }

    /**
     * The background is shown only when a color or an image is non-blank. The image wins, and the
     * color serves as its placeholder. A color that cannot be parsed falls back to transparent.
     */
    private fun configThemeStyle(styleInfo: OStoreItemStyleInfo?, headerInfo: OStoreHeaderInfo?) {
        val isSolidColor = styleInfo != null && styleInfo.backgroundColor.isNotBlank()
        val isBgImg = styleInfo != null && styleInfo.backgroundPic.isNotBlank()
        val solidColor: String = if (styleInfo == null) "" else {
            styleInfo.backgroundColor
        }
        // Cancels any earlier Glide load on the background, so a rebind with no style does not
        // leave an old image in place.
        Glide.with(context).clear(mBinding.storeNavigationBg)
        mBinding.storeNavigationBg.visibility = if (isSolidColor || isBgImg) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (isBgImg) {
            ImageLoader.load(styleInfo!!.backgroundPic)
                .placeholder(GradientDrawable().apply { setColor(solidColor.parseColorSafely(Color.TRANSPARENT)) })
                .into(mBinding.storeNavigationBg)
        } else if (isSolidColor) {
            Glide.with(context).load(GradientDrawable().apply {
                setColor(solidColor.parseColorSafely(Color.TRANSPARENT))
            }).into(mBinding.storeNavigationBg)
        }
        // In night mode with a custom background, the header switches to light colors. A blank
        // title color is filled in on the shared headerInfo object itself, so other readers of
        // that object see the change too.
        if (isSolidColor || isBgImg) {
            if (NearDarkModeUtil.isNightMode(context)) {
                mBinding.storeNavigationHeader.setLightColor()
                if (headerInfo?.colorTitle.isNullOrEmpty() && headerInfo != null) {
                    headerInfo.colorTitle = "#D9${"000000"}"
                }
            }
        }
    }

    private fun updateItemData(dataBean: OStorePagingNavigationData) {
        lastItemDecoration?.let {
            mBinding.storeNavigationRv.removeItemDecoration(it)
        }
        // The column count is the number of items, so the spacing is laid out across the whole
        // single row.
        lastItemDecoration = GridSpaceItemDecorationLeft(
            dataBean.details.size,
            decoration,
            decoration,
            0,
            0,
            0,
            0
        )
        mBinding.storeNavigationRv.addItemDecoration(lastItemDecoration!!)
        recommendInnerAdapter.mData = dataBean
        recommendInnerAdapter.headerInfo = dataBean.headerInfo
        recommendInnerAdapter.moduleCode = dataBean.moduleCode
        recommendInnerAdapter.statisticTitle = dataBean.statisticTitle
        recommendInnerAdapter.maxCount = 1
        // 内容宽度超出屏幕时，标记列表不拦截滑动事件
        val notIntercept = decoration * 2 + dataBean.details.size * context.resources.getDimension(
            R.dimen.pf_heytap_business_widget_layout_item_up_icon_no_white_large_screen_with
        ) > DisplayUtil.getScreenWidth(context)
        mBinding.storeNavigationRv.setTag(
            R.string.pf_heytap_business_widget_not_intercept_tag,
            if (notIntercept) context.getString(R.string.pf_heytap_business_widget_not_intercept_tag) else null
        )
        recommendInnerAdapter.picInverse = picInverse
        // replaceData comes last, so the adapter already has its header, codes, count limit and
        // picInverse when it redraws.
        recommendInnerAdapter.replaceData(dataBean.details)
    }

    fun bindData(
        dataBean: OStoreDataBean?,
        mClickAction: ((PagingNavigationActionData) -> Unit)? = null,
        bindListener: IOStoreCompentBindListener? = null
    ) {
        // With no bean or no details, the method returns early and the view keeps its previous
        // content and callbacks.
        if (dataBean == null || dataBean.details.isNullOrEmpty()) {
            return
        }
        this.mClickAction = mClickAction
        this.bindListener = bindListener
        // The bind listener is told about the list, using code 8448 and the bean id, before any
        // content is refreshed.
        this.bindListener?.onBindView(mBinding.storeNavigationRv, 8448, -1, dataBean.id)
        this.dataBean = dataBean
        if (dataBean.headerInfo == null) {
            mBinding.storeNavigationHeader.visibility = View.GONE
        } else {
            mBinding.storeNavigationHeader.visibility = View.VISIBLE
            mBinding.storeNavigationHeader.updateHeaderInfo(dataBean.headerInfo)
        }
        // This runs after updateHeaderInfo, so the header already has its info when night-mode
        // coloring changes it.
        configThemeStyle(dataBean.styleInfo, dataBean.headerInfo)
        bindDataUp(dataBean)
        // Header clicks pass their int value as the action type, with -1L and position -1.
        mBinding.storeNavigationHeader.setMClickAction {
            this.mClickAction?.invoke(PagingNavigationActionData(it, -1L, -1))
        }
    }

    /**
     * 主题文字颜色变化时，同步设置标题和“更多”的颜色。
     */
    override fun onTextColorChanged(color: String?) {
        // Errors while coloring the header are reported, not thrown, so a theme change does not
        // crash the page.
        try {
            mBinding.storeNavigationHeader.setTitleColor(color)
            mBinding.storeNavigationHeader.setMoreColor(color)
        } catch (e: Exception) {
            e.reportExceptionEvent()
        }
    }
}
