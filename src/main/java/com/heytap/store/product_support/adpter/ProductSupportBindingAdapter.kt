/*
 * Data-binding adapters that push recommendation card fields into custom store views from layout
 * attributes. Each function guards against null input by returning early, skipping the update or
 * substituting an empty string, so a missing value leaves the view unchanged or blank.
 */
package com.heytap.store.product_support.adpter

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.heytap.store.base.widget.view.OStoreGoodsLabelView
import com.heytap.store.base.widget.view.PriceTextView
import com.heytap.store.base.widget.view.VipDiscountTextView
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.product_support.data.RecommendProductCardInfoBean
import com.heytap.store.product_support.data.VipDiscountsVo
import com.heytap.store.product_support.widget.DiscountLabelLayout
import com.heytap.store.product_support.widget.IconTextView

@BindingAdapter(value = ["iconUrl", "iconText"])
fun IconTextView.bindIcon(url: String?, text: String?) {
    // A null or empty URL falls back to plain text; otherwise a null text becomes an empty string
    // beside the URL icon.
    if (url.isNullOrEmpty()) {
        this.text = text
    } else {
        setRichTextWithUrl(url, text?:"")
    }
}

/**
 * requireAll = false lets either attribute be omitted; a missing colour becomes 0x00000000, a
 * fully transparent placeholder.
 */
@BindingAdapter(value = ["loadImageUrl", "placeHolderColor"], requireAll = false)
fun ImageView.bindImage(url: String?, placeHolderColor: Int?) {
    ImageLoader.load(url ?: "")
        .placeholderColor(placeHolderColor ?: 0x00000000)
        .into(this)
}

@BindingAdapter("bindPlaceholderLabel")
fun OStoreGoodsLabelView.bindPlaceholderLabel(bean: RecommendProductCardInfoBean?) {
    if (bean == null) return
    // Only a placeholder label of type 20 sets text; any other type leaves the label view as it
    // was.
    if (bean.placeholderLabel != null && bean.placeholderLabel?.type == 20) {
        setText(bean.placeholderLabel?.activityInfo)
    }
}

@BindingAdapter("setVipDiscount")
fun VipDiscountTextView.updateDiscount(vo: VipDiscountsVo?) {
    if (vo == null) return
    setVipTip(vo.label ?: "")
    setDiscountTip(vo.price ?: "")
}

@BindingAdapter("setLabels")
fun DiscountLabelLayout.bindLabels(list: List<Pair<Int, String>>?) {
    // A null list keeps the labels already shown.
    list?.let {
        updateLabels(it)
    }
}

@BindingAdapter("updatePriceView")
fun PriceTextView.bindPriceConfig(bean: RecommendProductCardInfoBean?) {
    if (bean == null) return
    val leftPrice = bean.leftPrice
    val rightPrice = bean.rightPrice
    val suffix  = bean.suffix
    // Only left price, right price, prefix and suffix are passed; every other update argument is
    // null.
    update(leftPrice, null, null, rightPrice, null, null, null, bean.prefix, null, suffix)
}
