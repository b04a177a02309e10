/*
 * Rebuilds the whole text in one SpannableStringBuilder on each update and replaces the view's
 * text, so nothing from an earlier call remains. The prefix, symbol and suffix are shrunk to 70%
 * around the full-size price; the former price follows after a space, also at 70%, struck through
 * and in its own colour.
 */
package com.heytap.store.base.widget.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A product's price: prefix, currency symbol and price, suffix, then the former price struck through. */
class PriceTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        setTextColor(Color.parseColor("#F2371D"))
    }

    fun update(
        currPrice: String?,
        priceColor: Int? = null,
        isShowPrevPrice: Boolean? = null,
        prevPrice: String? = null,
        prevPriceColor: Int? = null,
        isMinimum: Boolean? = null,
        needAddCurrencySymbol: Boolean? = null,
        pricePrefix: String? = null,
        currencySymbol: String? = null,
        priceSuffix: String? = null,
    ) {
        // Without priceColor, the colour already set stays: the constructor's default or the one
        // from an earlier call.
        priceColor?.let { setTextColor(it) }
        val text = SpannableStringBuilder()
        if (!pricePrefix.isNullOrEmpty()) small(text, pricePrefix)
        // Skipped when the price already starts with the symbol, e.g. "¥" with "¥99" gives "¥99";
        // a null price still gets the symbol.
        if (!currencySymbol.isNullOrEmpty() && currPrice?.startsWith(currencySymbol) != true) small(text, currencySymbol)
        text.append(currPrice.orEmpty())
        if (!priceSuffix.isNullOrEmpty()) small(text, priceSuffix)
        // A null isShowPrevPrice counts as show; only an explicit false hides the former price.
        if (!prevPrice.isNullOrEmpty() && isShowPrevPrice != false) {
            val start = text.length
            text.append(" ")
            if (!currencySymbol.isNullOrEmpty() && !prevPrice.startsWith(currencySymbol)) text.append(currencySymbol)
            text.append(prevPrice)
            // Starting at start + 1 leaves the separating space unstruck, while the size and
            // colour spans cover the space too.
            text.setSpan(StrikethroughSpan(), start + 1, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(RelativeSizeSpan(0.7f), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(ForegroundColorSpan(prevPriceColor ?: Color.parseColor("#8C000000")), start, text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        this.text = text
    }

    private fun small(text: SpannableStringBuilder, part: String) {
        val start = text.length
        text.append(part)
        text.setSpan(RelativeSizeSpan(0.7f), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
