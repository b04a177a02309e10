/*
 * Shows a row of icon items in a horizontal single-row grid, with an optional header and a
 * background taken from a color or a picture. bindData is the entry point: it stores the callbacks
 * and data, shows or hides the header, styles the background through configThemeStyle, then splits
 * the details into chunks and hands only the first chunk to the inner adapter through
 * updateItemData. A layout listener calls bindData again with the stored data when the width
 * changes after the first layout, so spacing and the scroll tag are recomputed. Item clicks and
 * header clicks both leave through mClickAction as PagingNavigationActionData.
 */
package com.heytap.store.business.component.widget.paging

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.heytap.nearx.uikit.utils.NearDarkModeUtil
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.setForceDarkAllowed
import com.heytap.store.base.widget.theme.OnThemeChangedListener
import com.heytap.store.business.component.action.PagingNavigationActionData
import com.heytap.store.business.component.adapter.decoration.GridSpaceItemDecorationLeft
import com.heytap.store.business.component.adapter.paging.InnerLayoutTypePicUpLargeScreenAdapter
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetLayoutTypePicUpLargeScreenBinding
import com.heytap.store.business.component.entity.OStoreDataBean
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.OStoreItemStyleInfo
import com.heytap.store.business.component.entity.OStorePagingNavigationData
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.utils.parseColorSafely
import com.heytap.store.business.component.utils.pagingNavigationChunkData
import com.heytap.store.business.component.utils.setRectRadius
import com.heytap.store.business.component.view.IOStoreView
import com.heytap.store.business.component.view.OStorePagingNavigation
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R

class LayoutTypePicUpLargeScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle), IOStoreView<PfHeytapBusinessWidgetLayoutTypePicUpLargeScreenBinding>, OnThemeChangedListener {
    /**
     * Replaced on every bind that has data, so a value set directly is overwritten by whatever
     * bindData receives, even null.
     */
    var mClickAction: ((PagingNavigationActionData) -> Unit)? = null
    
    var bindListener: IOStoreCompentBindListener? = null

    private val mBinding = PfHeytapBusinessWidgetLayoutTypePicUpLargeScreenBinding.inflate(LayoutInflater.from(context), this)
    private var recommendInnerAdapter: InnerLayoutTypePicUpLargeScreenAdapter? = null
    /**
     * Read only in updateItemData, so a change shows only on the next bind.
     */
    var picInverse = false

    /**
     * Gap in pixels, used both as the spacing between items and as padding counted twice in the
     * content width.
     */
    private var decoration = SizeUtils.dp2px(4f)

    private var dataBean: OStoreDataBean? = null

    /**
     * Kept so the previous decoration can be removed before a new one is added; without this,
     * spacing would stack up on each rebind.
     */
    private var lastItemDecoration: RecyclerView.ItemDecoration? = null

    init {
        setRectRadius(mBinding.storeNavigationBg, SizeUtils.dp2px(12f))
        // Span count 1 with horizontal orientation gives one scrolling row.
        mBinding.storeNavigationRv.layoutManager = GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
        recommendInnerAdapter = InnerLayoutTypePicUpLargeScreenAdapter(mBinding.storeNavigationRv)
        mBinding.storeNavigationRv.adapter = recommendInnerAdapter
        // Item clicks report action 512 with the item's position and data.
        recommendInnerAdapter?.setOnItemClickListener { position, data ->
            mClickAction?.invoke(PagingNavigationActionData(512, -1, position, null, data))
        }
        (mBinding.storeNavigationHeader.findViewById<TextView>(R.id.id_left_title).layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin = SizeUtils.dp2px(16f)
        (mBinding.storeNavigationHeader.findViewById<TextView>(R.id.tv_more_title2).layoutParams as? ConstraintLayout.LayoutParams)?.rightMargin = SizeUtils.dp2px(16f)
        setForceDarkAllowed(false, mBinding.storeNavigationBg)
        // Rebinds only when the width has changed. The oldWidth > 0 check skips the first layout,
        // and height changes are ignored. The stored callbacks are passed back in so the rebind
        // keeps them. If no data was ever bound, bindData receives null and does nothing.
        addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val oldWidth = oldRight - oldLeft
            if (oldWidth > 0 && (right - left != oldWidth)) {
                bindData(this.dataBean, mClickAction, bindListener)
            }
        }
    }

    private fun bindDataUp(dataBean: OStoreDataBean) {
        // bindData calls this only after it has checked that details is not empty. Only chunk 0 is
        // displayed; any later chunks are dropped.
        val chunkedItemData = pagingNavigationChunkData(true, OStorePagingNavigation.TYPE_PIC_UP, 0, 0, 0, null, dataBean.details!!, dataBean.headerInfo, dataBean.id.toString(), dataBean.title)
        updateItemData(chunkedItemData[0])
    }

