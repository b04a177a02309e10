/*
 * A vertical section view that stacks a header, an optional top banner image and a RecyclerView of
 * product cards. The constructor reads styled attributes for text sizes, item spacing and margins.
 * bindData is the entry point and must run before the list holds anything. It works out the pad or
 * community-pad mode, then runs initView, initRecyclerView and checkIsHaveGrid in that order,
 * feeds the adapter and fills the header and banner. Clicks from the header, pendant and banner
 * image all go to mClickAction with -1 as id and position. The carousel controls and
 * findReportAdPosition act on the list and adapter built by the latest bindData.
 */
package com.heytap.store.business.component.view

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MarginLayoutParamsCompat
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.ImageSizeUtil
import com.heytap.store.base.widget.recycler.CrashCatchGridLayoutManager
import com.heytap.store.base.widget.recycler.CrashCatchLinearLayoutManager
import com.heytap.store.business.component.adapter.OStoreProductContentCommunityPadAdapter
import com.heytap.store.business.component.adapter.OStoreProductContentListPadAdapter
import com.heytap.store.business.component.adapter.OStoreProductGridContentListAdapter
import com.heytap.store.business.component.adapter.viewholder.ProductGridCarouselViewHolder
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetProductLatticeLayoutBinding
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.ProductLatticeDetail
import com.heytap.store.business.component.entity.ProductLatticeEntity
import com.heytap.store.business.component.itemdecration.OStoreGridItemDecoration
import com.heytap.store.business.component.itemdecration.OStoreLineaHorizontalItemDecoration
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.utils.addOutlineProvider
import com.heytap.store.business.component.utils.handleProductGrid
import com.heytap.store.business.component.utils.isPad as isScreenPad
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R

