/*
 * A card widget that shows an optional header above a RecyclerView of navigation items laid out
 * with the picture on the left. bindData is the entry point: it stores the data and callbacks,
 * shows or hides the header, sizes the items, then hands off to bindDataLeft and updateItemData.
 * updateItemData builds a fresh layout manager, adapter and spacing decoration on every bind.
 * itemSize must be computed before the chunked item data is built, so bindData keeps that order. A
 * layout listener replays bindData with the stored data whenever the width changes, and theme text
 * colour changes go to the header.
 */
package com.heytap.store.business.component.widget.paging

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.setForceDarkAllowed
import com.heytap.store.base.widget.theme.OnThemeChangedListener
import com.heytap.store.business.component.action.PagingNavigationActionData
import com.heytap.store.business.component.adapter.decoration.GridSpaceItemDecorationLeft
import com.heytap.store.business.component.adapter.paging.InnerLayoutLeftAdapter
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetLayoutTypePicLeftBinding
import com.heytap.store.business.component.entity.OStoreDataBean
import com.heytap.store.business.component.entity.OStorePagingNavigationData
import com.heytap.store.business.component.utils.pagingNavigationChunkData
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.business.component.utils.addOutlineProvider
import com.heytap.store.business.component.view.IOStoreView
import com.heytap.store.business.component.view.OStorePagingNavigation
import com.heytap.store.platform.tools.SizeUtils.dp2px
import com.oneplus.member.R

/**
 * The shorter constructors delegate here, passing null attributes and a default style of 0.
 */
