/*
 * Shows an image cube block: a header, a background image and a vertical list of image rows.
 * Construction inflates the binding, applies title and more-text sizes from XML attributes, and
 * attaches a vertical layout manager and adapter to the content list. bindData stores the click
 * callback and sets the top margin, then setContent fills the header, margins, background and rows
 * in that order. Header clicks and cell clicks both reach the one stored callback, which tells
 * them apart by row and column indices.
 */
package com.heytap.store.business.component.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.widget.recycler.CrashCatchLinearLayoutManager
import com.heytap.store.business.component.adapter.OStoreCubeImageAdapter
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetCubeLayoutBinding
import com.heytap.store.business.component.entity.CubeDataTransform
import com.heytap.store.business.component.entity.PicCubeEntity
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R

class OStorePicCube @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IOStoreView<PfHeytapBusinessWidgetCubeLayoutBinding> {

    private val mBinding: PfHeytapBusinessWidgetCubeLayoutBinding?

    private val cubeLayoutManger: CrashCatchLinearLayoutManager

    private val cubeImageAdapter: OStoreCubeImageAdapter

    /**
     * Shared by header and cell clicks; it stays null until bindData runs, so clicks before that
     * are dropped.
     */
    private var mClickAction: ((clickIndex: Int, rowIndex: Int, colIndex: Int) -> Unit)? = null

    private val titleStartMargin =
        context.resources.getDimension(R.dimen.pf_heytap_business_widget_base_list_content_padding)
            .toInt()

    /**
     * Pads get 8dp and other devices 12dp; setContent applies this as the end margin of the more
     * text.
     */
    private var moreTextEndMargin = if (isPad(context)) {
        SizeUtils.dp2px(8f)
    } else {
        SizeUtils.dp2px(12f)
    }

    override fun getViewBinding(): PfHeytapBusinessWidgetCubeLayoutBinding? = mBinding

    init {
        mBinding = PfHeytapBusinessWidgetCubeLayoutBinding.inflate(LayoutInflater.from(context), this)
        // When the array exists, each size falls back to its dimen resource, so both sizes are set
        // even if the XML omits them.
        val attribute: TypedArray? =
            context.obtainStyledAttributes(attrs, com.platform.usercenter.oplus.member.R.styleable.OStorePicCube)
        val titleTextSize: Number?
        val moreTextSize: Number?
        if (attribute == null) {
            titleTextSize = null
            moreTextSize = null
        } else {
            titleTextSize = attribute.getDimension(
                com.platform.usercenter.oplus.member.R.styleable.OStorePicCube_cube_title_text_size,
                context.resources.getDimension(R.dimen.pf_heytap_business_widget_title_text_size)
            )
            moreTextSize = attribute.getDimension(
                com.platform.usercenter.oplus.member.R.styleable.OStorePicCube_cube_more_text_size,
                context.resources.getDimension(R.dimen.pf_heytap_business_widget_title_text_more_size)
            )
        }
        // Both sizes are already copied into locals, so recycling here does not affect the text
        // sizes applied below.
        attribute?.recycle()
        if (titleTextSize != null) {
            mBinding?.cubeHeader?.viewBinding?.idLeftTitle?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                titleTextSize.toFloat()
            )
        }
        if (moreTextSize != null) {
            mBinding?.cubeHeader?.viewBinding?.tvMoreTitle2?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                moreTextSize.toFloat()
            )
        }
        // Vertical and not reversed; auto-measure lets the list size itself to its rows inside
        // this layout.
        cubeLayoutManger = CrashCatchLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // 设置RecyclerView 自动测量
        cubeLayoutManger.setAutoMeasureEnabled(true)
        cubeLayoutManger.isItemPrefetchEnabled = true
        // Twenty items are prefetched ahead of scrolling.
        cubeLayoutManger.initialPrefetchItemCount = 20
        cubeImageAdapter = OStoreCubeImageAdapter(context)
        mBinding?.idCubeContentView?.apply {
            layoutManager = cubeLayoutManger
            adapter = cubeImageAdapter
        }
    }

    private fun setContent(headContent: PicCubeEntity?, listener: IOStoreCompentBindListener? = null) {
        // If the content or its headerInfo is null, the header keeps its previous content and
        // click action.
        headContent?.headerInfo?.let { headInfo ->
            mBinding?.cubeHeader?.updateHeaderInfo(headInfo)
            // Header clicks pass -1 for row and column, so the receiver can tell them apart from
            // cell clicks.
            mBinding?.cubeHeader?.mClickAction = {
                mClickAction?.invoke(it, -1, -1)
            }
        }

        (mBinding?.cubeHeader?.viewBinding?.idLeftTitle?.layoutParams as ConstraintLayout.LayoutParams?)?.marginStart =
            titleStartMargin

        (mBinding?.cubeHeader?.viewBinding?.tvMoreTitle2?.layoutParams as ConstraintLayout.LayoutParams?)?.marginEnd =
            moreTextEndMargin

        setOutSideData(headContent)

        // A null result gives an empty row list below, which clears any rows from an earlier bind.
        val viewData = CubeDataTransform.createCubData(headContent?.details, context)
        // Each shown cell is reported with its index and the fixed values 4 and 0L.
        cubeImageAdapter.setShowListener { view, _, index ->
            listener?.onBindView(view, 4, index, 0L)
        }
        cubeImageAdapter.setData(viewData?.rows ?: arrayListOf()) { clickIndex, rowIndex, colIndex ->
            mClickAction?.invoke(clickIndex, rowIndex, colIndex)
        }

        // Rows and margins change the content height, so a new layout pass is requested.
        requestLayout()
    }

    private fun setOutSideData(contentData: PicCubeEntity?) {
        val bottomPic = contentData?.backgroundPic ?: ""
        mBinding?.cubeBg?.let {
            // Clearing the earlier request on this view stops an older image load from replacing
            // the new one.
            Glide.with(context).clear(it)
            ImageLoader.load(bottomPic, it)
        }
    }

    fun bindData(
        headContent: PicCubeEntity?,
        clickAction: (clickIndex: Int, rowIndex: Int, colIndex: Int) -> Unit,
        listener: IOStoreCompentBindListener? = null
    ) {
        mClickAction = clickAction
        // Null content leaves the top margin as it was; the margin is only set when the layout
        // params are margin params, so the view needs params from its parent first.
        if (headContent != null) {
            // 通过接口数据来配置内容的顶部边距
            val topMargin = if (headContent.isNeedTopMargin) {
                context.resources.getDimension(R.dimen.pf_heytap_business_widget_top_margin)
                    .toInt()
            } else {
                0
            }
            (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topMargin
        }
        setContent(headContent, listener)
    }

    /**
     * The same color goes to both the title and the more text, and any exception is reported
     * rather than rethrown.
     */
    fun onTextColorChanged(color: String?) {
        try {
            mBinding?.cubeHeader?.setTitleColor(color)
            mBinding?.cubeHeader?.setMoreColor(color)
        }catch (e: Exception) {
            e.reportExceptionEvent()
        }
    }
}
