/*
 * Fills a recycler card with one HomeItemDetail product, choosing which views to fill from the
 * span count and the simple or standard style given at construction. bindData passes non-null data
 * to setContent. setContent first resizes the image for simple pad cards, then runs a span- and
 * style-specific sequence of setters for vip discount, restore area, image, title, extend text,
 * labels and price, and always ends with the no-stock label. The price text comes from
 * getCurrPrice, getPrevPrice and getCurrencySymbol, which read only goodsForm fields.
 * setVipDiscount sets the price view's bottom margin from the vip view's visibility, so that
 * visibility must be set in the same pass.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.view.nameprefix.setPrefix
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.base.widget.view.OStoreGoodsLabelView
import com.heytap.store.base.widget.view.PriceTextView
import com.heytap.store.base.widget.view.VipDiscountTextView
import com.heytap.store.business.component.utils.addOutlineProvider
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.data.VipDiscounts
import com.heytap.store.homemodule.utils.setNoStockLabel
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.product_support.widget.DiscountLabelLayout
import com.oneplus.member.R

class ProductCardViewHolder @JvmOverloads constructor(
    itemView: View,
    val itemCount: Int = SPAN_COUNT_TWO,
    private val isSimpleStyle: Boolean = true,
    private val titleMaxLine: Int = 2,
    private val isPad: Boolean = false,
) : BaseRViewHolder<HomeItemDetail>(itemView) {
    private val lagerImageSize: Float by lazy {
        context.resources.getDimension(R.dimen.pf_home_product_card_standard_image_len)
    }
    private val smallImageSize: Float by lazy {
        context.resources.getDimension(R.dimen.pf_home_product_card_simple_image_len)
    }
    /**
     * These views are looked up on first access, so a layout without an id fails only when the
     * setter that uses it runs.
     */
    private val productImage: ImageView by lazy {
        itemView.findViewById(R.id.base_card_product_image)
    }
    private val productName: TextView by lazy {
        itemView.findViewById(R.id.base_card_product_name)
    }

    private val productNameLabel: ImageView by lazy {
        itemView.findViewById(R.id.action_product_title_label)
    }

    private val labelLayout: DiscountLabelLayout by lazy {
        itemView.findViewById(R.id.base_card_label_layout)
    }
    private val priceTextView: PriceTextView by lazy {
        itemView.findViewById(R.id.base_card_price_tv)
    }
    /**
     * Nullable lookups let layouts leave out the vip or goods-label view; setVipDiscount then does
     * nothing, and setNoStockLabel receives null.
     */
    private val vipDiscountView: VipDiscountTextView? by lazy {
        itemView.findViewById(R.id.base_card_vip_discount)
    }
    private val goodsLabelView: OStoreGoodsLabelView? by lazy {
        itemView.findViewById(R.id.tv_goods_label)
    }
    /**
     * Looked up once during construction; a null view makes setExtendInfo or setRestoreArea skip
     * its work entirely.
     */
    private var describeText: TextView? = itemView.findViewById(R.id.base_card_product_describe)

    private val restoreArea: ImageView? = itemView.findViewById(R.id.restore_area)

    var moduleName: String = ""
    var sectionId: String = ""

    companion object {
        const val SPAN_COUNT_ONE = 1
        const val SPAN_COUNT_TWO = 2
        const val SPAN_COUNT_THREE = 3

        // 一行一个item
        const val STYLE_ONE_IN_ROW = 1

        // 一行三个item
        const val STYLE_THREE_IN_ROW = 3

        // 一行两个item(标准型)
        const val STYLE_TWO_IN_ROM_STANDARD = 21

        // 一行两个item(极简型)
        const val STYLE_TWO_IN_ROW_SIMPLE = 20
    }

    init {
        // Gives the card outline the item radius dimension.
        addOutlineProvider(
            itemView, itemView.context.resources.getDimension(R.dimen.pf_home_product_base_item_radius)
        )
    }

    /**
     * description 设置商品图片
     * @param homeItem 数据源
     */
    private fun setProductImage(homeItem: HomeItemDetail) {
        homeItem.apply {
            // An empty pic leaves the image view untouched; no visibility or image change is made
            // here.
            if (!TextUtils.isEmpty(pic)) {
                val imageRequest = ImageLoader.load(pic)
                    .placeholderColor(R.color.pf_home_base_card_bg)
                imageRequest.into(productImage)
                productImage.visibility = View.VISIBLE
            }
        }
    }

    /**
     * description 设置商品名称
     * @param homeItem 数据源
     */
    private fun setProductTitle(homeItem: HomeItemDetail) {
        val imageLabelUrl = homeItem.goodsForm?.nameLabel
        val title = homeItem.title
        productName.maxLines = titleMaxLine
        // The name label image is passed only for standard style with span one or two; for
        // example, simple style or span three passes null, so only the title goes to setPrefix.
        if (imageLabelUrl.isNullOrEmpty()
            || isSimpleStyle
            || (itemCount != SPAN_COUNT_TWO && itemCount != SPAN_COUNT_ONE)
        ) {
            setPrefix(productName, productNameLabel, null, title)
        } else {
            setPrefix(productName, productNameLabel, imageLabelUrl, title)
        }
    }

    private fun setRestoreArea(homeItem: HomeItemDetail) {
        // Only span-two cards touch the restore area, and setContent calls this only on the
        // standard path.
        if (itemCount == SPAN_COUNT_TWO && restoreArea != null) {
            val imageLabelUrl = homeItem.goodsForm?.imageLabel
            restoreArea.also {
                if (imageLabelUrl.isNullOrEmpty()) {
                    it.visibility = View.GONE
                } else {
                    ImageLoader.load(imageLabelUrl, it)
                    it.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * description 商品描述/或设置扩展文字
     * @param homeItem 数据源
     */
    private fun setExtendInfo(homeItem: HomeItemDetail) {
        describeText?.let {
            // There are three outcomes: extend not needed gives GONE; needed but with an empty
            // list or empty first entry gives INVISIBLE, which still takes layout space; otherwise
            // the first entry alone is shown.
            val visible = if (homeItem.goodsForm?.isNeedExtendLayout == true) {
                val extendList = homeItem.goodsForm?.extendList
                if (extendList.isNullOrEmpty() || TextUtils.isEmpty(extendList[0])) {
                    View.INVISIBLE
                } else {
                    it.text = extendList[0]
                    View.VISIBLE
                }
            } else {
                View.GONE
            }
            it.visibility = visible
        }
    }

    /**
     * description 设置商品标签
     * @param homeItem 数据源
     */
    private fun setLabels(homeItem: HomeItemDetail) {
        val activityList = homeItem.goodsForm?.activityList
        val needDiscount = homeItem.goodsForm?.isNeedDiscountLayout == true
        labelLayout.visibility = if (needDiscount) View.VISIBLE else View.GONE
        // Labels are built only while the discount layout is shown. Entries with type -1 are
        // dropped, and a null activityInfo becomes an empty string; for example, types [1, -1, 2]
        // produce two pairs.
        if (labelLayout.visibility != View.GONE) {
            val label = arrayListOf<Pair<Int, String>>()
            for (i in 0 until (activityList?.size ?: 0)) {
                activityList?.get(i)?.also {
                    val pairType = it.type
                    if (pairType != -1) {
                        label.add(pairType to (it.activityInfo ?: ""))
                    }
                }
            }
            labelLayout.updateLabels(label)
        }
    }

    /**
     * description 设置商品价格
     * @param homeItem 数据源
     */
    private fun setPrice(homeItem: HomeItemDetail) {
        // isShowPrevPrice is always true; the previous price disappears because getPrevPrice
        // returns an empty string when it should be hidden.
        priceTextView.update(currPrice = getCurrPrice(homeItem),
            prevPrice = getPrevPrice(homeItem, itemCount),
            isShowPrevPrice = true,
            pricePrefix = homeItem.goodsForm?.pricePrefix ?: "",
            priceSuffix = homeItem.goodsForm?.priceSuffix ?: "",
            currencySymbol = getCurrencySymbol(homeItem))
    }

    /**
     * 设置Vip价格
     * @param vipDiscounts 数据源
     * @param isNeedShowVipLayout 是否加载vip控件
     */
    private fun setVipDiscount(vipDiscounts: VipDiscounts?, isNeedShowVipLayout: Boolean) {
        vipDiscountView?.let {
            // With no discount data, the view is INVISIBLE when the layout must still be reserved
            // and GONE otherwise. With data, it is stacked vertically only for span three.
            if (vipDiscounts == null) {
                if (isNeedShowVipLayout) {
                    it.visibility = View.INVISIBLE
                } else {
                    it.visibility = View.GONE
                }
            } else {
                it.setVertical(itemCount == SPAN_COUNT_THREE)
                it.setVipTip(vipDiscounts.label)
                it.setDiscountTip(vipDiscounts.price)
                it.visibility = View.VISIBLE
            }
            // For spans other than three, the price gets a 4dp bottom margin whenever the vip view
            // occupies space (visible or invisible), and 0 when it is gone.
            if (itemCount != SPAN_COUNT_THREE) {
                (priceTextView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    bottomMargin = if (it.visibility == View.VISIBLE || it.visibility == View.INVISIBLE) {
                        DisplayUtil.dip2px(4f)
                    } else {
                        0
                    }
                }
            }
        }
    }

    /**
     * description 获取当前商品价格
     * @param homeItem 数据源
     */
    private fun getCurrPrice(homeItem: HomeItemDetail): String {
        // 价格显示规则：
        // 1、优先显示 marketPrice 字段值
        // 2、如果 marketPrice 字段值不存在，此时显示 price 字段值
        return when {
            //优先显示 marketPrice 字段值
            !homeItem.goodsForm?.marketPrice.isNullOrEmpty() -> {
                homeItem.goodsForm?.marketPrice ?: ""
            }
            //如果 marketPrice 字段值不存在，此时显示 price 字段值
            !homeItem.goodsForm?.price.isNullOrEmpty() -> {
                homeItem.goodsForm?.price ?: ""
            }
            else -> ""
        }
    }

    /**
     * description 获取当前商品价格的符号
     * @param homeItem 数据源
     */
    private fun getCurrencySymbol(homeItem: HomeItemDetail): String {
        // Returns "¥" when marketPrice is empty or contains an ASCII or full-width question mark;
        // otherwise it returns an empty string. For example, marketPrice "" with price "99" gives
        // "¥" before "99", while marketPrice "From 99" gets no symbol.
        if (homeItem.goodsForm?.marketPrice.isNullOrEmpty() ||
            homeItem.goodsForm?.marketPrice?.contains("?") == true ||
            homeItem.goodsForm?.marketPrice?.contains("？") == true
        ) {
            return "¥"
        }
        return ""
    }

    /**
     * description 获取之前的价格
     * @param bean 数据源
     * @param spanCount 一行显示的数量
     */
    private fun getPrevPrice(bean: HomeItemDetail, spanCount: Int): String {
        // The previous price is hidden whenever marketPrice is set. For span three it is also
        // hidden when a prefix or suffix exists; otherwise it shows whenever originPrice is
        // non-empty. For example, span three with originPrice "199" and prefix "from" returns "".
        val isHide = if (!bean.goodsForm?.marketPrice.isNullOrEmpty()) {
            true
        } else if (spanCount == SPAN_COUNT_THREE) {
            bean.goodsForm?.originPrice.isNullOrEmpty() ||
                    (!bean.goodsForm?.pricePrefix.isNullOrEmpty() || !bean.goodsForm?.priceSuffix.isNullOrEmpty())
        } else {
            bean.goodsForm?.originPrice.isNullOrEmpty()
        }
        return if (!isHide) bean.goodsForm?.originPrice ?: "" else ""
    }

    private fun updateLayoutIfNeeded() {
        // Only simple-style cards reach the pad check; on pad, the image becomes a square with the
        // pad width dimension on each side.
        if (!isSimpleStyle) return
        val width = context.resources.getDimensionPixelSize(R.dimen.pf_home_product_item_pad_width)
        if (isPad) {
            productImage.layoutParams?.width = width
            productImage.layoutParams?.height = width
        }
    }

    fun setContent(homeItemDetail: HomeItemDetail) {
        updateLayoutIfNeeded()
        // Span two simple fills four parts. Span two standard adds vip, restore area and labels.
        // Any other span fills vip, image, title and price.
        when (itemCount) {
            SPAN_COUNT_TWO -> {
                if (isSimpleStyle) {
                    setProductImage(homeItemDetail)
                    setProductTitle(homeItemDetail)
                    setExtendInfo(homeItemDetail)
                    setPrice(homeItemDetail)
                } else {
                    // Vip runs before setPrice so the price margin reflects the vip view's final
                    // visibility.
                    setVipDiscount(
                        homeItemDetail.goodsForm?.vipDiscounts,
                        homeItemDetail.goodsForm?.isNeedShowVipLayout ?: false
                    )
                    setRestoreArea(homeItemDetail)
                    setProductImage(homeItemDetail)
                    setProductTitle(homeItemDetail)
                    setExtendInfo(homeItemDetail)
                    setLabels(homeItemDetail)
                    setPrice(homeItemDetail)
                }
            }
            else -> {
                setVipDiscount(
                    homeItemDetail.goodsForm?.vipDiscounts,
                    homeItemDetail.goodsForm?.isNeedShowVipLayout ?: false
                )
                setProductImage(homeItemDetail)
                setProductTitle(homeItemDetail)
                setPrice(homeItemDetail)
                // Span-three titles get a 25dp top margin when the vip layout is required and 12dp
                // otherwise.
                if (itemCount == SPAN_COUNT_THREE) {
                    (productName.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        if (homeItemDetail.goodsForm?.isNeedShowVipLayout == true) {
                            topMargin = DisplayUtil.dip2px(25f)
                        } else {
                            topMargin = DisplayUtil.dip2px(12f)
                        }
                    }
                }
            }
        }
        // Runs for every span and style, even when goodsForm is null and both arguments are null.
        setNoStockLabel(homeItemDetail.goodsForm?.noStockType, homeItemDetail.goodsForm?.noStockStr, goodsLabelView)
    }

    override fun bindData(data: HomeItemDetail?) {
        // The base class binding runs first. Null data skips setContent, so the views keep
        // whatever the previous bind set.
        super.bindData(data)
        data?.apply {
            setContent(homeItemDetail = this)
        }
    }
}
