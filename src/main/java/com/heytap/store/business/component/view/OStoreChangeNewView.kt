/*
 * Renders a trade-in card from one OStoreChangeNewEntity: a product name, a device image, optional
 * price and subsidy lines, and an optional header row. bindData stores the entity and calls
 * onBind. It then wires clicks so that both the header's more action and the card body open a
 * deeplink and report to clickAction, each with its own code. recycleUseScene picks one of two
 * styles. The value 2 moves the background and padding from the root onto the inner card, narrows
 * the header margins and enlarges the header text. Any other value, including null, does the
 * reverse. Navigation only happens when the view's context is an Activity.
 */
package com.heytap.store.business.component.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.heytap.store.base.core.util.deeplink.DeeplinkHelper
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetStoreChangeNewBinding
import com.heytap.store.business.component.entity.OStoreChangeNewEntity
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.ResourcesUtils
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R

class OStoreChangeNewView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IOStoreView<PfHeytapBusinessWidgetStoreChangeNewBinding> {

    private val binding = PfHeytapBusinessWidgetStoreChangeNewBinding.inflate(LayoutInflater.from(context), this)
    private var changeNewData: OStoreChangeNewEntity? = null

    override fun getViewBinding(): PfHeytapBusinessWidgetStoreChangeNewBinding? {
        return binding
    }

    /**
     * The link is passed on unchanged, even when it is null; any context that is not an Activity
     * is skipped silently.
     */
    private fun jumpToOtherPage(link: String?) {
        context?.let {
            if (it is Activity) {
                DeeplinkHelper.navigation(it, link)
            }
        }
    }

    fun bindData(
        changeNewData: OStoreChangeNewEntity?,
        clickAction: ((OStoreChangeNewEntity, Int) -> Unit)? = null,
        onBind: ((OStoreChangeNewEntity) -> Unit)? = null
    ) {

        // A null entity returns early, so the previous content and listeners stay in place.
        if (binding == null || changeNewData == null) return
        this.changeNewData = changeNewData
        onBind?.invoke(changeNewData)
        val headerInfo = changeNewData.headerInfo
        // With no header info the header row is hidden. Its earlier click action is not cleared,
        // but a GONE view receives no taps.
        if (headerInfo == null) {
            binding.headerContainer.visibility = GONE
        } else {
            binding.headerContainer.visibility = VISIBLE
            binding.headerContainer.updateHeaderInfo(headerInfo)
            // moreLink is read from the entity at click time, and code 2 is reported to
            // clickAction.
            binding.headerContainer.mClickAction = {
                jumpToOtherPage(changeNewData.headerInfo?.moreLink)
                clickAction?.invoke(changeNewData, 2)
            }
        }
        // A tap on the card body opens recycleLink and reports code 1.
        binding.cardContainer.setOnClickListener {
            jumpToOtherPage(changeNewData.recycleLink)
            clickAction?.invoke(changeNewData, 1)
        }
        val recycleUseScene = changeNewData.recycleUseScene
        // Both branches set every background, padding, margin and text size they touch. Rebinding
        // with a different scene therefore switches the style fully instead of mixing the two.
        if (recycleUseScene == null || recycleUseScene != 2) {
            binding.root.setBackgroundResource(R.drawable.pf_heytap_business_widget_change_new_bg)
            binding.root.setPadding(
                0,
                SizeUtils.dp2px(6f),
                0,
                SizeUtils.dp2px(6f)
            )
            binding.cardContainer.setPadding(
                0, SizeUtils.dp2px(10f), 0, SizeUtils.dp2px(10f)
            )
            // Resource 0 clears the card background, so only the root's background shows in this
            // style.
            binding.cardContainer.setBackgroundResource(0)
            // The margins are changed in place on the header views' existing ConstraintLayout
            // params. Params of any other type are left untouched.
            binding.headerContainer.getViewBinding()?.idLeftTitle?.layoutParams?.let {
                if (it is ConstraintLayout.LayoutParams) {
                    it.marginStart = SizeUtils.dp2px(16f)
                }
            }
            binding.headerContainer.getViewBinding()?.tvMoreTitle2?.layoutParams?.let {
                if (it is ConstraintLayout.LayoutParams) {
                    it.marginEnd = SizeUtils.dp2px(12f)
                }
            }
            // The sizes are converted from dp to pixels and applied as px, so they do not follow
            // the user's font scale.
            binding.headerContainer.getViewBinding()?.idLeftTitle?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, SizeUtils.dp2px(14f).toFloat()
            )
            binding.headerContainer.getViewBinding()?.tvMoreTitle2?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, SizeUtils.dp2px(11f).toFloat()
            )
        } else {
            binding.cardContainer.setBackgroundResource(R.drawable.pf_heytap_business_widget_change_new_bg)
            binding.cardContainer.setPadding(
                0, SizeUtils.dp2px(16f), 0, SizeUtils.dp2px(16f)
            )
            binding.root.setPadding(
                0,
                0,
                0,
                0
            )
            // Clears the root background, because the inner card carries it in this style.
            binding.root.setBackgroundResource(0)
            binding.headerContainer.getViewBinding()?.idLeftTitle?.layoutParams?.let {
                if (it is ConstraintLayout.LayoutParams) {
                    it.marginStart = SizeUtils.dp2px(8f)
                }
            }
            binding.headerContainer.getViewBinding()?.tvMoreTitle2?.layoutParams?.let {
                if (it is ConstraintLayout.LayoutParams) {
                    it.marginEnd = SizeUtils.dp2px(4f)
                }
            }
            binding.headerContainer.getViewBinding()?.idLeftTitle?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, SizeUtils.dp2px(15f).toFloat()
            )
            binding.headerContainer.getViewBinding()?.tvMoreTitle2?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, SizeUtils.dp2px(12f).toFloat()
            )
        }

        binding.tvTitle.text = changeNewData.productName
        // Only an explicit true shows the current-device tag; null or false hides it.
        binding.tvTakeDevice.visibility = if (changeNewData.currentDevice == true) VISIBLE else GONE
        // Loads with 6dp rounded corners and a placeholder color until the image arrives; a null
        // URL becomes an empty string.
        val load = ImageLoader.load(changeNewData.picUrl ?: "")
            .placeholderColor(R.color.pf_heytap_business_widget_base_card_bg)
            .corners(SizeUtils.dp2px(6f))
        load.into(binding.ivDeviceIcon)
        // The price, currency sign and prefix are shown or hidden together, depending on whether
        // maxSellPrice is empty.
        if (TextUtils.isEmpty(changeNewData.maxSellPrice)) {
            binding.tvPrice.visibility = GONE
            binding.tvPriceSign.visibility = GONE
            binding.tvPricePrefix.visibility = GONE
        } else {
            binding.tvPrice.visibility = VISIBLE
            binding.tvPriceSign.visibility = VISIBLE
            binding.tvPricePrefix.visibility = VISIBLE
            binding.tvPrice.text = changeNewData.maxSellPrice
        }
        // The subsidy line's visibility also follows maxSellPrice, while its text is built from
        // subsidyPrice through a format string resource.
        if (TextUtils.isEmpty(changeNewData.maxSellPrice)) {
            binding.tvPriceSubsidy.visibility = GONE
        } else {
            binding.tvPriceSubsidy.visibility = VISIBLE
            binding.tvPriceSubsidy.text = String.format(
                ResourcesUtils.getString(R.string.pf_heytap_business_widget_recycle_subsidy_desc),
                changeNewData.subsidyPrice
            )
        }
    }
}
