/*
 * Renders a navigation block of items as either a fixed single row or a horizontally scrolling
 * grid, with an optional header, a themed background and a scroll progress indicator. bindData is
 * the entry point: it sets the header, calls configThemeStyle for the background, trims the detail
 * list and picks a layout manager. When the grid scrolls, parseData reorders the items and the
 * shared scroll listener drives cvOstoreView from the RecyclerView's horizontal offsets. Item and
 * header clicks are forwarded through mClickAction as PagingNavigationActionData.
 */
package com.heytap.store.business.component.widget.paging

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.heytap.nearx.uikit.utils.NearDarkModeUtil
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.ImageSizeUtil
import com.heytap.store.business.component.action.PagingNavigationActionData
import com.heytap.store.business.component.adapter.paging.InnerLayoutScrollAdapter
import com.heytap.store.business.component.databinding.PfBusinessWidgetLanternScrollstyleLayoutBinding
import com.heytap.store.business.component.entity.OStoreDataBean
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.OStoreItemDetail
import com.heytap.store.business.component.entity.OStoreItemStyleInfo
import com.heytap.store.business.component.itemdecration.OStoreLineaHorizontalItemDecoration
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.utils.parseColorSafely
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.business.component.view.IOStoreView
import com.heytap.store.platform.imageloader.ImageLoader

class LayoutTypeScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IOStoreView<PfBusinessWidgetLanternScrollstyleLayoutBinding> {

    /**
     * Inflating with this as the parent attaches the layout straight into this ConstraintLayout,
     * so no separate addView is needed.
     */
    private val viewBinding = PfBusinessWidgetLanternScrollstyleLayoutBinding.inflate(LayoutInflater.from(context), this)

    override fun getViewBinding() = viewBinding
    var mClickAction: ((PagingNavigationActionData.() -> Unit))? = null

    private var mAdapter: InnerLayoutScrollAdapter? = null
    private var dataBean: OStoreDataBean? = null
    /**
     * Set the first time the grid needs scrolling, so that repeated bindData calls on a recycled
     * view register mOnScrollListener only once.
     */
    private var isAddOnScrollListener = false

    var bindListener: IOStoreCompentBindListener? = null

    var allScrollDistance = 0

