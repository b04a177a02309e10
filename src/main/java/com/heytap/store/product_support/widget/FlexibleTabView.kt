/*
 * Shows a feed tab as a title, with a subtitle under it when the subtitle has text. The tab
 * inflates its layout into itself and fills both texts once, at construction.
 */
package com.heytap.store.product_support.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.heytap.store.product_support.databinding.PfProductFlexibleTabViewBinding
import com.oneplus.member.R

/** A feed tab with a title and, when there is one, a subtitle under it. */
class FlexibleTabView(context: Context, title: String, subTitle: String) : LinearLayout(context) {
    /**
     * Passing true attaches the inflated layout to this LinearLayout. The binding is public so
     * callers can restyle the texts.
     */
    val binding: PfProductFlexibleTabViewBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.pf_product_flexible_tab_view, this, true)

    init {
        binding.pfProductFlexibleTabTitle.text = title
        binding.pfProductFlexibleTabSubTitle.text = subTitle
        // An empty subtitle is removed from the layout, so the title stands alone.
        binding.pfProductFlexibleTabSubTitle.visibility = if (subTitle.isEmpty()) GONE else VISIBLE
    }
}
