/*
 * Renders a grid of navigation items split into pages in a ViewPager2, with an optional header, a
 * page indicator and a background built from style data. bindData checks the bean and stores it
 * with its callbacks. It then updates the header and theme, and bindDataUp works out page layout,
 * item size, container height and scrolling before passing chunked data to the adapter. A
 * layout-change listener calls bindData again with the stored bean and callbacks when the view's
 * width changes. Item clicks and header clicks both reach the caller through mClickAction as
 * PagingNavigationActionData.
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
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetLayoutTypePicUpNotWhiteBackBinding
import com.heytap.store.business.component.entity.OStoreDataBean
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.OStoreItemStyleInfo
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.utils.parseColorSafely
import com.heytap.store.business.component.utils.setOStoreColor
import com.heytap.store.business.component.utils.pagingNavigationChunkData
import com.heytap.store.business.component.view.IOStoreView
import com.heytap.store.business.component.view.OStorePagingNavigation
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R
import kotlin.math.ceil
import kotlin.math.max

class LayoutTypePicUpNotWhiteBack @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defaultStyle: Int = 0
) : LinearLayout(context, attrs, defaultStyle), IOStoreView<PfHeytapBusinessWidgetLayoutTypePicUpNotWhiteBackBinding>,
    OnThemeChangedListener{

    private val mBinding: PfHeytapBusinessWidgetLayoutTypePicUpNotWhiteBackBinding

    /**
     * Replaced on every bindData call, so calling bindData without this argument clears it to
     * null; the layout listener passes the stored value back to keep it.
     */
    var mClickAction : ((PagingNavigationActionData) -> Unit)? = null

    override fun getViewBinding(): PfHeytapBusinessWidgetLayoutTypePicUpNotWhiteBackBinding = mBinding

    /**
     * 左右内边距
     */
    private var itemPaddingHorizontal : Int = 0

    private var adapter: OStorePagingNavigationAdapter?

    private var itemSize: Point? = null

    /**
     * Copied into the adapter only inside bindDataUp, so a change takes effect on the next bind,
     * not immediately.
     */
    var picInverse : Boolean = false

    /**
     * 绑定的data
     */
    private var dataBean: OStoreDataBean? = null

    /**
     * Also overwritten by every bindData call, and null is a valid value.
     */
    var bindListener: IOStoreCompentBindListener? = null

    init {
        // Inflating with this as parent attaches the layout's views directly under this
        // LinearLayout.
        mBinding = PfHeytapBusinessWidgetLayoutTypePicUpNotWhiteBackBinding.inflate(LayoutInflater.from(context), this)
        itemPaddingHorizontal = context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_navigation_padding_no_white_horizontal)
        adapter = OStorePagingNavigationAdapter(context)
        mBinding.storeNavigationVp.adapter = adapter
        // On each page change, sets the shared ExposureUtil scroll condition to Int.MAX_VALUE and
        // schedules a delayed exposure check on the pager, so items on the new page can be
        // reported.
        mBinding.storeNavigationVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                ExposureUtil.getInstance().scrolledPercentsCondition =
                    ExposureScrolledPercentsCondition(Int.MAX_VALUE.toLong())
                ExposureUtil.getInstance().delayExposure(mBinding.storeNavigationVp)
            }
        })
        // Adapter clicks carry the page position and the item index within it; the index goes into
        // pos.
        adapter?.onItemClickListener = { position, childPosition ->
            mClickAction?.invoke(
                PagingNavigationActionData(512, -1L, position, pos = childPosition)
            )
        }
        // Turns off system force-dark for the background and indicator so their configured colors
        // are not recolored.
        setForceDarkAllowed(false, mBinding.storeNavigationBg, mBinding.storeNavigationIndicator)
        // oldRight - left > 0 skips the first layout, where the old bounds are still zero. For
        // example, a width change from 1080 to 2160 triggers a rebind. The rebind does nothing
        // while dataBean is still null, because bindData returns early.
        addOnLayoutChangeListener { _, left, _, right, _, _, _, oldRight, _ ->
            //只有屏幕宽度发生变化才需要重新计算间距
            if (oldRight - left > 0 && (right - left) != (oldRight - left)) {
                bindData(dataBean, mClickAction, bindListener)
            }
        }
    }

    fun bindData(
        dataBean: OStoreDataBean?,
        mClickAction: ((PagingNavigationActionData) -> Unit)? = null,
        bindListener: IOStoreCompentBindListener? = null
    ) {
        // Returning here also leaves the earlier dataBean and callbacks in place, so a later width
        // change rebinds the previous content.
        if (dataBean == null || dataBean.details.isNullOrEmpty()) {
            return
        }
        mBinding.storeNavigationContainer.bindViewPager(mBinding.storeNavigationVp)
        this.mClickAction = mClickAction
        this.bindListener = bindListener
        // Notifies the listener before any content is rebuilt, passing the pager, fixed codes and
        // the bean id.
        this.bindListener?.onBindView(mBinding.storeNavigationVp,
            8448, -1, dataBean.id.toLong())
        // Stored so the layout listener can rebind with the same callbacks.
        this.dataBean = dataBean
        if (dataBean.headerInfo == null) {
            mBinding.storeNavigationHeader.visibility = View.GONE
        } else {
            mBinding.storeNavigationHeader.visibility = View.VISIBLE
            mBinding.storeNavigationHeader.updateHeaderInfo(dataBean.headerInfo)
        }
        // Runs before bindDataUp, so the background, indicator color and header colors are set
        // before pages are built.
        configThemeStyle(dataBean.styleInfo, dataBean.headerInfo)
        bindDataUp(dataBean)
        // Header clicks pass their own int value, with -1 for the other fields.
        mBinding.storeNavigationHeader.setMClickAction {
            this.mClickAction?.invoke(
                PagingNavigationActionData(it, -1L, -1)
            )
        }
    }

    private fun bindDataUp(bean: OStoreDataBean) {
        // Items per row default to 5 and are clamped to 3..5, so 7 becomes 5 and 2 becomes 3. Rows
        // default to 2 and are at least 1.
        val fieldNumPerLine = (bean.styleInfo?.fieldNumPerLine ?: 5).coerceIn(3, 5)
        val fieldShowLines = (bean.styleInfo?.fieldShowLine ?: 2).coerceAtLeast(1)
        val pageSize = fieldNumPerLine * fieldShowLines
        // For example, 12 details with 5 per row and 2 rows gives pageSize 10 and ceil(1.2) = 2
        // pages.
        val pageCount = ceil((bean.details?.size ?: 0) / pageSize.toFloat()).toInt()
        if (pageCount <= 0) return
        calculateItemSize(max(1, fieldNumPerLine))

        configHeight(fieldShowLines, pageCount)
        configScroll(pageCount)
        // The container intercepts touch events only when there is more than one page to swipe.
        mBinding.storeNavigationContainer.setIsInterCept(pageCount != 1)
        adapter?.picInverse = picInverse
        // details!! relies on the non-empty check in bindData. itemSize was set by
        // calculateItemSize just above, so each chunk gets the current width.
        adapter?.replaceData(pagingNavigationChunkData(false,
            OStorePagingNavigation.TYPE_PIC_UP_NOT_WHITE_BACK,
            pageSize,
            fieldShowLines, fieldNumPerLine, itemSize, bean.details!!, bean.headerInfo, bean.id.toString(), bean.title))
        // The indicator is bound after the data is replaced, so it reads the new page count.
        mBinding.storeNavigationIndicator.bindViewPager2(mBinding.storeNavigationVp)
    }

    private fun calculateItemSize(fieldNumPerLine: Int) {
        // Integer division drops the remainder. For example, a 1080 px screen with 24 px padding
        // per side and 4 per row gives (1080 - 48) / 4 = 258 px per item.
        val width = (DisplayUtil.getScreenWidth(context) - itemPaddingHorizontal * 2) / fieldNumPerLine
        val height = context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_navigation_item_height_up_no_white_icon)
        itemSize = Point(width, height)
    }

    private fun configHeight(fieldShowLines: Int, pageCount: Int) {
        val params = mBinding.storeNavigationContainer.layoutParams
        val indicatorSize = if (pageCount > 1) {
            SizeUtils.dp2px(6f)
        } else 0
        // Example: 2 rows of 200 px items with 2 pages gives 400 px plus 6 dp for the indicator. A
        // single page gets no indicator space.
        params.height = fieldShowLines * (itemSize?.y ?: 0) + indicatorSize
        mBinding.storeNavigationContainer.layoutParams = params
    }

    private fun configScroll(
        pageCount: Int
    ) {
        val canScroll = pageCount > 1
        // The tag is keyed by the string resource id. Its value is the string itself when the
        // pager can scroll, and null otherwise, which clears any earlier tag.
        mBinding.storeNavigationVp.setTag(
            R.string.pf_heytap_business_widget_not_intercept_tag,
            if (canScroll) {
                mBinding.storeNavigationVp.context.getString(
                    R.string.pf_heytap_business_widget_not_intercept_tag
                )
            } else null
        )
        mBinding.storeNavigationIndicator.visibility = if (canScroll) View.VISIBLE else View.GONE
    }

    /**
     * 根据指定的 styleInfo 配置View的展示效果，包括是否有背景颜色、指示器颜色等
     *
     * @param styleInfo OStoreItemStyleInfo对象，可能为null
     */
    private fun configThemeStyle(
        styleInfo: OStoreItemStyleInfo?,
        headerInfo: OStoreHeaderInfo?
    ) {
        var hasBackgroundColor = false
        var hasNormalBackgroundColor = false
        var hasBackgroundImage = false
        var hasIndicatorPageColor = false
        var backgroundColor = ""
        var backgroundImage = ""
        var hasIndicatorColor = false

        if (styleInfo != null) {
            // A style flag counts only when its string is non-blank. The flags stay false when
            // styleInfo is null.
            hasBackgroundColor = !styleInfo.backgroundColor.isBlank()
            hasBackgroundImage = !styleInfo.backgroundPic.isBlank()
            hasIndicatorColor = !styleInfo.indicatorColor.isBlank()
            hasIndicatorPageColor = !styleInfo.indicatorPageColor.isBlank()
            backgroundColor = styleInfo.backgroundColor
            backgroundImage = styleInfo.backgroundPic
        }
        // Dark indicator colors are the default and are overridden below only when indicatorColor
        // is set.
        mBinding.storeNavigationIndicator.setDarkColor(context)
        // Cancels any earlier Glide load into the background, so a previous image cannot remain or
        // arrive after a rebind.
        Glide.with(context).clear(mBinding.storeNavigationBg)

        hasNormalBackgroundColor = hasBackgroundColor

        if (hasNormalBackgroundColor || hasBackgroundImage) {
            mBinding.storeNavigationBg.visibility = View.VISIBLE
        } else {
            mBinding.storeNavigationBg.visibility = View.GONE
        }

        if (styleInfo != null) {
            if (hasIndicatorColor) {
                try {
                    // If the color cannot be applied, the error is reported and the dark default
                    // stays.
                    mBinding.storeNavigationIndicator.setOStoreColor(styleInfo.indicatorColor)
                } catch (e: Exception) {
                    e.reportExceptionEvent()
                }
            }

            if (hasBackgroundImage) {
                // While the image loads, the placeholder shows the background color, with
                // Color.TRANSPARENT passed as the fallback.
                ImageLoader.load(backgroundImage)
                    .placeholder(
                        GradientDrawable()
                            .apply {
                                setColor(parseColorSafely(backgroundColor, Color.TRANSPARENT))
                            }
                    )
                    .into(mBinding.storeNavigationBg)
            } else if (hasBackgroundColor) {
                // 没有背景图时使用背景色填充
                val gradient = GradientDrawable().apply {
                    setColor(parseColorSafely(backgroundColor, Color.TRANSPARENT))
                }
                // The color fill also goes through Glide, so the clear call above also covers it.
                Glide.with(context)
                    .load(gradient)
                    .into(mBinding.storeNavigationBg)
            }
        }
        if (hasBackgroundImage || hasNormalBackgroundColor) {
            // In night mode with a configured background, the header switches to light colors. It
            // also writes a default title color into headerInfo when none is set. This changes the
            // stored bean and so carries into later rebinds.
            if (NearDarkModeUtil.isNightMode(context)) {
                mBinding.storeNavigationHeader.setLightColor()
                if (headerInfo?.colorTitle.isNullOrEmpty()) {
                    headerInfo?.colorTitle = "#D9000000"
                }
            }
        }
    }

    /**
     * Applies the theme text color to both the header title and the "more" label. Any exception is
     * reported rather than thrown.
     */
    override fun onTextColorChanged(textColor: String?) {
       try {
            mBinding.storeNavigationHeader.setTitleColor(textColor)
            mBinding.storeNavigationHeader.setMoreColor(textColor)
        } catch (e: Exception) {
            e.reportExceptionEvent()
        }
    }
}