class LayoutTypePicLeft(context: Context, attrs: AttributeSet?, defaultStyle: Int) :
    LinearLayout(context, attrs, defaultStyle), IOStoreView<PfHeytapBusinessWidgetLayoutTypePicLeftBinding>, OnThemeChangedListener {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflates the layout with this view as the parent, so its children are attached straight to
     * this layout.
     */
    private val mBinding =
        PfHeytapBusinessWidgetLayoutTypePicLeftBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Set by bindData and reused by the width-change rebind, so item and header clicks always go
     * to the latest callback.
     */
    var mClickAction: ((PagingNavigationActionData) -> Unit)? = null
    private var recommendInnerAdapter: InnerLayoutLeftAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var lastItemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Kept only so that the layout listener can rebind without being given the data again.
     */
    private var dataBean: OStoreDataBean? = null
    /**
     * Written by calculateItemSize and read by bindDataLeft; it stays null until a bind with a
     * non-null item count.
     */
    private var itemSize: Point? = null
    /**
     * Copied into the adapter on each bind, so a change takes effect only at the next bindData
     * call.
     */
    var picInverse: Boolean = false
    var bindListener: com.heytap.store.business.component.listener.IOStoreCompentBindListener? = null

    init {
        // Clips the background to corners with a 12dp radius.
        mBinding.storeNavigationBg.addOutlineProvider(dp2px(12f))

        (mBinding.storeNavigationHeader.findViewById<TextView>(R.id.id_left_title).layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin =
            dp2px(16f)
        (mBinding.storeNavigationHeader.findViewById<TextView>(R.id.tv_more_title2).layoutParams as? ConstraintLayout.LayoutParams)?.rightMargin =
            dp2px(16f)

        (mBinding.storeNavigationHeader.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            topMargin = dp2px(6f)
            mBinding.storeNavigationHeader.setPadding(paddingLeft, paddingTop, paddingRight, dp2px(2f))
        }
        // Keeps the system's forced dark mode from recolouring the background.
        setForceDarkAllowed(false, mBinding.storeNavigationBg)
        // Rebind with the current data and callbacks when the width changes
        addOnLayoutChangeListener { _, left, _, right, _, _, _, oldRight, _ ->
            val oldW = oldRight - left
            // The first layout has oldRight 0, so oldW is not positive and nothing is rebound; a
            // later change from 1080px to 1920px wide does trigger a rebind.
            if (oldW > 0 && right - left != oldW) {
                bindData(dataBean, mClickAction, bindListener)
            }
        }
    }

    override fun getViewBinding(): PfHeytapBusinessWidgetLayoutTypePicLeftBinding {
        return mBinding
    }

    private fun bindDataLeft(data: OStoreDataBean) {
        // The `!!` cannot fail here, because bindData returns before this point when details is
        // null or empty; itemSize has just been computed by calculateItemSize.
        val itemData = pagingNavigationChunkData(
            true,
            OStorePagingNavigation.TYPE_PIC_LEFT,
            0,
            0,
            0,
            itemSize,
            data.details!!,
            data.headerInfo,
            data.id.toString(),
            data.title
        )
        // Only the first chunk is shown.
        updateItemData(itemData[0])
    }

    /**
     * A null count returns early and keeps the itemSize from the previous bind. On a pad, exactly
     * two items, like any phone layout, keep the full width. Every other pad count gets a fixed 236dp
     * width, for example 708px at density 3.
     */
    private fun calculateItemSize(itemNum: Int?) {
        if (itemNum == null) return
        var width = ViewGroup.LayoutParams.MATCH_PARENT
        if (isPad(context)) {
            when {
                itemNum > 2 -> {
                    width = dp2px(236f)
                }

                itemNum == 2 -> {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }

                else -> {
                    width = dp2px(236f)
                }
            }
        }
        // The height comes from a dimension resource and is the same on every device type.
        val height =
            context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_navigation_item_height_left_icon)
        itemSize = Point(width, height)
    }

    private fun updateItemData(data: OStorePagingNavigationData) {
        // Pads with three or more items use one horizontally scrolling row. Pads with one or two
        // items use a grid whose span count equals the item count. Phones always use a vertical
        // grid with two columns, so five items fill three rows.
        layoutManager = if (isPad(context)) {
            if (data.details.size > 2) {
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            } else {
                GridLayoutManager(context, data.details.size)
            }
        } else {
            GridLayoutManager(context, 2).apply {
                orientation = GridLayoutManager.VERTICAL
            }
        }
        mBinding.storeNavigationRv.layoutManager = layoutManager
        // A new adapter is created on every bind; clicks are reported as action 512, with the item
        // position and the clicked area.
        recommendInnerAdapter = InnerLayoutLeftAdapter(mBinding.storeNavigationRv).apply {
            onItemClickListener = { position, clickArea ->
                mClickAction?.invoke(
                    PagingNavigationActionData(
                        512,
                        -1L,
                        position,
                        pos = clickArea
                    )
                )
            }
        }
        mBinding.storeNavigationRv.adapter = recommendInnerAdapter
        // Removes the previous decoration so that repeated binds, such as those after a width
        // change, do not stack their spacing.
        lastItemDecoration?.apply {
            mBinding.storeNavigationRv.removeItemDecoration(this)
        }
        lastItemDecoration = GridSpaceItemDecorationLeft(
            data.details.size, dp2px(12f), dp2px(12f), 0, dp2px(12f), dp2px(4f), dp2px(4f)
        ).apply {
            mBinding.storeNavigationRv.addItemDecoration(this)
        }
        // These properties are set before replaceData, so they are in place when the rows are
        // rendered.
        recommendInnerAdapter?.mData = data
        recommendInnerAdapter?.headerInfo = data.headerInfo
        recommendInnerAdapter?.itemSize = data.itemSize
        recommendInnerAdapter?.moduleCode = data.moduleCode
        recommendInnerAdapter?.statisticTitle = data.statisticTitle
        recommendInnerAdapter?.maxCount = 1
        recommendInnerAdapter?.picInverse = picInverse
        recommendInnerAdapter?.replaceData(data.details)
    }


    fun bindData(
        data: OStoreDataBean?,
        action: ((PagingNavigationActionData) -> Unit)?,
        doubleGestureToViewListener: com.heytap.store.business.component.listener.IOStoreCompentBindListener?
    ) {
        // A null bean, or one with null or empty details, leaves the previous content, callbacks
        // and stored data untouched.
        if (data == null) return
        val dataDetails = data.details
        if (dataDetails.isNullOrEmpty()) return
        mClickAction = action
        bindListener = doubleGestureToViewListener
        // The binding is reported under code 8448 with the module id before any of the view state
        // is updated.
        bindListener?.onBindView(
            mBinding.storeNavigationRv,
            8448,
            -1,
            data.id.toLong()
        )
        dataBean = data
        if (data.headerInfo == null) {
            mBinding.storeNavigationHeader.visibility = View.GONE
        } else {
            mBinding.storeNavigationHeader.visibility = View.VISIBLE
            mBinding.storeNavigationHeader.updateHeaderInfo(data.headerInfo)
        }

        // This must run before bindDataLeft, which passes itemSize into the chunked data.
        calculateItemSize(data.details?.size)
        bindDataLeft(data)
        // Header clicks forward only their type, with position -1.
        mBinding.storeNavigationHeader.setMClickAction { type ->
            mClickAction?.invoke(
                PagingNavigationActionData(
                    type,
                    -1L,
                    -1
                )
            )
        }
    }

    override fun onTextColorChanged(color: String?) {
        // A failure while colouring the header is reported instead of being thrown to the theme
        // caller.
        try {
            mBinding.storeNavigationHeader.setTitleColor(color)
            mBinding.storeNavigationHeader.setMoreColor(color)
        } catch (e: Exception) {
            reportExceptionEvent(e)
        }
    }

}
