package com.heytap.store.business.component.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.widget.view.OStoreGoodsLabelView
import com.heytap.store.base.widget.view.PriceTextView
import com.heytap.store.business.component.entity.ProductLatticeDetail
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.utils.addOutlineProvider
import com.heytap.store.business.component.utils.getCurrencySymbol
import com.heytap.store.business.component.widget.ProductLatticeLoaddingView
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R

/**
 * One product card of the lattice: background, picture, title, subtitle, price and label. A card of a grid
 * ([isHaveGrid]) stands alone with rounded corners unless it is a page of a carousel ([isBanner]), whose banner
 * rounds itself. Binding reports the card (type 2, its id) to the bind listener; a click reports type 2 with its id.
 */
open class BaseProductGridViewHolder @JvmOverloads constructor(
    itemView: View,
    val isHaveGrid: Boolean = true,
    val isBanner: Boolean = false
) : RecyclerView.ViewHolder(itemView) {

    init {
        if (isHaveGrid && !isBanner) {
            itemView.addOutlineProvider(itemView.resources.getDimension(R.dimen.pf_heytap_business_widget_base_item_radius))
        }
    }

    fun bindData(
        itemView: View,
        data: ProductLatticeDetail?,
        position: Int,
        sourcePosition: Int = 0,
        itemClick: ((Int, Long, Int) -> Unit)? = null,
        onOstoreCompentBindListener: IOStoreCompentBindListener? = null
    ) {
        val bgImg = itemView.findViewById<ProductLatticeLoaddingView>(R.id.product_grid_bg_img)
        val productImg = itemView.findViewById<ImageView>(R.id.product_grid_product_img)
        val titleView = itemView.findViewById<TextView>(R.id.product_grid_title)
        val subtitleView = itemView.findViewById<TextView>(R.id.product_grid_subtitle)
        val priceView = itemView.findViewById<PriceTextView>(R.id.product_grid_price)
        val labelView = itemView.findViewById<OStoreGoodsLabelView>(R.id.tv_goods_label)
        // a recycled card shows nothing of its last product
        productImg.setImageDrawable(null)
        priceView.visibility = View.GONE
        labelView.visibility = View.GONE
        if (data == null) {
            bgImg.load(null)
            return
        }
        bgImg.load(if (!data.backgroundPicJson.isNullOrEmpty()) data.backgroundPicJson else data.backgroundPic)
        data.pic?.takeIf { it.isNotEmpty() }?.let { ImageLoader.load(it, productImg) }
        titleView.text = data.title
        subtitleView.text = data.secondTitle
        data.goodsForm?.let { form ->
            val price = if (!form.marketPrice.isNullOrEmpty()) form.marketPrice else form.price
            if (!price.isNullOrEmpty()) {
                priceView.update(currPrice = price, currencySymbol = getCurrencySymbol(form))
                priceView.visibility = View.VISIBLE
            }
        }
        data.labelDetailsInfo?.name?.takeIf { it.isNotEmpty() }?.let {
            labelView.text = it
            labelView.visibility = View.VISIBLE
        }
        onOstoreCompentBindListener?.onBindView(itemView, 2, position, data.id, data)
        itemView.setOnClickListener { itemClick?.invoke(2, data.id, position) }
    }
}