    private fun configThemeStyle(itemStyle: OStoreItemStyleInfo?, headerInfo: OStoreHeaderInfo?) {
        val hasColor = itemStyle?.backgroundColor?.isNotBlank() == true
        val hasPic = itemStyle?.backgroundPic?.isNotBlank() == true
        val backgroundColor = itemStyle?.backgroundColor ?: ""
        // Null style or null color gives false, and "" gives true. A blank value like "  " is
        // neither hasColor nor colorEmpty, so the background is hidden.
        val colorEmpty = itemStyle?.backgroundColor == ""

        // Cancels any earlier Glide request so an older picture cannot land on top of the new
        // style.
        Glide.with(context).clear(mBinding.storeNavigationBg)
        mBinding.storeNavigationBg.visibility = if (hasColor || hasPic || colorEmpty) VISIBLE else GONE
        // A picture wins over a color. The color shows as the placeholder while the picture loads,
        // and becomes transparent if it does not parse.
        if (hasPic) {
            Glide.with(context)
                .load(itemStyle!!.backgroundPic)
                .placeholder(GradientDrawable().apply {
                    setColor(backgroundColor.parseColorSafely(Color.TRANSPARENT))
                })
                .into(mBinding.storeNavigationBg)
        } else if (hasColor) {
            Glide.with(context)
                .load(GradientDrawable().apply {
                    setColor(backgroundColor.parseColorSafely(Color.TRANSPARENT))
                })
                .into(mBinding.storeNavigationBg)
        } else if (colorEmpty) {
            // An empty color string falls back to the default background color resource.
            mBinding.storeNavigationBg.setImageResource(R.color.pf_heytap_business_widget_base_background_color)
        }
        if (hasPic || hasColor) {
            // With a custom background in night mode, the header switches to light colors. A
            // missing title color is filled in on the shared headerInfo object itself.
            if (NearDarkModeUtil.isNightMode(context)) {
                mBinding.storeNavigationHeader.setLightColor()
                if (headerInfo?.colorTitle.isNullOrEmpty() && headerInfo != null) {
                    headerInfo.colorTitle = "#D9000000"
                }
            }
        }
    }

    private fun updateItemData(pagingData: OStorePagingNavigationData) {
        lastItemDecoration?.let {
            mBinding.storeNavigationRv.removeItemDecoration(it)
        }
        // Span count equals the number of items shown.
        lastItemDecoration = GridSpaceItemDecorationLeft(pagingData.details.size, decoration, decoration, 0, 0, 0, 0)
        mBinding.storeNavigationRv.addItemDecoration(lastItemDecoration!!)

        recommendInnerAdapter?.setMData(pagingData)
        recommendInnerAdapter?.setHeaderInfo(pagingData.headerInfo)
        recommendInnerAdapter?.setModuleCode(pagingData.moduleCode)
        recommendInnerAdapter?.setStatisticTitle(pagingData.statisticTitle)
        recommendInnerAdapter?.setMaxCount(1)

        // getDimension returns pixels. For example, 5 items at 100px each plus 2 × 8px of padding
        // gives 516px, which is wider than a 480px screen, so notIntercept is true.
        val contentWidth = (pagingData.details.size * context.resources.getDimension(R.dimen.pf_heytap_business_widget_layout_item_up_icon_large_screen_with)) + (decoration * 2)
        val notIntercept = contentWidth > DisplayUtil.getScreenWidth(context)

        // The tag is set only when the content is wider than the screen. Otherwise it is set to
        // null, which clears a tag left over from earlier, wider content.
        mBinding.storeNavigationRv.setTag(R.string.pf_heytap_business_widget_not_intercept_tag, if (notIntercept) {
            context.getString(R.string.pf_heytap_business_widget_not_intercept_tag)
        } else {
            null
        })
        recommendInnerAdapter?.setPicInverse(picInverse)
        recommendInnerAdapter?.replaceData(pagingData.details)
    }

    fun bindData(dataBean: OStoreDataBean?, clickAction: ((PagingNavigationActionData) -> Unit)? = null, bindListener: IOStoreCompentBindListener? = null) {
        // If the bean is null or has no details, nothing changes: the previous content and
        // callbacks stay in place.
        if (dataBean != null && !dataBean.details.isNullOrEmpty()) {
            this.mClickAction = clickAction
            this.bindListener = bindListener
            // The listener is told about the bind, with code 8448, before any view is updated.
            this.bindListener?.onBindView(mBinding.storeNavigationRv, 8448, -1, dataBean.id)
            this.dataBean = dataBean
            if (dataBean.headerInfo == null) {
                mBinding.storeNavigationHeader.visibility = GONE
            } else {
                mBinding.storeNavigationHeader.visibility = VISIBLE
                mBinding.storeNavigationHeader.updateHeaderInfo(dataBean.headerInfo)
            }
            // Runs after the header update but before bindDataUp, which passes the same headerInfo
            // on, possibly with the title color filled in here.
            configThemeStyle(dataBean.styleInfo, dataBean.headerInfo)
            bindDataUp(dataBean)
            // A header click forwards its own action code, with -1 in both position fields.
            mBinding.storeNavigationHeader.mClickAction = {
                mClickAction?.invoke(PagingNavigationActionData(it, -1, -1))
            }
        }
    }


    override fun onTextColorChanged(color: String?) {
        // Exceptions from recoloring the header are reported rather than rethrown.
        try {
            mBinding.storeNavigationHeader.setTitleColor(color)
            mBinding.storeNavigationHeader.setMoreColor(color)
        } catch (e: Exception) {
            e.reportExceptionEvent()
        }
    }

    override val viewBinding: PfHeytapBusinessWidgetLayoutTypePicUpLargeScreenBinding
        get() = mBinding
}
