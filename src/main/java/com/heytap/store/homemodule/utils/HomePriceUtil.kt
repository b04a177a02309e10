/*
 * Chooses the price strings and currency symbol for home goods cards from a goods form or a
 * business detail. marketPrice takes priority over price. The previous price appears only when
 * marketPrice is empty and originPrice is not. The ¥ symbol appears when marketPrice is empty or
 * contains an ASCII or full-width question mark.
 */
package com.heytap.store.homemodule.utils

import android.text.TextUtils
import com.heytap.store.base.widget.view.PriceTextView
import com.heytap.store.homemodule.data.BusinessDetail
import com.heytap.store.homemodule.data.HomeItemDetail

fun getCurrPrice(bean: HomeItemDetail): String {
return if (bean.goodsForm?.marketPrice.isNullOrEmpty()) {
if (bean.goodsForm?.price.isNullOrEmpty()) {
""
} else {
bean.goodsForm?.price ?: return ""
}
} else {
bean.goodsForm?.marketPrice ?: return ""
}
}

fun getCurrencySymbol(bean: HomeItemDetail): String {
return if (TextUtils.isEmpty(bean.goodsForm?.marketPrice)) {
"¥"
} else {
val marketPrice: String? = bean.goodsForm?.marketPrice;
if(marketPrice != null && ( marketPrice.contains("？") || marketPrice.contains("?"))){
"¥"
}else{
""
}
}

}

fun getPrevPrice(bean: HomeItemDetail): String {
return if (TextUtils.isEmpty(bean.goodsForm?.marketPrice) && !TextUtils.isEmpty(bean.goodsForm?.originPrice)) {
bean.goodsForm?.originPrice ?: ""
} else {
""
}
}

fun setPriceForOnHalfCard(detail: BusinessDetail?, priceTextView: PriceTextView) {
detail?.run {
// A non-empty text takes the place of the price and hides both the previous price and the symbol.
priceTextView.update(
currPrice = if(text.isEmpty())detail.price else text,
isShowPrevPrice = text.isEmpty(),
prevPrice = if (text.isEmpty())detail.originalPrice else "",
currencySymbol = if (text.isEmpty())"¥" else ""
)
}
}
