/*
 * Binds a recommended product into a two-column card and sizes its image to the picture's aspect
 * ratio. setContent splits on isProductDetail. Detail data gets a single name prefix, the VIP
 * discount row and discount labels. Other data gets activity labels and tag prefixes fitted after
 * layout, with the VIP row hidden. The mask opens from the more button or, when showNoInterested
 * is true, from a long press. showMaskView hides tvGoodsLabel, and hideMaskView restores it only
 * if the view model marks the placeholder label visible.
 */
package com.heytap.store.product_support.viewholder

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.heytap.store.base.core.util.ImageSizeUtil
import com.heytap.store.base.core.view.nameprefix.setPrefix
import com.heytap.store.base.core.view.nameprefix.setTagsPrefix
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.product_support.adpter.updateDiscount
import com.heytap.store.product_support.data.RecommendProductCardInfoBean
import com.heytap.store.product_support.databinding.PfProductRecomendTwoCardItemBinding
import com.heytap.store.product_support.viewmodel.RecommendCardViewModel
import com.oneplus.member.R

/**
 * 推荐瀑布内容双列卡片
 */
class RecommendTwoCardViewHolder(
    val binding: PfProductRecomendTwoCardItemBinding,
    private var showNoInterested: Boolean = false
) : RecommendCardBaseViewHolder(binding.root) {

    override var layoutId = R.layout.pf_product_recommend_two_card_mask_view

    constructor(binding: PfProductRecomendTwoCardItemBinding) : this(binding, false)

    init {
        binding.pfProductRecommendCardBtnMore.setOnClickListener {
            showMaskView(it.context)
        }

        // Returns true in every case, so the long press is consumed even when showNoInterested is
        // false and no mask opens.
        binding.root.setOnLongClickListener {
            if (showNoInterested) {
                showMaskView(it.context)
            }
            true
        }
    }

    override fun hideMaskView() {
        super.hideMaskView()
        if (binding.viewModel?.placeholderLabelVis == View.VISIBLE) {
            binding.tvGoodsLabel.visibility = View.VISIBLE
        }
    }

    override fun setContent(data: RecommendProductCardInfoBean) {
        super.setContent(data)
        binding.viewModel = RecommendCardViewModel(data, showNoInterested)
        binding.pfProductRecommendCardProductName.maxLines = data.titleMaxLine
        if (data.isProductDetail) {
            setPrefix(
                binding.pfProductRecommendCardProductName,
                binding.pfProductRecommendCardProductNameLabel,
                data.nameLabel,
                data.title
            )
            binding.pfProductRecommendCardProductNameLabelLl.visibility = View.GONE
            // The VIP row is visible only for a non-null vipDiscounts, but updateDiscount receives
            // the value either way.
            binding.pfProductRecommendCardVipDiscount.visibility =
                if (data.vipDiscounts != null) View.VISIBLE else View.GONE
            binding.pfProductRecommendCardVipDiscount.updateDiscount(data.vipDiscounts)
            binding.pfProductRecommendCardLabelLayout.updateLabels(data.discountLabels)
        } else {
            binding.pfProductRecommendCardProductNameLabel.visibility = View.GONE
            binding.pfProductRecommendCardVipDiscount.visibility = View.GONE
            binding.pfProductRecommendCardLabelLayout.updateNetLabels(
                data.activityList ?: ArrayList()
            )
            // Deferred until the root has a measured width. It is skipped when the context is an
            // Activity that is finishing or destroyed.
            binding.root.post {
                val context = binding.pfProductRecommendCardProductNameLabelLl.context
                if (context !is Activity || !context.isFinishing && !context.isDestroyed) {
                    setTagsPrefix(
                        binding.pfProductRecommendCardProductName,
                        binding.pfProductRecommendCardProductNameLabelLl,
                        data.namePrefixLabel ?: ArrayList(),
                        data.title,
                        binding.root.width
                    )
                }
            }
        }
        val ratioArray: IntArray = ImageSizeUtil.getImageSize(data.picUrl)
        val params = binding.pfProductRecommendCardProductImage.layoutParams
        if (params is ConstraintLayout.LayoutParams) {
            // The two values from ImageSizeUtil become a ConstraintLayout width:height ratio; for
            // example, [750, 1000] gives "750:1000". If either value is 0, the ratio is left
            // unchanged, which on a recycled holder means the previous item's ratio.
            if (ratioArray[0] != 0 && ratioArray[1] != 0) {
                params.dimensionRatio = ratioArray[0].toString() + ":" + ratioArray[1]
            }
            // Assigning layoutParams again makes the image view request a new layout with the
            // changed ratio. Parameters of any other layout type are left untouched.
            binding.pfProductRecommendCardProductImage.layoutParams = params
        }
        ImageLoader.load(data.picUrl)
            .placeholder(R.drawable.pf_product_product_detail_placeholder_image)
            .into(binding.pfProductRecommendCardProductImage)
        // Forces the pending bindings now, so the recycled card shows this item's values at once.
        binding.executePendingBindings()
    }

    override fun showMaskView(context: Context) {
        super.showMaskView(context)
        if (binding.tvGoodsLabel.visibility == View.VISIBLE) {
            binding.tvGoodsLabel.visibility = View.GONE
        }
    }
}
