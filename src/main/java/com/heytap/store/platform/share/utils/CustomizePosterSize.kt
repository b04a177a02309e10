@file:JvmName("CustomizePosterSize")
package com.heytap.store.platform.share.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R

// A customized poster's card has the product poster's size; cards stand CARD_GAP_DP apart.
private const val CARD_GAP_DP = 12f

/** The pager spans the dialog's width, with the cards beside the current one showing at its sides. */
fun setCustomizePosterSize(context: Context, posterView: View?, viewPager2: ViewPager2?) {
    val frame = posterView?.parent as? View ?: return
    frame.layoutParams = frame.layoutParams.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
    val card = context.resources.getDimensionPixelSize(R.dimen.product_detail_poster_poster_width)
    val side = (DisplayUtil.getScreenWidth(context) - card - SizeUtils.dp2px(CARD_GAP_DP)) / 2
    (viewPager2?.getChildAt(0) as? RecyclerView)?.apply {
        setPadding(side.coerceAtLeast(0), 0, side.coerceAtLeast(0), 0)
        clipToPadding = false
    }
}

/** Half the gap on each side of a card's page. */
fun setCustomizePosterItemPadding(context: Context, view: View) {
    val half = (CARD_GAP_DP / 2 * context.resources.displayMetrics.density).toInt()
    view.setPadding(half, 0, half, 0)
}

/** The card (customize_test) of a page at the poster's size. */
fun setCustomizePosterItemSize(itemView: View) {
    val card = itemView.findViewById<View>(R.id.customize_test) ?: return
    card.layoutParams = card.layoutParams.apply {
        width = card.resources.getDimensionPixelSize(R.dimen.product_detail_poster_poster_width)
        height = card.resources.getDimensionPixelSize(R.dimen.product_detail_poster_poster_height)
    }
}
