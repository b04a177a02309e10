/*
 * Shows a paged grid of icon-over-text navigation entries in a ViewPager2, with an optional
 * header, a page indicator and a styled background. Callers hand an OStoreDataBean to bindData. It
 * updates the header, applies styling in configThemeStyle, and then builds the pages in
 * bindDataUp. bindDataUp's helpers must run in order, because the container height is computed
 * from the item size. The last accepted bean, click action and bind listener are kept in fields so
 * that a width change can rebind them. Clicks from grid items and from the header both leave
 * through mClickAction as PagingNavigationActionData.
 */
package com.heytap.store.business.component.widget.paging

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.heytap.nearx.uikit.utils.NearDarkModeUtil
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.setForceDarkAllowed
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.exposure.ExposureScrolledPercentsCondition
import com.heytap.store.base.core.util.exposure.ExposureUtil
import com.heytap.store.base.widget.theme.OnThemeChangedListener
import com.heytap.store.business.component.action.PagingNavigationActionData
import com.heytap.store.business.component.adapter.paging.OStorePagingNavigationAdapter
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetLayoutTypePicUpBinding
import com.heytap.store.business.component.entity.OStoreDataBean
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.OStoreItemStyleInfo
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.utils.parseColorSafely
import com.heytap.store.business.component.utils.setOStoreColor
import com.heytap.store.business.component.utils.pagingNavigationChunkData
import com.heytap.store.business.component.utils.addOutlineProvider
import com.heytap.store.business.component.view.IOStoreView
import com.heytap.store.business.component.view.OStorePagingNavigation
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R
import kotlin.math.ceil

/**
 * Supplies its binding through getViewBinding for IOStoreView, and receives header text colour
 * changes through onTextColorChanged as an OnThemeChangedListener.
 */
