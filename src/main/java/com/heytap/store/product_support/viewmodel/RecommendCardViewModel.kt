package com.heytap.store.product_support.viewmodel

import android.view.View
import com.heytap.store.product_support.data.RecommendProductCardInfoBean

/** What a product card's layout binds: its title, slogan, placeholder label and "more" button. */
class RecommendCardViewModel(val data: RecommendProductCardInfoBean, showNoInterested: Boolean) {
    val title: String = data.title
    val secondTitle: String = data.secondTitle
    val secondTitleVis: Int = if (data.showSecondTitle && data.secondTitle.isNotEmpty()) View.VISIBLE else View.GONE
    /** Only a type-20 placeholder label shows (as bindPlaceholderLabel sets it). */
    val placeholderLabelVis: Int = if (data.placeholderLabel?.type == 20) View.VISIBLE else View.GONE
    val moreVis: Int = if (showNoInterested) View.VISIBLE else View.GONE
}