    private val mOnScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The scroll fraction is offset divided by the scrollable distance (range minus
            // extent), for example offset 150, extent 400 and range 1000 give 150/600 = 0.25; the
            // multiply and divide by 100 cancel out.
            val offset = recyclerView.computeHorizontalScrollOffset()
            val extent = recyclerView.computeHorizontalScrollExtent()
            val range = recyclerView.computeHorizontalScrollRange()
            // When range equals extent, all content fits, so the division is skipped and the
            // progress is left unchanged.
            if (range != extent) {
                val percent = (offset * 100f) / (range - extent) / 100f
                viewBinding.cvOstoreView.setProgress(percent)
            }

            // The indicator is shown only when there is content and it is wider than the visible
            // area.
            isShowIndictorView(range != 0 && range != extent)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }
    }

    init {
        // Lets child views draw outside this view's bounds instead of being clipped.
        clipChildren = false
    }

    /**
     * Chooses between a background image, a solid background colour or none, and sets the
     * indicator colour from styleInfo.
     */
    private fun configThemeStyle(styleInfo: OStoreItemStyleInfo?, businessHeaderInfo: OStoreHeaderInfo?) {
        val changeBackground = styleInfo?.backgroundColor?.isNotBlank() ?: false
        val withBackgroundImage = styleInfo?.backgroundPic?.isNotBlank() ?: false
        // Despite its name, this is true when indicatorColor is present and non-blank, which is
        // the case where the indicator colour gets applied.
        val isIconColorEmpty = styleInfo?.indicatorColor?.isNotBlank() ?: false
        val isIconPageColorEmpty = styleInfo?.indicatorPageColor?.isNotBlank() ?: false
        val pbColor = styleInfo?.backgroundColor ?: ""
        // True only for an empty string; a null styleInfo or colour gives false here.
        val isNoBackgroundColor = styleInfo?.backgroundColor?.isEmpty() ?: false

        // 用户未设置背景色、背景图时，隐藏storeNavigationBg
        Glide.with(context).clear(viewBinding.storeNavigationBg)
        // Clearing first cancels any pending load from an earlier bind, so an old image cannot
        // arrive after the view has been hidden or rebound.
        viewBinding.storeNavigationBg.visibility = if (changeBackground || withBackgroundImage) VISIBLE else GONE
        try {
            if (styleInfo != null && isIconColorEmpty) {
                // Color.parseColor throws on a malformed string; the catch reports it and keeps
                // the indicator's current colour.
                viewBinding.cvOstoreView.indicatorColor = Color.parseColor(styleInfo.indicatorColor)
            }
        } catch (e: Exception) {
            e.reportExceptionEvent()
        }

        if (withBackgroundImage) {
            viewBinding.storeNavigationBg.visibility = VISIBLE
            // The background colour, or transparent if it cannot be parsed, is used as a
            // placeholder while the image loads.
            ImageLoader.load(styleInfo!!.backgroundPic)
                .placeholder(
                    GradientDrawable().apply {
                        setColor(parseColorSafely(pbColor, Color.TRANSPARENT))
                    }
                )
                .into(viewBinding.storeNavigationBg)

            // The height comes from the image URL, so the background box is sized to the picture
            // rather than the layout's default.
            viewBinding.storeNavigationBg.layoutParams.height = ImageSizeUtil.getImageScaleHeight(styleInfo.backgroundPic)
        } else if (changeBackground) {
            viewBinding.storeNavigationBg.visibility = VISIBLE
            Glide.with(context)
                .load(
                    GradientDrawable().apply {
                        setColor(parseColorSafely(pbColor, Color.TRANSPARENT))
                    }
                )
                .into(viewBinding.storeNavigationBg)
        } else if (isNoBackgroundColor) {
            // An explicitly empty colour with no image turns the GONE set above into INVISIBLE, so
            // the background keeps its space in the layout.
            viewBinding.storeNavigationBg.visibility = INVISIBLE
        }
        // 适配暗黑模式
        if (withBackgroundImage || changeBackground) {
            // In night mode, a custom background switches the header to its light colouring.
            if (NearDarkModeUtil.isNightMode(context)) {
                viewBinding.storeNavigationHeader.setLightColor()
                if (businessHeaderInfo?.colorTitle.isNullOrEmpty()) {
                    // This writes a default title colour into the shared header info object when
                    // none was given.
                    businessHeaderInfo?.colorTitle = "#D9000000"
                }
            }
        }
    }

    /**
     * 根据列表是否需要滚动设置指示器的显示隐藏
     * @param isShow true显示指示器，false隐藏指示器
     */
    private fun isShowIndictorView(isShow: Boolean) {
        // Visibility is changed only when it differs, because this runs on every scroll event.
        if (isShow) {
            if (viewBinding.cvOstoreView.visibility != View.VISIBLE) viewBinding.cvOstoreView.visibility = View.VISIBLE
        } else {
            if (viewBinding.cvOstoreView.visibility == View.VISIBLE) viewBinding.cvOstoreView.visibility = View.GONE
        }
    }

    /**
     * Reorders items so that a horizontal grid, which fills column by column, reads row by row
     * with 5 columns per page.
     */
    private fun parseData(data: List<OStoreItemDetail>?, fieldShowLine: Int?, fieldMaxNum: Int?): MutableList<OStoreItemDetail> {
        if (data.isNullOrEmpty()) return mutableListOf()
        // 取最大数目的数据
        val showData = if (fieldMaxNum == null || fieldMaxNum == -1 || data.size <= fieldMaxNum) {
            data
        } else {
            data.subList(0, fieldMaxNum)
        }
        val span = fieldShowLine ?: 1
        val parseList = mutableListOf<OStoreItemDetail>()
        for (i in 0 until span * 5) {
            // With span 2 and 7 items, the slots take items 0,5,1,6,2,P,3,P,4,P, where P is a
            // placeholder, so the columns are (0,5), (1,6), (2,P) and so on: row one shows 0 to 4
            // and row two shows 5 and 6.
            val realPosition = i / span + i % span * 5
            if (realPosition < showData.size) {
                parseList.add(showData[realPosition])
            } else {
                // Placeholder slots keep the first page's grid full; localRealData = false marks
                // them as not real data.
                parseList.add(OStoreItemDetail().apply { localRealData = false })
            }
        }
        // Items beyond the first span×5 slots are appended in their original order without
        // reordering, for example items 10 to 12 when span is 2 and there are 13 items.
        if (showData.size - parseList.size > 0) {
            val startPosition = parseList.size
            for (i in startPosition until showData.size) {
                parseList.add(showData[i])
            }
        }
        return parseList
    }

    fun bindData(dataBean: OStoreDataBean?, mClickAction: (PagingNavigationActionData.() -> Unit)? = null, bindListener: IOStoreCompentBindListener? = null) {
        // A null bean or empty details leaves the view as it was, including the earlier click
        // action and listener.
        if (null != dataBean && !dataBean.details.isNullOrEmpty()) {
            val mIsPad = isPad(context)
            this.mClickAction = mClickAction
            this.bindListener = bindListener
            bindListener?.onBindView(viewBinding.recycler, 8448, -1, dataBean.id.toLong())
            this.dataBean = dataBean

            dataBean.headerInfo.let {
                if (null == it) {
                    // 隐藏头部
                    viewBinding.storeNavigationHeader.visibility = View.GONE
                } else {
                    // 展示头部
                    viewBinding.storeNavigationHeader.visibility = View.VISIBLE
                    viewBinding.storeNavigationHeader.updateHeaderInfo(it)
                }
            }

            configThemeStyle(dataBean.styleInfo, dataBean.headerInfo)

            dataBean.details?.apply {
                // Records each item's index in the original list before it is trimmed or
                // reordered, so positions stay tied to the source data.
                this.forEachIndexed { index, data ->
                    data.localNetPosition = index
                }
                val showData: MutableList<OStoreItemDetail> = mutableListOf()
                var fieldMaxNum = dataBean.styleInfo?.fieldMaxNum ?: -1
                // A limit of 0 or -1, or no styleInfo, shows every item.
                if (null == dataBean.styleInfo || fieldMaxNum == -1 || fieldMaxNum == 0) {
                    showData.addAll(this)
                } else {
                    if (this.isEmpty() || this.size <= fieldMaxNum) {
                        showData.addAll(this)
                    } else {
                        // 取最大数目的数据
                        showData.addAll(this.subList(0, fieldMaxNum))
                    }
                }
                var fieldShowLine = dataBean.styleInfo?.fieldShowLine ?: 1
                val spanCount: Int
                val layoutManager: GridLayoutManager
                // On a phone, up to 5 items are spread evenly in one non-scrolling row with one
                // column per item.
                if (showData.size <= 5 && !isPad(context)) {
                    // 平均分，不滚动
                    viewBinding.cvOstoreView.visibility = View.GONE
                    spanCount = showData.size
                    layoutManager = GridLayoutManager(context, spanCount)
                } else {
                    spanCount = if (isPad(context)) {
                        1
                    } else {
                        // The row count is fieldShowLine when there are more items than
                        // fieldShowLine×5; otherwise it is the pages of 5 rounded up, for example
                        // 7 items with fieldShowLine 2 give 7/5 + 1 = 2.
                        if (showData.size > fieldShowLine * 5) {
                            fieldShowLine
                        } else {
                            showData.size / 5 + if (showData.size % 5 == 0) 0 else 1
                        }
                    }
                    // 数据转换
                    showData.apply {
                        this.clear()
                        // The original details are reordered again; a limit of 0 is passed as null
                        // so that parseData also treats it as no limit.
                        this.addAll(parseData(dataBean.details, spanCount, dataBean.styleInfo?.fieldMaxNum?.takeIf { it != 0 }))
                    }
                    // 添加回调前增加加判断，避免重复添加
                    if (!isAddOnScrollListener) {
                        isAddOnScrollListener = true
                        viewBinding.recycler.addOnScrollListener(mOnScrollListener)
                    }
                    // A horizontal GridLayoutManager uses spanCount as the number of rows, which
                    // matches the column-first order from parseData.
                    layoutManager = GridLayoutManager(context, spanCount, RecyclerView.HORIZONTAL, false)
                }

                viewBinding.recycler.layoutManager = layoutManager
                // 处理左右边距：平板0dp，手机10dp
                val margin = DisplayUtil.dip2px(if (mIsPad) 0f else 10f)
                val layoutParams = viewBinding.flScrollRecycler.layoutParams as ConstraintLayout.LayoutParams
                // Only the left and right margins change; top and bottom keep their values from
                // the layout.
                layoutParams.setMargins(margin, layoutParams.topMargin, margin, layoutParams.bottomMargin)
                viewBinding.flScrollRecycler.layoutParams = layoutParams

                // Clears decorations added by an earlier bind so that spacing does not pile up
                // across rebinds.
                for (i in 0 until viewBinding.recycler.itemDecorationCount) {
                    viewBinding.recycler.removeItemDecorationAt(i)
                }
                // 平板，一行5个，不需左右两端间距
                if (mIsPad) {
                    viewBinding.recycler.addItemDecoration(
                        OStoreLineaHorizontalItemDecoration(0, DisplayUtil.dip2px(14f), DisplayUtil.dip2px(14f), 0, 0)
                    )
                }

                // A new adapter is built on every bind and gets 5 as its per-row count along with
                // fieldShowLine.
                mAdapter = InnerLayoutScrollAdapter(5, viewBinding.recycler, fieldShowLine).apply {
                    headerInfo = dataBean.headerInfo
                    onItemClickListener = { _, position ->
                        this@LayoutTypeScrollView.mClickAction?.invoke(PagingNavigationActionData(513, pos = position))
                    }
                }
                viewBinding.recycler.adapter = mAdapter
                // The list passed in may contain placeholder items added by parseData.
                mAdapter?.replaceData(showData)
            }

            viewBinding.storeNavigationHeader.setMClickAction {
                // Header clicks pass their own action code with -1 for the id and position.
                this@LayoutTypeScrollView.mClickAction?.invoke(PagingNavigationActionData(it, -1L, -1))
            }
        }
    }
}