class OStoreProductLattice : LinearLayout, IOStoreView<PfHeytapBusinessWidgetProductLatticeLayoutBinding> {
    /**
     * Inflating with this view as parent attaches the children while properties are initialised,
     * before the constructor body runs, so the constructor can already reach every child through
     * the binding.
     */
    private val mBinding = PfHeytapBusinessWidgetProductLatticeLayoutBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Lazy base padding; setBannerData passes twice this value as the width when it works out the
     * banner height.
     */
    private val edge by lazy { context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_base_content_padding) }
    private var headTitleSize = 0f
    private var moreTitleSize = 0f
    private var itemSpace = 0f
    /**
     * True only when both header margins come from XML; those values then take precedence over
     * margins computed from this view's position in its parent.
     */
    private var isSetTitleMargin = false
    /**
     * -1 means the attribute was absent; later steps replace it with computed values or add parent
     * margins to it.
     */
    private var titleStartMargin = -1
    private var moreTextEndMargin = -1
    /**
     * 24dp inset used for the header texts: it is the fixed margin on pad and the target distance
     * from the parent edge on phone.
     */
    private var smallMargin = DisplayUtil.dip2px(24f)
    private var largeMargin = DisplayUtil.dip2px(32f)
    private var recyclerStartMargin = 0f
    private var recyclerViewEndMargin = 0f
    /**
     * This view's own margins in its parent, remembered so a phone bind can restore them after a
     * pad bind set them to zero.
     */
    private var itemViewDefaultStartMargin = 0
    private var itemViewDefaultEndMargin = 0

    /**
     * Float padding used for the banner side insets on pad and for the header title inset when the
     * header is covered.
     */
    val contentPading = context.resources.getDimension(R.dimen.pf_heytap_business_widget_base_list_content_padding)

    private var mData: ProductLatticeEntity? = null

    /**
     * Receives (type, id, position); header, pendant and banner-image clicks always pass -1 for id
     * and position.
     */
    var mClickAction: ((type: Int, id: Long, position: Int) -> Unit)? = null

    /**
     * Both mode flags are recomputed on every bindData call and steer the layout manager, adapter
     * and margin choices.
     */
    private var isPad = false
    private var isOppoCommunityPad = false

    /**
     * Created only on the first pad bind and re-added after initRecyclerView clears decorations on
     * later binds.
     */
    var oStoreLinearItemDecoration: OStoreLineaHorizontalItemDecoration? = null

    /**
     * Rebuilt on each bindData call with a column count that matches the grid layout manager.
     */
    private var gridItemDecoration: OStoreGridItemDecoration? = null

    override fun getViewBinding(): PfHeytapBusinessWidgetProductLatticeLayoutBinding = mBinding

    private var mAdapter: OStoreProductGridContentListAdapter? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): super(context, attrs, defStyleAttr) {
        // Vertical so the header, banner and list stack top to bottom.
        orientation = VERTICAL
        // These defaults use the same dimensions as the attribute fallbacks below, so the values
        // only change when the XML sets them.
        headTitleSize = context.resources.getDimension(R.dimen.pf_heytap_business_widget_title_text_size)
        moreTitleSize = context.resources.getDimension(R.dimen.pf_heytap_business_widget_title_text_more_size)
        itemSpace = context.resources.getDimension(R.dimen.pf_heytap_business_widget_product_grid_card_spacing)
        // With null attrs the returned array holds no values, so every getDimension call falls
        // back to its default.
        val typedArray = context.obtainStyledAttributes(attrs, com.platform.usercenter.oplus.member.R.styleable.OStoreProductLattice)
        typedArray?.apply {
            itemSpace = getDimension(com.platform.usercenter.oplus.member.R.styleable.OStoreProductLattice_lattice_item_space,
                context.resources.getDimension(R.dimen.pf_heytap_business_widget_product_grid_card_spacing))
            headTitleSize = getDimension(com.platform.usercenter.oplus.member.R.styleable.OStoreProductLattice_lattice_head_title_size, context.resources.getDimension(R.dimen.pf_heytap_business_widget_title_text_size))
            moreTitleSize = getDimension(com.platform.usercenter.oplus.member.R.styleable.OStoreProductLattice_lattice_head_more_size, context.resources.getDimension(R.dimen.pf_heytap_business_widget_title_text_more_size))

            titleStartMargin = getDimension(com.platform.usercenter.oplus.member.R.styleable.OStoreProductLattice_lattice_head_title_margin_start, -1f).toInt()
            moreTextEndMargin = getDimension(com.platform.usercenter.oplus.member.R.styleable.OStoreProductLattice_lattice_head_more_end_margin, -1f).toInt()
            recyclerStartMargin = getDimension(com.platform.usercenter.oplus.member.R.styleable.OStoreProductLattice_lattice_list_margin_start, 0f)
            recyclerViewEndMargin = getDimension(com.platform.usercenter.oplus.member.R.styleable.OStoreProductLattice_lattice_list_margin_end, 0f)
            // Example: a title start of 16px set but no more-text end margin (-1) gives false, so
            // both header margins are computed later.
            isSetTitleMargin = !(titleStartMargin == -1 || moreTextEndMargin == -1)

            // The list margins from XML are applied now; initRecyclerView applies them again on
            // every bind, or sets them to zero on pad.
            mBinding.productGridContentList?.let { recyclerView ->
                (recyclerView.layoutParams as? LinearLayout.LayoutParams)?.let {
                    it.marginStart = recyclerStartMargin.toInt()
                    it.marginEnd = recyclerViewEndMargin.toInt()
                }
            }

            if (isSetTitleMargin) {
                mBinding.cvProductLatticHead?.viewBinding?.idLeftTitle?.apply {
                    (layoutParams as ConstraintLayout.LayoutParams?)?.marginStart = titleStartMargin
                }
                mBinding.cvProductLatticHead?.viewBinding?.tvMoreTitle2?.apply {
                    (layoutParams as ConstraintLayout.LayoutParams?)?.marginEnd = moreTextEndMargin
                }
            }
        }
        // Recycled only after every attribute has been read.
        typedArray?.recycle()

        // Of the views in this layout, only the banner image uses onClicked.
        mBinding.productGridTopImg?.setOnClickListener(onClicked)
        // COMPLEX_UNIT_PX because getDimension already returns pixels; a sp unit would scale the
        // value a second time.
        mBinding.cvProductLatticHead?.viewBinding?.idLeftTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, headTitleSize)
        mBinding.cvProductLatticHead?.viewBinding?.tvMoreTitle2?.setTextSize(TypedValue.COMPLEX_UNIT_PX, moreTitleSize)
    }

    /**
     * Sets the background, header margins, list decoration and rounded outline from the entity's
     * grid and cover-head flags. On phone, a null isHaveGrid skips all of this, so earlier
     * settings stay.
     */
    private fun checkIsHaveGrid(isHaveGrid: Boolean? = null, isAllPic: Boolean = false, isCoverHead: Boolean? = false) {
        // Pad only fixes the header margins at smallMargin unless XML set them, and it never adds
        // the grid decoration or an outline.
        if (isPad) {
            setBackgroundColor(Color.TRANSPARENT)
            mBinding.cvProductLatticHead?.viewBinding?.idLeftTitle?.apply {
                (layoutParams as ConstraintLayout.LayoutParams?)?.marginStart = if (!isSetTitleMargin) smallMargin else titleStartMargin
            }
            mBinding.cvProductLatticHead?.viewBinding?.tvMoreTitle2?.apply {
                (layoutParams as ConstraintLayout.LayoutParams?)?.marginEnd = if (!isSetTitleMargin) smallMargin else moreTextEndMargin
            }
        } else {
            mBinding.productGridContentList?.apply {
                // Removes the current grid decoration before the branch below may add it, so the
                // same instance is never added twice.
                if (!(isHaveGrid == null || itemDecorationCount == 0)) {
                    gridItemDecoration?.let {
                        removeItemDecoration(it)
                    }
                }
                isHaveGrid?.also { haveGrid ->
                    // margins of this view inside its parent
                    val margin = if (this@OStoreProductLattice.layoutParams is RecyclerView.LayoutParams) {
                        (this@OStoreProductLattice.layoutParams as RecyclerView.LayoutParams).let {
                            Pair(it.marginStart, it.marginEnd)
                        }
                    } else if (this@OStoreProductLattice.layoutParams is ConstraintLayout.LayoutParams) {
                        (this@OStoreProductLattice.layoutParams as ConstraintLayout.LayoutParams).let {
                            Pair(it.marginStart, it.marginEnd)
                        }
                    } else {
                        Pair(0, 0)
                    }

                    if (!isSetTitleMargin) {
                        // Example at a density of 3: smallMargin is 72px. A parent start margin of
                        // 48px gives a title margin of 24px, so the title sits 72px from the edge.
                        // A margin of 80px gives 0.
                        titleStartMargin = if (margin.first >= smallMargin) {
                            0
                        } else {
                            smallMargin - margin.first
                        }
                        moreTextEndMargin = if (margin.second >= smallMargin) {
                            0
                        } else {
                            smallMargin - margin.second
                        }
                        mBinding.cvProductLatticHead?.viewBinding?.idLeftTitle?.apply {
                            (layoutParams as ConstraintLayout.LayoutParams?)?.marginStart = titleStartMargin
                        }
                        mBinding.cvProductLatticHead?.viewBinding?.tvMoreTitle2?.apply {
                            (layoutParams as ConstraintLayout.LayoutParams?)?.marginEnd = moreTextEndMargin
                        }
                    }

                    // 6dp only for a non-grid section whose cover-head flag is true or null,
                    // otherwise 0. It is applied as the header top margin and the list bottom
                    // margin.
                    val paddingBottom = DisplayUtil.dip2px(if (!haveGrid && isCoverHead != false) 6f else 0f)
                    mBinding.cvProductLatticHead?.let { head ->
                        (head.layoutParams as? LinearLayout.LayoutParams)?.topMargin = paddingBottom
                    }
                    (layoutParams as? LinearLayout.LayoutParams)?.bottomMargin = paddingBottom

                    // White only for a non-grid section with cover head true or null, which
                    // matches the case that gets the 6dp margins.
                    this@OStoreProductLattice.setBackgroundColor(if (haveGrid || isCoverHead == false) Color.TRANSPARENT else Color.WHITE)

                    // A grid spaces its cards through the decoration and gets no rounded outline
                    // here.
                    if (haveGrid) {
                        gridItemDecoration?.let {
                            addItemDecoration(it)
                        }
                    } else {
                        // A non-grid section gets rounded corners using the base item radius.
                        val radius = context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_base_item_radius).toFloat()
                        when (isCoverHead) {
                            // A covered header clips the whole view, header and list together, and
                            // replaces the header margins computed above with content-padding
                            // insets.
                            true -> {
                                addOutlineProvider(this@OStoreProductLattice, radius)

                                mBinding.cvProductLatticHead?.viewBinding?.idLeftTitle?.apply {
                                    (layoutParams as ConstraintLayout.LayoutParams?)?.marginStart = contentPading.toInt()
                                }

                                mBinding.cvProductLatticHead?.viewBinding?.tvMoreTitle2?.apply {
                                    (layoutParams as ConstraintLayout.LayoutParams?)?.marginEnd = context.resources.getDimension(R.dimen.pf_heytap_business_widget_item_content_padding_horizontal).toInt()
                                }
                            }

                            else -> {
                                // Inside apply, this is the RecyclerView, so only the list is
                                // rounded and the header stays unclipped.
                                addOutlineProvider(this, radius)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on every bind and replaces the decorations, layout manager and adapter. Pad uses a
     * horizontal list, community pad a 3-column grid and other screens a 2-column grid.
     */
    private fun initRecyclerView() {
        mBinding.productGridContentList?.apply {
            // Clears decorations from earlier binds before this bind adds new ones.
            if (itemDecorationCount != 0) {
                for (i in 0 until itemDecorationCount) {
                    removeItemDecorationAt(i)
                }
            }

            val space = context.resources.getDimensionPixelOffset(R.dimen.pf_heytap_business_widget_base_list_content_padding)

            layoutManager = if (isPad) {
                CrashCatchLinearLayoutManager(context, HORIZONTAL, false)
            } else {
                CrashCatchGridLayoutManager(context, if (isOppoCommunityPad) 3 else 2)
            }

            if (isPad) {
                // Pad drops the list background.
                background = null
                val pad = context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_grid_item_pad_horizontal)

                // Creates the linear decoration on the first pad bind only and reuses it
                // afterwards.
                oStoreLinearItemDecoration ?: kotlin.run {
                    OStoreLineaHorizontalItemDecoration(pad,
                        space,
                        space).also {
                        oStoreLinearItemDecoration = it
                    }
                }

                oStoreLinearItemDecoration?.let { addItemDecoration(it) }
            }

            (layoutParams as? LinearLayout.LayoutParams)?.also {
                // Phone keeps the list margins from XML; pad sets both to zero.
                it.marginStart = if (isPad) 0 else recyclerStartMargin.toInt()
                it.marginEnd = if (!isPad) recyclerViewEndMargin.toInt() else 0
            }

            // A new adapter is created on each bind, so findReportAdPosition only sees data from
            // the latest bind.
            mAdapter = if (isPad) {
                OStoreProductContentListPadAdapter()
            } else {
                if (isOppoCommunityPad) {
                    OStoreProductContentCommunityPadAdapter()
                } else {
                    OStoreProductGridContentListAdapter()
                }
            }

            adapter = mAdapter
        }
    }

    /**
     * Shows the banner only when isShowPic is set and pic is not blank, otherwise it hides the
     * banner container.
     */
    private fun setBannerData(info: OStoreHeaderInfo, isPadLayout: Boolean) {
        if (info.isShowPic && !info.pic.isNullOrBlank()) {

            mBinding.productGridTopConstraint?.visibility = View.VISIBLE

            // On pad the banner gets content-padding insets on both sides.
            if (isPad) {
                (mBinding.productGridTopConstraint?.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    marginStart = contentPading.toInt()
                    marginEnd = contentPading.toInt()
                }
            } else {
                (mBinding.productGridTopConstraint?.layoutParams as? LinearLayout.LayoutParams)?.apply {
                }
            }

            // Pendant clicks are forwarded with -1 as id and position; without the flag the
            // pendant is hidden.
            if (info.pendantShow) {
                mBinding.productGridTopCardpendant?.setAdvertInfo(info.advertPendantInfo)
                mBinding.productGridTopCardpendant?.mClickAction = { type ->
                    mClickAction?.invoke(type, -1, -1)
                }
            } else {
                mBinding.productGridTopCardpendant?.visibility = View.GONE
            }

            // The banner height is scaled for a width of twice the base padding; a fixed pixel
            // height is used when the helper returns zero or less.
            var height = ImageSizeUtil.getImageScaleHeight(info.pic, edge * 2)
            if (height <= 0) {
                height = 252
            }

            mBinding.productGridTopImg?.layoutParams?.also {
                it.height = height
            }
            // Rounds the banner corners with the base item radius; clipToOutline is switched on
            // whenever the outline is computed.
            mBinding.productGridTopImg?.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val radius = context.resources.getDimension(R.dimen.pf_heytap_business_widget_base_item_radius)
                    outline.setRoundRect(0, 0, view.width, view.height, radius)
                    view.clipToOutline = true
                }
            }
            mBinding.productGridTopImg?.let {
                ImageLoader.load(info.pic, it)
            }
        } else {
            mBinding.productGridTopConstraint?.visibility = View.GONE
        }
    }

    /**
     * Records the margins of this view in its parent when its layout params are already
     * RecyclerView or ConstraintLayout ones.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (layoutParams is RecyclerView.LayoutParams) {
            itemViewDefaultEndMargin = (layoutParams as RecyclerView.LayoutParams).marginEnd
            itemViewDefaultStartMargin = (layoutParams as RecyclerView.LayoutParams).marginStart
        } else if (layoutParams is ConstraintLayout.LayoutParams) {
            itemViewDefaultEndMargin = (layoutParams as ConstraintLayout.LayoutParams).marginEnd
            itemViewDefaultStartMargin = (layoutParams as ConstraintLayout.LayoutParams).marginStart
        }
    }

    /**
     * On pad, moves this view's side margins into the header text margins and sets them to zero.
     * On phone, restores the remembered defaults. Example: pad with 32px each side adds 32 to
     * titleStartMargin and moreTextEndMargin. checkIsHaveGrid then replaces those values with
     * smallMargin unless XML set them.
     */
    private fun initView() {
        if (layoutParams is RecyclerView.LayoutParams) {
            (layoutParams as RecyclerView.LayoutParams).run {
                // Only non-zero margins are remembered, so margins set to zero by an earlier pad
                // bind never overwrite the defaults.
                if (marginStart != 0 || marginEnd != 0) {
                    itemViewDefaultStartMargin = marginStart
                    itemViewDefaultEndMargin = marginEnd
                }
                if (isPad) {
                    titleStartMargin += marginStart
                    moreTextEndMargin += marginEnd
                    marginStart = 0
                    marginEnd = 0
                } else {
                    marginStart = itemViewDefaultStartMargin
                    marginEnd = itemViewDefaultEndMargin
                }
            }

        } else if (layoutParams is ConstraintLayout.LayoutParams) {
            (layoutParams as ConstraintLayout.LayoutParams).run {
                if (marginStart != 0 || marginEnd != 0) {
                    itemViewDefaultStartMargin = marginStart
                    itemViewDefaultEndMargin = marginEnd
                }
                if (isPad) {
                    titleStartMargin += marginStart
                    moreTextEndMargin += marginEnd
                    marginStart = 0
                    marginEnd = 0
                } else {
                    marginStart = itemViewDefaultStartMargin
                    marginEnd = itemViewDefaultEndMargin
                }
            }
        }
    }

    /**
     * Rebinds the view from scratch each call; the order of initView, initRecyclerView and
     * checkIsHaveGrid matters because each one reads or changes what the previous one set.
     */
    fun bindData(mData: ProductLatticeEntity?, mClickAction: ((type: Int, id: Long, position: Int) -> Unit)? = null, listener: IOStoreCompentBindListener? = null) {

        // Elvis binds tighter than &&, so this is true only on a pad screen whose entity has the
        // community flag; a null entity gives false.
        this.isOppoCommunityPad = isScreenPad(this.context) && mData?.isOppoCommunityPad ?: false

        // Community pad therefore takes the phone-style grid path, with three columns, instead of
        // the horizontal pad list.
        this.isPad = isScreenPad(this.context) && !this.isOppoCommunityPad

        gridItemDecoration = OStoreGridItemDecoration(if (isOppoCommunityPad) 3 else 2, itemSpace.toInt(), false, false)

        initView()

        initRecyclerView()

        this.mData = mData

        // Must run after initRecyclerView, which cleared the list decorations this call may add
        // back.
        checkIsHaveGrid(mData?.isHaveGrid, mData?.isAllPic ?: false, mData?.isCoverHead)

        this.mClickAction = mClickAction

        mAdapter?.run {
            // A null entity or flag counts as a grid for the adapter, unlike checkIsHaveGrid,
            // where null skips the phone branch.
            haveGrid = mData?.isHaveGrid ?: true
            itemSpace = this@OStoreProductLattice.itemSpace

            // Read after initRecyclerView set the list margins, so pad passes 0 for both.
            recyclerStartLeftMargin = mBinding.productGridContentList?.run {
                (layoutParams as? MarginLayoutParams)?.let {
                    MarginLayoutParamsCompat.getMarginStart(it)
                } ?: 0
            } ?: 0

            recyclerStartEndMargin = mBinding.productGridContentList?.run {
                (layoutParams as? MarginLayoutParams)?.let {
                    MarginLayoutParamsCompat.getMarginEnd(it)
                } ?: 0
            } ?: 0

            this.mClickAction = mClickAction
            this.bindListener = listener

            // Cards come from handleProductGrid; a missing isFoldWindowPad flag counts as true.
            this.setData(handleProductGrid(mData, context)?.details, this@OStoreProductLattice.itemSpace, mData?.isFoldWindowPad ?: true)
        }

        // Header and banner update only when headerInfo exists; otherwise they keep their state
        // from an earlier bind.
        mData?.headerInfo?.also { headerInfo ->
            mBinding.cvProductLatticHead?.updateHeaderInfo(headerInfo)
            setBannerData(headerInfo, isPad)
            mBinding.cvProductLatticHead?.mClickAction = { type ->
                this.mClickAction?.invoke(type, -1, -1)
            }
        }
    }

    /**
     * Ignores clicks when the bound entity has no header info; a banner-image click reports type
     * 5.
     */
    private val onClicked = OnClickListener {
        when {
            mData?.headerInfo == null -> return@OnClickListener
            it == mBinding.productGridTopImg -> {
                mClickAction?.invoke(5, -1, -1)
            }
        }
    }

    /**
     * Errors from setting the header colors are reported and logged instead of being thrown to the
     * caller.
     */
    fun onTextColorChanged(textColor: String?) {
        try {
            mBinding?.cvProductLatticHead?.setTitleColor(textColor)
            mBinding?.cvProductLatticHead?.setMoreColor(textColor)
        } catch (e: Exception) {
            reportExceptionEvent(e)
            LogUtils.d("OStoreProductLattice", "index out of bound when set compoundDrawables of tvRightMore or tvBottomMore")
        }
    }

    /**
     * Like startBanner and stopBanner, this acts only on attached visible carousel holders and
     * only with the grid manager. With the pad horizontal list the cast returns null and nothing
     * happens.
     */
    fun reset() {
        mBinding?.productGridContentList?.run {
            val firstVisible = (layoutManager as? CrashCatchGridLayoutManager)?.findFirstVisibleItemPosition()
            val last = (layoutManager as? CrashCatchGridLayoutManager)?.findLastVisibleItemPosition()
            if (firstVisible != null && last != null) {
                for (i in firstVisible..last) {
                    val viewHolder = findViewHolderForAdapterPosition(i)
                    if (viewHolder is ProductGridCarouselViewHolder) {
                        viewHolder.reset()
                    }
                }
            }
        }
    }

    fun startBanner() {
        mBinding?.productGridContentList?.run {
            val firstVisible = (layoutManager as? CrashCatchGridLayoutManager)?.findFirstVisibleItemPosition()
            val last = (layoutManager as? CrashCatchGridLayoutManager)?.findLastVisibleItemPosition()
            if (firstVisible != null && last != null) {
                for (i in firstVisible..last) {
                    val viewHolder = findViewHolderForAdapterPosition(i)
                    if (viewHolder is ProductGridCarouselViewHolder) {
                        viewHolder.startBanner()
                    }
                }
            }
        }
    }

    fun stopBanner() {
        mBinding?.productGridContentList?.run {
            val firstVisible = (layoutManager as? CrashCatchGridLayoutManager)?.findFirstVisibleItemPosition()
            val last = (layoutManager as? CrashCatchGridLayoutManager)?.findLastVisibleItemPosition()
            if (firstVisible != null && last != null) {
                for (i in firstVisible..last) {
                    val viewHolder = findViewHolderForAdapterPosition(i)
                    if (viewHolder is ProductGridCarouselViewHolder) {
                        viewHolder.stopBanner()
                    }
                }
            }
        }
    }

    /**
     * Finds where ad mId sits in the adapter data. Example: id 7 as the third child of a bean at
     * position 4 gives isInnerPosition true, inner_position 2 and position 4. No match still
     * returns a map of false, -1, -1; null comes only from a missing or empty list.
     */
    fun findReportAdPosition(mId: Long): Map<String, Any>? {
        val dataList = mAdapter?.dataList
        if (dataList.isNullOrEmpty()) return null
        var isInnerPosition = false
        var innerPosition = -1
        var position = -1
        var find = false
        for (i in 0 until dataList.size) {
            val bean = dataList[i]
            val list: List<ProductLatticeDetail>?
            val isChild: Boolean
            // These two grid and card pairings keep their nested items in extendObj, each
            // reporting its own position. All other beans use childDetails, which report the
            // parent's position plus the child's index.
            if (bean.gridType == 1 && bean.cardType == 1 || bean.gridType == 2 && bean.cardType == 2) {
                list = bean.extendObj
                isChild = false
            } else {
                list = bean.childDetails
                isChild = true
            }
            // A bean with no nested items matches on its own id; a bean that has nested items is
            // never matched on its own id.
            if (list.isNullOrEmpty()) {
                if (bean.id == mId) {
                    position = bean.position
                    isInnerPosition = false
                    find = true
                }
            } else {
                for (j in list.indices) {
                    val item = list[j]
                    if (item != null && item.id == mId) {
                        if (isChild) {
                            position = bean.position
                            innerPosition = j
                        } else {
                            position = item.position
                        }
                        isInnerPosition = true
                        find = true
                        break
                    }
                }
            }
            // The first match wins, so a duplicate id later in the list is ignored.
            if (find) break
        }
        val reportMap = mutableMapOf<String, Any>()
        reportMap["isInnerPosition"] = isInnerPosition
        reportMap["inner_position"] = innerPosition
        reportMap["position"] = position
        return reportMap
    }
}
