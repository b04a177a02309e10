/*
 * Formats a coupon amount for a TextView and changes the view's text size so the amount fits its
 * current width. Only the size is applied to the view; the returned text is not set on it.
 * formatAmount first sets the largest size. It sends price texts (type 7) and red-style discounts
 * ending in 折 to getFixText, which builds spans with getText and drops the suffix, then the
 * prefix, when the text is too wide. Everything else goes to getOtherText, which shrinks the font
 * when the amount overflows.
 */
package com.heytap.store.homemodule.utils

import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.widget.TextView
import com.heytap.store.base.core.util.DecimalFormatUtils
import com.heytap.store.homemodule.data.coupon.HomeCouponData
import com.oneplus.member.R

object CouponFormatAmoutUtil {


    /**
     * A null view gives an empty string. A view that has not been laid out has width 0, so any
     * non-empty text counts as overflowing.
     */
    fun formatAmount(data: HomeCouponData, amountTv: TextView?, isRedStyle: Boolean = false): CharSequence {
        amountTv ?: return ""

        amountTv.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            amountTv.context.resources.getDimension(
                if (isRedStyle) R.dimen.pf_home_product_sum_red_max_size else R.dimen.pf_home_product_sum_max_size
            )
        )

        val sumLength = amountTv.width

        when {
            //优惠价格的文案
            data.type == 7 -> {
                return getFixText(amountTv, isRedStyle, data)
            }

            // 折扣券
            data.type == 1 && isRedStyle -> {
                if (data.amount.isNotEmpty()) {
                    val lastChar = data.amount[data.amount.length - 1]
                    return if (lastChar.toString() == "折") {
                        // This changes data: "8.5折" becomes amount "8.5 " with suffix "折", drawn
                        // smaller. A later call with the same data no longer ends in 折 and goes to
                        // getOtherText.
                        data.amount = data.amount.substring(0, data.amount.length - 1) + " "
                        data.priceSuffix = lastChar.toString()
                        getFixText(amountTv, true, data)
                    } else {
                        getOtherText(amountTv, data, true, sumLength)
                    }
                }
                return ""
            }

            else -> return getOtherText(amountTv, data, isRedStyle, sumLength)
        }
    }

    /**
     * Red style keeps its maximum size and is never trimmed; otherwise the minimum size is used
     * and parts are dropped while the measured width reaches the view width.
     */
    private fun getFixText(
        amountTv: TextView,
        isRedStyle: Boolean,
        data: HomeCouponData,
    ): SpannableStringBuilder {
        val sumLength = amountTv.width
        getText(amountTv, data, true, true)
        // The size is set before measuring because getText scales its measurements from the view's
        // current text size.
        amountTv.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            amountTv.context.resources.getDimension(
                if (isRedStyle) R.dimen.pf_home_product_sum_red_max_size else R.dimen.pf_home_product_sum_min_size
            )
        )
        var textPair = getText(amountTv, data, true, true)


        if (!isRedStyle) {
            //超出控件宽度时去掉后缀
            if (textPair.second >= sumLength) {
                textPair = getText(amountTv, data, true, false)
                //仍超出时再去掉前缀
                if (textPair.second >= sumLength) {
                    textPair = getText(amountTv, data, false, false)
                }
            }
        }
        return textPair.first
    }

    //按控件宽度调整金额字号
    private fun getOtherText(
        amountTv: TextView,
        data: HomeCouponData,
        isRedStyle: Boolean,
        sumLength: Int,
    ): CharSequence {
        //以￥符号开头
        if (data.amount.matches(Regex("^([¥￥]).*"))) {
            // The currency sign is drawn at 0.6 size and bold. Its width is measured at 0.6 of the
            // text size and the rest at full size, so ￥50 counts as ￥ at 0.6× plus 50. Red type 5
            // always takes the normal size without a width check.
            val text = formatText(data.amount, 0.6f, 0, 1, Typeface.BOLD)
            //测量金额宽度
            val p = Paint()
            p.typeface = Typeface.DEFAULT_BOLD
            p.textSize = amountTv.textSize * 0.6f
            val numberWidth = p.measureText(data.amount.first().toString())
            p.textSize = amountTv.textSize
            val countCoinWorld = p.measureText(data.amount.substring(1))
            when {
                data.type == 5 && isRedStyle -> amountTv.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    amountTv.context.resources.getDimension(R.dimen.pf_home_product_sum_normal_size)
                )
                // When the text is too wide, red style takes the red minimum dimension; otherwise
                // setTextSize(float) applies 18 in sp units.
                numberWidth + countCoinWorld > sumLength -> {
                    //超出控件宽度时缩小字号
                    if (isRedStyle) amountTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        amountTv.context.resources.getDimension(R.dimen.pf_home_product_sum_red_min_size)
                    )
                    else amountTv.setTextSize(18f)
                }
            }
            return text
        }


        // An amount without a leading currency sign is returned as plain text and measured with
        // the view's own paint at the size set by formatAmount.
        val text = data.amount

        when {
            data.type == 5 && isRedStyle -> amountTv.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                amountTv.context.resources.getDimension(R.dimen.pf_home_product_sum_normal_size)
            )
            amountTv.paint.measureText(text) > sumLength -> {
                //超出控件宽度时缩小字号
                amountTv.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    amountTv.context.resources.getDimension(
                        if (isRedStyle) R.dimen.pf_home_product_sum_red_min_size else R.dimen.pf_home_product_sum_min_size
                    )
                )
            }
        }

        return text
    }

    /**
     * Returns the spanned text and its estimated pixel width. A separate bold Paint with -0.05
     * letter spacing is resized for each part to the ratio of its RelativeSizeSpan: 0.53 for
     * prefix and suffix, 0.63 for the currency tag. Types other than 7 and 1 add only prefix and
     * suffix.
     */
    private fun getText(
        textView: TextView,
        data: HomeCouponData,
        isAddPrefix: Boolean,
        isAddPostfix: Boolean,
    ): Pair<SpannableStringBuilder, Float> {
        val text = SpannableStringBuilder()
        var length = 0f
        val p = Paint()
        p.letterSpacing = -0.05f
        p.typeface = Typeface.DEFAULT_BOLD
        //前面的文字
        if (!data.pricePrefix.isNullOrEmpty() && isAddPrefix) {
            text.append(formatText(data.pricePrefix, 0.53f, 0, data.pricePrefix!!.length, Typeface.BOLD))
            p.textSize = textView.textSize * 0.53f
            length += p.measureText(data.pricePrefix)
        }

        when {

            //金额价格
            data.type == 7 -> {
                if (!data.currencyTag.isNullOrEmpty()) {
                    text.append(formatText(data.currencyTag, 0.63f, 0, data.currencyTag!!.length, Typeface.BOLD))
                    p.textSize = textView.textSize * 0.63f
                    length += p.measureText(data.currencyTag!!)
                }

                text.append(DecimalFormatUtils.priceFormat(data.discountFee, false))
                p.textSize = textView.textSize
                length += p.measureText(DecimalFormatUtils.priceFormat(data.discountFee, false))
            }
            data.type == 1 -> {

                text.append(data.amount)
                p.textSize = textView.textSize
                length += p.measureText(data.amount)
            }
        }

        //后面的文字
        if (!data.priceSuffix.isNullOrEmpty() && isAddPostfix) {
            text.append(formatText(data.priceSuffix, 0.53f, 0, data.priceSuffix!!.length, Typeface.BOLD))
            p.textSize = textView.textSize * 0.53f
            length += p.measureText(data.priceSuffix)
        }
        return text to length
    }


    //调整文本大小和样式
    private fun formatText(
        str: String?,
        proportion: Float? = null,
        start: Int = 0,
        end: Int = 1,
        typeface: Int? = null,
    ): SpannableStringBuilder {
        // Applies size and style spans over [start, end); a null proportion or typeface skips that
        // span, and callers pass the full length.
        val spannableString = SpannableStringBuilder(str)
        proportion?.run {
            val sizeSpan = RelativeSizeSpan(this)
            spannableString.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        typeface?.run {
            val styleSpan = StyleSpan(this)
            spannableString.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

}