class LayoutTypePicUp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IOStoreView<PfHeytapBusinessWidgetLayoutTypePicUpBinding>,
    OnThemeChangedListener {
    private val mBinding: PfHeytapBusinessWidgetLayoutTypePicUpBinding
    private var adapter: OStorePagingNavigationAdapter? = null
    private var itemPaddingHorizontal = 0
    /**
     * Stays null until calculateItemSize runs; configHeight treats a null size as zero item
     * height.
     */
    private var itemSize: Point? = null
    /**
     * Read only inside bindDataUp, where it is copied to the adapter, so a change shows up only on
     * the next bindData.
     */
    var picInverse = false
    private val indicatorMarginBottom by lazy {
        context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_navigation_indicator_margin_bottom)
    }
    /**
     * Holds the last bean that passed bindData's checks; the layout-change listener rebinds from
     * it.
     */
    private var dataBean: OStoreDataBean? = null

    init {
        mBinding = PfHeytapBusinessWidgetLayoutTypePicUpBinding.inflate(LayoutInflater.from(context), this)
        itemPaddingHorizontal = context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_navigation_padding_horizontal)
        mBinding.storeNavigationBg.addOutlineProvider(SizeUtils.dp2px(12f))
        // One adapter is created here and reused, and each bind replaces its data instead of
        // creating a new adapter.
        adapter = OStorePagingNavigationAdapter(context)
        mBinding.storeNavigationVp.adapter = adapter
        //设置头部左右距离
        (mBinding.storeNavigationHeader.findViewById<TextView>(R.id.id_left_title).layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin = SizeUtils.dp2px(16f)
        (mBinding.storeNavigationHeader.findViewById<TextView>(R.id.tv_more_title2).layoutParams as? ConstraintLayout.LayoutParams)?.rightMargin = SizeUtils.dp2px(16f)

        mBinding.storeNavigationVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Each selected page overwrites the condition on the instance returned by
                // getInstance with Int.MAX_VALUE as a Long, then schedules exposure for the
                // ViewPager2.
                ExposureUtil.getInstance().scrolledPercentsCondition =
                    ExposureScrolledPercentsCondition(
                        Int.MAX_VALUE.toLong()
                    )
                ExposureUtil.getInstance().delayExposure(mBinding.storeNavigationVp)
            }
        })
        // Turns an item click into a type 512 action, with the adapter's position as innerPosition
        // and its index as pos; the action is dropped if mClickAction is null.
        adapter?.onItemClickListener = { position, index ->
            mClickAction?.invoke(
                PagingNavigationActionData(
                    type = 512, detailId = -1L, innerPosition = position, pos = index
                )
            )
        }

        // Turns forced dark off for the background and the indicator, so the colours set in
        // configThemeStyle are drawn as given.
        setForceDarkAllowed(false, *arrayOf(mBinding.storeNavigationBg, mBinding.storeNavigationIndicator))
        addOnLayoutChangeListener(object : OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                val oldWidth = oldRight - left
                val newWidth = right - left
                //宽度变化时重新绑定数据
                if (oldWidth > 0) {
                    // Rebinds only after a layout that already had a width, so the first layout
                    // does not bind twice. The rebind keeps the click action and listener.
                    if (newWidth != oldWidth) {
                        bindData(dataBean, mClickAction, bindListener)
                    }
                }
            }
        })
    }

    override fun getViewBinding(): PfHeytapBusinessWidgetLayoutTypePicUpBinding = mBinding

    private fun bindDataUp(data: OStoreDataBean) {
        //计算行数
        val fieldNumPerLine = (data.styleInfo?.fieldNumPerLine ?: 5).coerceIn(3,5)
        // A missing line count defaults to 2 and never drops below 1, so count below is at least 3
        // and the division cannot be by zero.
        val fieldShowLine = (data.styleInfo?.fieldShowLine ?: 2).coerceAtLeast(1)
        val count = fieldNumPerLine * fieldShowLine
        // For example, 12 details at 5 per line on 2 lines give count 10 and ceil(1.2) = 2 pages,
        // and 10 details give exactly 1 page.
        val showPageCount = ceil((data.details?.size ?: 0) / count.toFloat()).toInt()
        // A null or empty details list gives 0 pages and returns before any sizing or adapter
        // update, leaving the previous pages in place.
        if (showPageCount <= 0) {
            return
        }

        //计算 itemsize
        calculateItemSize(fieldNumPerLine.coerceAtLeast(1))

        //确定navigaiton 高度
        configHeight(fieldShowLine, showPageCount)

        //不处理手势
        configScroll(showPageCount)

        // Turns on the container's interception only when there is more than one page.
        mBinding.storeNavigationContainer.setIsInterCept(showPageCount != 1)

        //处理数据
        adapter?.picInverse = picInverse
        // The details!! below is reached only when showPageCount is positive, which requires a
        // non-null, non-empty list.
        adapter?.replaceData(
            pagingNavigationChunkData(
                notNeedPaging = false,
                type = OStorePagingNavigation.TYPE_PIC_UP,
                countPerPage = count,
                row = fieldShowLine,
                col = fieldNumPerLine,
                itemSize = itemSize,
                src = data.details!!,
                headerInfo = data.headerInfo,
                moduleCode = data.id.toString(),
                statisticTitle = data.title
            )
        )
        // Rebinds the indicator after the adapter data is replaced, so it follows the new page
        // count.
        mBinding.storeNavigationIndicator.bindViewPager2(mBinding.storeNavigationVp)
    }

    private fun calculateItemSize(fieldNumPerLine: Int) {
        val screenWidth: Int = DisplayUtil.getScreenWidth(context)
        val listPadding = context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_base_list_content_padding)
        // Uses the screen width, not this view's width. For example, a 1080 px screen with 24 px
        // item padding and 36 px list padding gives (1080 - 48 - 72) / 5 = 192 px per item.
        val itemWidth = (screenWidth - itemPaddingHorizontal * 2 - listPadding * 2) / fieldNumPerLine
        val itemHeight = context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_navigation_item_height_up_icon)
        itemSize = Point(itemWidth, itemHeight)
    }

    private fun configHeight(fieldShowLine: Int, showPageCount: Int) {
        val layoutParam = mBinding.storeNavigationContainer.layoutParams
        // The height is the item height times the number of lines, plus room for the indicator
        // (its bottom margin plus 6dp) only when there are several pages.
        layoutParam.height = (itemSize?.y ?: 0) * fieldShowLine +
                if (showPageCount > 1) (indicatorMarginBottom + SizeUtils.dp2px(6f)) else 0
        mBinding.storeNavigationContainer.layoutParams = layoutParam
    }

    private fun configScroll(showPageCount: Int) {
        // True when there are several pages. In that case the ViewPager2 gets the tag string
        // stored under the same resource id and the indicator is shown. With one page the tag is
        // cleared to null and the indicator is hidden.
        val notScroll = showPageCount > 1
        mBinding.storeNavigationVp.setTag(
            R.string.pf_heytap_business_widget_not_intercept_tag,
            if (notScroll) {
                mBinding.storeNavigationVp.context.getString(R.string.pf_heytap_business_widget_not_intercept_tag)
            } else null
        )
        mBinding.storeNavigationIndicator.visibility = if (notScroll) VISIBLE else GONE
    }

    //设置样式
    private fun configThemeStyle(styleInfo: OStoreItemStyleInfo?, headerInfo: OStoreHeaderInfo?) {
        var hasBgColor = false
        var hasBgPic = false
        var hasIndicatorColor = false
        var hasPageColor = false
        var bgColor: String? = ""
        // True only for a backgroundColor of exactly "". A whitespace-only colour sets none of the
        // three background flags, so the background is hidden.
        var bgIsEmpty = false
        styleInfo?.let {
            hasBgColor = it.backgroundColor.isBlank().not()
            hasBgPic = it.backgroundPic.isBlank().not()
            hasIndicatorColor = it.indicatorColor.isBlank().not()
            hasPageColor = it.indicatorPageColor.isBlank().not()
            bgColor = it.backgroundColor
            bgIsEmpty = it.backgroundColor.isEmpty()
        }

        //设置翻页指示器
        mBinding.storeNavigationIndicator.setDarkColor(context)

        //设置背景
        Glide.with(context).clear(mBinding.storeNavigationBg)
        // The visibility is set before the null-style return, so a null styleInfo leaves the
        // background hidden.
        mBinding.storeNavigationBg.visibility = if (hasBgColor || hasBgPic || bgIsEmpty) VISIBLE else GONE
        //设置指示器颜色主题
        if (styleInfo == null) return
        if (hasIndicatorColor) {
            // Errors from applying the configured indicator colour are reported and swallowed, so
            // binding continues.
            try {
                mBinding.storeNavigationIndicator.setOStoreColor(styleInfo.indicatorColor)
            } catch (e: Exception) {
                reportExceptionEvent(e)
            }
        }

        //处理背景
        if (hasBgPic) {
            // A background picture wins over a plain colour. While it loads, a placeholder filled
            // with the parsed backgroundColor is shown, or transparent if that colour does not
            // parse.
            ImageLoader.load(styleInfo.backgroundPic)
                .placeholder(GradientDrawable().apply { setColor(parseColorSafely(bgColor, Color.TRANSPARENT)) })
                .into(mBinding.storeNavigationBg)

        } else if (hasBgColor) {
            // A colour-only background is drawn by loading a GradientDrawable through Glide, which
            // matches the Glide.with(context).clear call above.
            Glide.with(context).load(GradientDrawable().apply { setColor(parseColorSafely(bgColor, Color.TRANSPARENT)) })
                .into(mBinding.storeNavigationBg)
        } else if (bgIsEmpty) {
            // An empty colour string falls back to the default background colour resource.
            mBinding.storeNavigationBg.setImageResource(R.color.pf_heytap_business_widget_base_background_color)
        }
        //夜间模式字体颜色适配
        if ((hasBgPic || hasBgColor) && NearDarkModeUtil.isNightMode(context)) {
            // Only a custom picture or colour in night mode switches the header to light colours.
            mBinding.storeNavigationHeader.setLightColor()

            // Writes into the shared headerInfo object. updateHeaderInfo already ran earlier in
            // bindData, so this filled-in title colour is passed to the header only when the same
            // bean is bound again, for example by the width-change rebind.
            if (headerInfo?.colorTitle.isNullOrEmpty() && headerInfo != null) {
                headerInfo!!.colorTitle = "#D9000000"
            }
        }

    }
    
    /**
     * Replaced on every bindData call, so a bind without an action clears the previous one.
     */
    var mClickAction: ((PagingNavigationActionData) -> Unit)? = null
    var bindListener: IOStoreCompentBindListener? = null
    fun bindData(
        dataBean: OStoreDataBean?,
        mClickAction: ((PagingNavigationActionData) -> Unit)? = null,
        bindListener: IOStoreCompentBindListener? = null
    ) {
        // A null bean or empty details returns at once, keeping the previous bean, action,
        // listener and pages untouched.
        if (dataBean == null || dataBean.details.isNullOrEmpty()) return
        this.mClickAction = mClickAction
        this.bindListener = bindListener
        // Reports the ViewPager2 to the listener with type 8448, position -1 and the bean id
        // before any view is updated.
        bindListener?.onBindView(
            itemView = mBinding.storeNavigationVp,
            type = 8448,
            position = -1,
            id = dataBean.id.toLong()
        )
        // Saved only after validation, so the layout listener never rebinds with an unusable bean.
        this.dataBean = dataBean
        // With no headerInfo the header is hidden and its content is not updated.
        if (dataBean.headerInfo == null) {
            mBinding.storeNavigationHeader.visibility = View.GONE
        } else {
            mBinding.storeNavigationHeader.visibility = View.VISIBLE
            mBinding.storeNavigationHeader.updateHeaderInfo(dataBean.headerInfo)
        }

       // Links the container to the ViewPager2 before bindDataUp sets the container's interception
       // flag.
       mBinding.storeNavigationContainer.bindViewPager(mBinding.storeNavigationVp)

        configThemeStyle(dataBean.styleInfo, dataBean.headerInfo)
        bindDataUp(dataBean)
        // Header clicks are forwarded with the header's own type, detailId -1 and innerPosition
        // -1, through whatever mClickAction holds when the click happens.
        mBinding.storeNavigationHeader.setMClickAction {
            this@LayoutTypePicUp.mClickAction?.invoke(
                PagingNavigationActionData(type = it, detailId = -1L, innerPosition = -1)
            )
        }

    }


    /**
     * Applies the same colour to the title and the "more" text; a failure is reported instead of
     * thrown.
     */
    override fun onTextColorChanged(hexColor: String?) {
        try {
            mBinding.storeNavigationHeader.setTitleColor(hexColor)
            mBinding.storeNavigationHeader.setMoreColor(hexColor)
        } catch (e: Exception) {
            reportExceptionEvent(e)
        }
    }


}
