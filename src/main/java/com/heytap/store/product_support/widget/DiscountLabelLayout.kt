/*
 * Shows a card's discount labels in one horizontal row. updateLabels builds a TextView for each
 * (type, text) pair, and updateNetLabels builds a styled view for each server activity; both drop
 * entries with empty text. show replaces the row's children and adds a gap between them. onMeasure
 * then hides the first label that would overflow the width, together with every label after it.
 */
package com.heytap.store.product_support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.heytap.store.platform.tools.SizeUtils
import com.heytap.store.product_support.data.ProductCardActivity

/** A row of a product card's discount labels, each made by [DiscountLabelFactory]; labels that don't fit are left out. */
class DiscountLabelLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
    }

    /** Labels of the shop's activity types: (type, text). */
    fun updateLabels(labels: List<Pair<Int, String>>) {
        // The text is set after the factory builds the label, so it replaces any text the factory
        // gave it.
        show(labels.filter { it.second.isNotEmpty() }.map { (type, text) -> labelOf(type).apply { this.text = text } })
    }

    /** Labels as the server styles them: text, icon, colour and weight. */
    fun updateNetLabels(labels: List<ProductCardActivity>) {
        show(labels.filter { it.activityInfo.isNotEmpty() }.map {
            DiscountLabelFactory.createNetResLabel(context, it.activityInfo, it.logo, it.color, it.level)
        })
    }

    /**
     * TYPE_PRICE_CUT has no branch of its own and, like any unknown type, falls to the price-cut
     * label.
     */
    private fun labelOf(type: Int): TextView = when (type) {
        TYPE_COUPON -> DiscountLabelFactory.createCouponLabel(context)
        TYPE_GIVEAWAY -> DiscountLabelFactory.createGiveawayLabel(context)
        TYPE_INTEREST_FREE -> DiscountLabelFactory.createInterestFreeLabel(context)
        TYPE_NEW_ARRIVAL -> DiscountLabelFactory.createNewArrivalLabel(context)
        TYPE_INVENTORY -> DiscountLabelFactory.createInventoryLabel(context)
        TYPE_LIVE_SELL_POINT -> DiscountLabelFactory.createLiveSellPointLabel(context)
        TYPE_HEYTAP_VIP -> DiscountLabelFactory.createHeytapVipLabel(context)
        TYPE_CREDIT -> DiscountLabelFactory.createCreditLabel(context)
        TYPE_CREDIT_BLACK_CARD -> DiscountLabelFactory.createCreditBlackCardLabel(context)
        TYPE_LOGISTICS -> DiscountLabelFactory.createLogisticsLabel(context)
        else -> DiscountLabelFactory.createPriceCutLabel(context)
    }

    private fun show(labels: List<View>) {
        // Old labels are always removed first. An empty list hides the whole row.
        removeAllViews()
        visibility = if (labels.isEmpty()) GONE else VISIBLE
        labels.forEachIndexed { i, label ->
            val params = (label.layoutParams as? MarginLayoutParams)
                ?: MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Each label after the first gets a 4dp gap before it.
            if (i > 0) params.marginStart = SizeUtils.dp2px(4f)
            // The params are copied into LinearLayout params, which keeps their margins.
            addView(label, LayoutParams(params))
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // a label that would be cut off is hidden, with all after it
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // An unspecified width gives no limit to fit labels into, so every label keeps its
        // visibility.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) return
        var used = paddingStart + paddingEnd
        var overflow = false
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as MarginLayoutParams
            // Margins and padding count too. For example, with a width of 100px, a padding of 0
            // and three 40px labels with 4px gaps, the total runs 40, 84 and then 128, so the
            // third label is hidden.
            used += child.measuredWidth + lp.marginStart + lp.marginEnd
            // Once set, overflow stays true, so a later label that is shorter is hidden as well.
            overflow = overflow || used > width
            child.visibility = if (overflow) GONE else VISIBLE
        }
        // Measures again so the row's size leaves out the labels just hidden.
        if (overflow) super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        /**
         * Label types as updateLabels receives them. labelOf maps each one to a
         * DiscountLabelFactory builder.
         */
        const val TYPE_COUPON = 0
        const val TYPE_PRICE_CUT = 1
        const val TYPE_GIVEAWAY = 2
        const val TYPE_INTEREST_FREE = 3
        const val TYPE_NEW_ARRIVAL = 4
        const val TYPE_INVENTORY = 5
        const val TYPE_LIVE_SELL_POINT = 6
        const val TYPE_HEYTAP_VIP = 7
        const val TYPE_CREDIT = 8
        const val TYPE_CREDIT_BLACK_CARD = 9
        const val TYPE_LOGISTICS = 10
    }
}
