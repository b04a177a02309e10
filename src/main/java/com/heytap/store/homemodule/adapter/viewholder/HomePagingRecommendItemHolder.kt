/*
 * Binds one recommended item: image, title, recommendation reason, price and a no-stock label.
 * Setting itemConfig chooses the title, reason and price colors, and bindData applies them along
 * with the visibility flags from that config. After that, the title color is replaced by one taken
 * from headerInfo or from the night-mode setting.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.heytap.nearx.uikit.utils.NearDarkModeUtil
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.base.widget.view.LoadImageView
import com.heytap.store.base.widget.view.OStoreGoodsLabelView
import com.heytap.store.base.widget.view.PriceTextView
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.data.HomeItemHeaderInfo
import com.heytap.store.homemodule.data.ItemConfig
import com.heytap.store.homemodule.utils.getCurrPrice
import com.heytap.store.homemodule.utils.getCurrencySymbol
import com.heytap.store.homemodule.utils.setNoStockLabel
import com.heytap.store.homemodule.utils.ThemeUtils
import com.oneplus.member.R

class HomePagingRecommendItemHolder(view: View, val isScrollComonent: Boolean = false) : BaseRViewHolder<HomeItemDetail>(view) {

    private val image: LoadImageView = getView(R.id.home_store_navigation_item_image)
    private val title: TextView = getView(R.id.home_store_navigation_item_title)
    private val recommendReason: TextView = getView(R.id.home_store_recommend_item_reason)
    private val price = getView<PriceTextView>(R.id.home_store_recommend_item_price)
    private val tv_goodsLabel=getView<OStoreGoodsLabelView>(R.id.tv_item_goods_label)
    var headerInfo: HomeItemHeaderInfo? = null

    var itemConfig: ItemConfig? = null
        set(value) {
            val titleColor = context.resources.getColor(R.color.pf_home_black_alpha_85)
            val colorReason = context.resources.getColor(R.color.pf_home_black_alpha_55)
            if (value?.showTitle==true){
                this.titleColor = titleColor
                if(value.showReason){
                    this.reasonColor =   colorReason
                    this.priceColor = titleColor
                }else{
                    this.priceColor = if (isScrollComonent) titleColor else colorReason

                }
            }else if (value?.showReason==true){
                this.reasonColor = titleColor
                this.priceColor = if (isScrollComonent) titleColor else colorReason
            }else{
                this.priceColor =   titleColor

            }
            field = value
        }
    var priceColor = Color.BLACK
    var titleColor = Color.BLACK
    var reasonColor = Color.BLACK


    override fun bindData(data: HomeItemDetail) {
        super.bindData(data)
        // Uses picJson whenever it is non-empty and falls back to pic otherwise.
        image.loadUrl(if (data.picJson.isEmpty()) data.pic else data.picJson)
            .autoPlay()
            .intoTarget()
        title.visibility = if (itemConfig?.showTitle == true) View.VISIBLE else View.GONE
        title.text = data.title
        title.setTextColor(titleColor)
        recommendReason.visibility = if (itemConfig?.showReason == true) View.VISIBLE else View.GONE
        val goodsForm = data.goodsForm
        // A null goodsForm or reason becomes empty text, so a reused view does not keep the reason
        // of its previous item.
        recommendReason.text = if (goodsForm?.recommendReason == null) {
            ""
        } else {
            goodsForm.recommendReason
        }
        recommendReason.setTextColor(reasonColor)
        price.visibility = if (itemConfig?.showPrice == true) View.VISIBLE else View.GONE
        price.update(
            getCurrPrice(data),
            priceColor,
            isMinimum = true,
            needAddCurrencySymbol = true,
            currencySymbol = getCurrencySymbol(data)
        )
        val config = headerInfo
        // The title's final color comes from here, not from titleColor: white in night mode and
        // black otherwise, unless colorTitle is non-blank and parses. In that case the parsed
        // color wins, with the mode color as the fallback.
        var colorHeader = if (NearDarkModeUtil.isNightMode(itemView.context)) Color.WHITE else Color.BLACK
        if (!config?.colorTitle.isNullOrBlank()) {
            colorHeader = ThemeUtils.parseColorSafely(config?.colorTitle, colorHeader)
        }
        title.setTextColor(colorHeader)
        // When goodsForm is null, both label arguments are null.
        setNoStockLabel(goodsForm?.noStockType, goodsForm?.noStockStr,tv_goodsLabel)
    }
}
