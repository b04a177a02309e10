/*
 * Binds one home-feed product card. bindData passes the HomeItemDetail to setContent, which fills
 * the image, corner image, title with an optional prefix icon, third line, sale labels, price and
 * stock label. It does this from item fields and mostly from goodsForm. Whether the title wraps,
 * plus whether the third line and the sale labels are shown, decides the price's top margin. A
 * null item leaves every view as it was.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.text.StaticLayout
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

class SingleProductCardViewHolder(view: View) : BaseRViewHolder<HomeItemDetail>(view) {

    private val productImg: ImageView =
        itemView.findViewById(R.id.action_product_img)
    private val productName: TextView =
        itemView.findViewById(R.id.action_product_title)
    private val productNameLabel: ImageView =
        itemView.findViewById(R.id.action_product_title_label)
    private val subTitleTextView: TextView =
        itemView.findViewById(R.id.action_product_sub_title)
    private val restoreArea: ImageView =
        itemView.findViewById(R.id.restore_area)

    private val labelLayout: DiscountLabelLayout =
        itemView.findViewById(R.id.sale_label_area)
    private val priceTextView: PriceTextView =
        itemView.findViewById(R.id.base_card_price_tv)
    /**
     * Looked up lazily on first use, which happens in setVipDiscount on every bind.
     */
    private val vipDiscountView: VipDiscountTextView by lazy {
        itemView.findViewById(R.id.base_card_vip_discount)
    }
    /**
     * Typed as nullable so a missing view reaches setNoStockLabel as null instead of failing here.
     */
    private val goodsLabelView: OStoreGoodsLabelView? by lazy {
        itemView.findViewById(R.id.tv_goods_label)
    }

    /**
     * Rounds the card's corners once per holder, using the home item radius dimension.
     */
    init {
        //圆角
        itemView.addOutlineProvider(itemView.context.resources.getDimension(R.dimen.pf_home_product_base_item_radius))
    }

    override fun bindData(bean: HomeItemDetail?) {
        super.bindData(bean)
        setContent(bean)
    }

    /**
     * Prefers marketPrice, then price, then "". For example, marketPrice "" and price "1999" gives
     * "1999".
     */
    private fun getCurrPrice(bean: HomeItemDetail): String {
        if (!TextUtils.isEmpty(bean.goodsForm?.marketPrice)) {
            bean.goodsForm?.marketPrice?.let {
                return it
            }
        } else if (!TextUtils.isEmpty(bean.goodsForm?.price)) {
            bean.goodsForm?.price?.let {
                return it
            }
        } else {
            return ""
        }
        return ""
    }

    /**
     * Gives "¥" when marketPrice is empty, or when it contains an ASCII or full-width question
     * mark. Any other non-empty marketPrice gets no symbol.
     */
    private fun getCurrencySymbol(bean: HomeItemDetail): String {
        if (TextUtils.isEmpty(bean.goodsForm?.marketPrice)) {
            return "¥"
        }
        if (bean.goodsForm?.marketPrice?.contains("?") == true || bean.goodsForm?.marketPrice?.contains(
                "？"
            ) == true
        ) {
            return "¥"
        }
        return ""
    }

    /**
     * The previous price appears only when marketPrice is null or empty. With marketPrice null and
     * originPrice "2999" this returns "2999". Whenever marketPrice is present it returns "".
     */
    private fun getPrevPrice(bean: HomeItemDetail): String? {
        val originPrice = bean.goodsForm?.marketPrice
        val goodsOriginPrice = bean.goodsForm?.originPrice
        return when {
            originPrice.isNullOrEmpty() && goodsOriginPrice.isNullOrEmpty() -> ""
            originPrice.isNullOrEmpty() -> goodsOriginPrice
            else -> ""
        }
    }

    /**
     * Sets visibility on both branches, so a recycled holder never keeps the previous item's VIP
     * tip.
     */
    private fun setVipDiscount(vipDiscounts: VipDiscounts?) {
        if (vipDiscounts == null) {
            vipDiscountView.visibility = View.GONE
        } else {
            vipDiscountView.setVertical(false)
            vipDiscountView.setVipTip(vipDiscounts.label)
            vipDiscountView.setDiscountTip(vipDiscounts.price)
            vipDiscountView.visibility = View.VISIBLE
        }
    }

    /**
     * 标题是否超出一行
     */
    fun isShowMoreOneLine(tvTitle: TextView): Boolean {
        val text = tvTitle.text.toString()
        if (text == null) {
            return false
        }
        // Measures at a fixed width of 184dp converted to px, not at the view's own width, so the
        // answer does not depend on whether layout has run yet.
        val staticLayout = StaticLayout.Builder.obtain(
            text,
            0,
            text.length,
            tvTitle.paint,
            DisplayUtil.dip2px(184F)
        ).build()
        return staticLayout.lineCount > 1
    }

    fun setContent(item: HomeItemDetail?) {
        item?.let { bean ->
            setVipDiscount(bean.goodsForm?.vipDiscounts)
            // Loads the corner image only when imageLabel is non-empty. Visibility is set on the
            // next line in both cases, so an old image from a recycled bind stays hidden.
            val showRestoreArea = if (bean.goodsForm?.imageLabel.isNullOrEmpty()) {
                false
            } else {
                ImageLoader.load(bean.goodsForm?.imageLabel ?: "", restoreArea)
                true
            }
            restoreArea.visibility = if (showRestoreArea) View.VISIBLE else View.GONE
            ImageLoader.load(bean.pic)
                .placeholderColor(R.color.pf_home_base_card_bg)
                .into(productImg)

            //商品名称：有角标需要布局特殊处理(避免图标显示不全)
            val nameLabel = bean.goodsForm?.nameLabel
            val title = bean.title
            // An empty nameLabel is passed as null, so the empty case and the missing case reach
            // setPrefix the same way.
            setPrefix(
                productName,
                productNameLabel,
                if (nameLabel.isNullOrEmpty()) null else nameLabel,
                title
            )
            // Measured after setPrefix, so it sees whatever text that call leaves in productName.
            var isShowMoreOneLine = isShowMoreOneLine(productName)

            //是否有第三行
            val thirdTitle = bean.goodsForm?.thirdTitle
            // The flag feeds the price-margin choice below, together with isHasSale.
            val isHasThirdTitle = if (thirdTitle.isNullOrEmpty()) {
                subTitleTextView.visibility = View.GONE
                false
            } else {
                subTitleTextView.text = bean.goodsForm?.thirdTitle
                subTitleTextView.visibility = View.VISIBLE
                true
            }

            val labelLists = bean.goodsForm?.activityList
            val isHasSale = if (!labelLists.isNullOrEmpty()) {
                labelLayout.visibility = View.VISIBLE
                true
            } else {
                labelLayout.visibility = View.GONE
                false
            }
            // This matches isHasSale, since the visibility was just set from it. Entries of type
            // -1 are dropped and a null activityInfo becomes "". If every entry is -1, the layout
            // stays visible and gets an empty list.
            if (labelLayout.visibility != View.GONE) {
                val tempLabelLists = mutableListOf<Pair<Int, String>>()
                labelLists?.forEach {
                    if (it.type != -1) {  //跳过类型为-1的标签
                        tempLabelLists.add(Pair(it.type, it.activityInfo ?: ""))
                    }
                }
                labelLayout.updateLabels(tempLabelLists)
            }

            //根据标题行数、第三行和营销标签调整价格的上边距
            val priceParams = priceTextView.layoutParams as? ConstraintLayout.LayoutParams
            // Margins in dp as wrapped/single-line title: neither extra row gives 40/60, both give
            // 12/20, exactly one gives 20/40. For example, a two-line title with a third line and
            // no sale gives 20dp. If the params are not ConstraintLayout params, the safe cast
            // yields null and nothing changes.
            priceParams?.topMargin = if (!isHasThirdTitle && !isHasSale) {
                //没有商品第三行 没有营销
                if (isShowMoreOneLine) DisplayUtil.dip2px(40f) else DisplayUtil.dip2px(60f)

            } else if (isHasThirdTitle && isHasSale) {
                //有商品第三行 有营销
                if (isShowMoreOneLine) DisplayUtil.dip2px(12f) else DisplayUtil.dip2px(20f)

            } else {
                //有商品第三行 没有营销  或者 没有商品第三行 有营销
                if (isShowMoreOneLine) DisplayUtil.dip2px(20f) else DisplayUtil.dip2px(40f)
            }

            // 原价，折扣，设置显示的内容
            val currPrice = getCurrPrice(bean)
            val prevPrice = getPrevPrice(bean)
            val prefixPrice = bean.goodsForm?.pricePrefix ?: ""
            val suffixPrice = bean.goodsForm?.priceSuffix ?: ""
            val currSymbol = getCurrencySymbol(bean)
            // isShowPrevPrice is always true, even though prevPrice is "" whenever marketPrice is
            // set.
            priceTextView.update(
                currPrice = currPrice,
                prevPrice = prevPrice,
                isShowPrevPrice = true,
                pricePrefix = prefixPrice,
                currencySymbol = currSymbol,
                priceSuffix = suffixPrice
            )

            val noStockType = bean.goodsForm?.noStockType
            val noStockStr = bean.goodsForm?.noStockStr
            // The stock type and text go straight to setNoStockLabel, which handles the nullable
            // goodsLabelView.
            setNoStockLabel(noStockType, noStockStr, goodsLabelView)
        }
    }
}
