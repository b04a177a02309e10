/*
 * Binds a recommended product into a single-column card and toggles the goods label around the
 * base class's mask view. setContent rebuilds the view model and then takes one of two labelling
 * routes. Product-detail data gets a single name prefix and discount labels, while other data gets
 * tag prefixes and activity labels. The mask opens from the more button: showMaskView hides
 * tvGoodsLabel, and hideMaskView shows it again only when the view model marks the placeholder
 * label visible.
 */
package com.heytap.store.product_support.viewholder

import android.app.Activity
import android.content.Context
import android.view.View
import com.heytap.store.base.core.view.nameprefix.setPrefix
import com.heytap.store.base.core.view.nameprefix.setTagsPrefix
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.product_support.data.RecommendProductCardInfoBean
import com.heytap.store.product_support.databinding.PfProductRecomendOneCardItemBinding
import com.heytap.store.product_support.viewmodel.RecommendCardViewModel
import com.oneplus.member.R

/**
 * 推荐瀑布内容单列卡片
 */
class RecommendOneCardViewHolder(val binding: PfProductRecomendOneCardItemBinding, private var showNoInterested: Boolean = false) : RecommendCardBaseViewHolder(binding.root) {
    override var layoutId = R.layout.pf_product_recommend_one_card_mask_view

    /**
     * One-argument form for callers that cannot use Kotlin default arguments; it leaves
     * showNoInterested false.
     */
    constructor(binding: PfProductRecomendOneCardItemBinding) : this(binding, false)

    init {
        binding.pfProductRecommendCardBtnMore.setOnClickListener {
            showMaskView(it.context)
        }
    }

    override fun hideMaskView() {
        super.hideMaskView()
        // Runs after the base hides the mask and restores the label that showMaskView turned off.
        if (binding.viewModel?.placeholderLabelVis == View.VISIBLE){
            binding.tvGoodsLabel.visibility = View.VISIBLE
        }
    }

    override fun setContent(data: RecommendProductCardInfoBean) {
        super.setContent(data)
        binding.viewModel = RecommendCardViewModel(data, showNoInterested)
        binding.pfProductRecommendCardProductName.maxLines = data.titleMaxLine
        if (data.isProductDetail) {
            setPrefix(binding.pfProductRecommendCardProductName, binding.pfProductRecommendCardProductNameLabel, data.nameLabel, data.title)
            binding.pfProductRecommendCardProductNameLabelLl.visibility = View.GONE
            binding.pfProductRecommendCardLabelLayout.updateLabels(data.discountLabels)
        } else {
            binding.pfProductRecommendCardProductNameLabel.visibility = View.GONE
            // A null activityList is treated as an empty list.
            binding.pfProductRecommendCardLabelLayout.updateNetLabels(data.activityList ?: ArrayList())
            // Posted so that binding.root.width has been measured before the tag prefixes are
            // fitted. Because the screen may close in the meantime, a finishing or destroyed
            // Activity skips the call, while a context that is not an Activity always proceeds.
            binding.root.post {
                val context = binding.pfProductRecommendCardProductNameLabelLl.context
                if (context !is Activity || !context.isFinishing && !context.isDestroyed){
                    setTagsPrefix(binding.pfProductRecommendCardProductName, binding.pfProductRecommendCardProductNameLabelLl, data.namePrefixLabel
                        ?: ArrayList(), data.title, binding.root.width)
                }
            }
        }
        ImageLoader.load(data.picUrl)
            .placeholder(R.drawable.pf_product_product_detail_placeholder_image)
            .into(binding.pfProductRecommendCardProductImage)
        // Applies the new viewModel immediately rather than on the next frame, so a recycled card
        // does not briefly show the previous item's bound values.
        binding.executePendingBindings()
    }

    override fun showMaskView(context: Context) {
        super.showMaskView(context)
        if (binding.tvGoodsLabel.visibility == View.VISIBLE){
            binding.tvGoodsLabel.visibility = View.GONE
        }
    }

}
