/*
 * Shows a banner carousel with an optional header row and background, sized to the screen width
 * and to the first banner picture. The constructor inflates the binding, reads the title sizes and
 * corner radius from XML attributes with dimension resources as fallback, and applies the title
 * sizes to the header. bindData stores the entity, resizes the pager, sets up the header,
 * background and looping, passes the details to the banner view, and then keeps the pager's
 * adapter. Until bindData has run with a non-null entity, refresh, startBanner, the play calls and
 * destroy do nothing, because mData and bannerAdapter are still null.
 */
package com.heytap.store.business.component.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.widget.banner.listener.OnPageChangeListener
import com.heytap.store.business.component.adapter.banner.OStoreBannerViewAdapter
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetCommunityBannerLayoutBinding
import com.heytap.store.business.component.entity.BannerEntity
import com.heytap.store.business.component.listener.IOStoreBannerBindListener
import com.heytap.store.business.component.utils.parseColorSafely
import com.heytap.store.business.component.utils.OStoreImageSizeUtil
import com.heytap.store.business.component.widget.banner.OStoreBannerView
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R

class OStoreCommunityBanner : ConstraintLayout, IOStoreView<PfHeytapBusinessWidgetCommunityBannerLayoutBinding> {
    /**
     * Taken from the pager in bindData with a safe cast, so it stays null if the pager holds an
     * adapter of another type.
     */
    private var bannerAdapter: OStoreBannerViewAdapter? = null
    private var mData: BannerEntity? = null
    private val mBinding: PfHeytapBusinessWidgetCommunityBannerLayoutBinding
    var banner: OStoreBannerView? = null
    private var realCount = 0

    /**
     * Pixel values, since getDimension converts the dimension to pixels.
     */
    private var headTitleSize: Float = 0F
    private var moreTitleSize: Float = 0F
    private var itemCorners: Float = 0F

    override fun getViewBinding(): PfHeytapBusinessWidgetCommunityBannerLayoutBinding = mBinding

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mBinding = PfHeytapBusinessWidgetCommunityBannerLayoutBinding.inflate(
            LayoutInflater.from(
                context
            ), this
        )
        val typedArray = context.obtainStyledAttributes(
            attrs,
            com.platform.usercenter.oplus.member.R.styleable.OStoreCommunityBanner
        )

        // The resource defaults are assigned first, so the fields are set even when typedArray is
        // null.
        headTitleSize = context.resources.getDimension(R.dimen.pf_heytap_business_widget_title_text_size)
        moreTitleSize = context.resources.getDimension(R.dimen.pf_heytap_business_widget_title_text_more_size)
        itemCorners = context.resources.getDimension(R.dimen.pf_heytap_business_widget_base_item_radius)
        if (typedArray != null) {
            headTitleSize = typedArray.getDimension(
                com.platform.usercenter.oplus.member.R.styleable.OStoreCommunityBanner_pf_heytap_business_widget_community_banner_title_size,
                context.resources.getDimension(R.dimen.pf_heytap_business_widget_title_text_size)
            )
            moreTitleSize = typedArray.getDimension(
                com.platform.usercenter.oplus.member.R.styleable.OStoreCommunityBanner_pf_heytap_business_widget_community_banner_more_size,
                context.resources.getDimension(R.dimen.pf_heytap_business_widget_title_text_more_size)
            )
            itemCorners = typedArray.getDimension(
                com.platform.usercenter.oplus.member.R.styleable.OStoreCommunityBanner_pf_heytap_business_widget_community_banner_corners,
                context.resources.getDimension(R.dimen.pf_heytap_business_widget_base_item_radius)
            )
        }
        // Recycling after the reads returns the TypedArray; none of its values are read after this
        // line.
        typedArray?.recycle()

        mBinding?.apply {
            storeBannerIndicator?.setLightColor(context)
            banner = storeBannerViewpager
            // COMPLEX_UNIT_PX is used because the sizes are already pixels; an sp or dp unit would
            // scale them a second time.
            headLayout?.viewBinding?.idLeftTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, headTitleSize)
            headLayout?.viewBinding?.tvMoreTitle2?.setTextSize(TypedValue.COMPLEX_UNIT_PX, moreTitleSize)
        }
    }

    private fun start() {
        // With a null adapter, null == false is false, so auto-scroll does not start before
        // bindData; it also does not start while a video is playing.
        if (bannerAdapter?.videoManager?.isHavePlaying == false) {
            banner?.start()
        }
    }

    fun bindData(
        bannerEntity: BannerEntity?,
        palaceId: Int,
        isLoop: Boolean,
        iOStoreBannerBindListener: IOStoreBannerBindListener? = null,
        clickAction: ((clickPosition: Int, startTime: Long, exposeState: Int) -> Unit)? = null
    ) {
        // A null entity returns early and leaves the previous data, layout and listeners in place.
        if (bannerEntity == null) {
            return
        }

        mData = bannerEntity
        mBinding?.run {
            val paramsBanner: ViewGroup.LayoutParams? = banner?.layoutParams
            val screenWidth =
                DisplayUtil.getScreenWidth(context)
            // An empty or null details list gives a height of 0. Otherwise the height is scaled
            // from the first picture, with twice the content padding passed for the two sides, so
            // a 16px padding is passed as 32.
            val bannerHeight: Int =
                if (bannerEntity.details.isNullOrEmpty()) 0
                else OStoreImageSizeUtil.getImageScaleHeight(
                    bannerEntity.details?.get(0)?.pic,
                    mBinding.root.context.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_base_content_padding) * 2,
                    context = context
                )
            paramsBanner?.height = bannerHeight
            // The width is always the full screen width, whatever the parent offers.
            paramsBanner?.width = screenWidth
            banner?.let {
                it.layoutParams = paramsBanner
            }

            // Applies the requested looping setting on every bind, so a false from a previous
            // bind does not carry over.
            banner?.isAutoLoop = isLoop
            if (bannerEntity.headerInfo == null) {
                headLayout.visibility = View.GONE
            } else {
                headLayout.visibility = View.VISIBLE
                headLayout.updateHeaderInfo(bannerEntity.headerInfo)
                // Header clicks reuse the banner click callback, with -1 passed for both startTime
                // and exposeState.
                headLayout.setMClickAction { clickAction?.invoke(it, -1, -1) }
            }

            // A background picture wins over a background color; blank strings count as absent,
            // and with neither set the background view is hidden.
            if (!bannerEntity.backgroundPic.isNullOrBlank()) {
                storeBannerBackground.visibility = View.VISIBLE
                bannerEntity.backgroundPic?.let { ImageLoader.load(it, storeBannerBackground) }
            } else if (!bannerEntity.backgroundColor.isNullOrBlank()) {
                storeBannerBackground.visibility = View.VISIBLE
                val backgroundColor = bannerEntity?.backgroundColor
                // Clears any picture left from an earlier bind so the solid color shows.
                storeBannerBackground.setImageResource(0)
                storeBannerBackground.setBackgroundColor(
                    backgroundColor.parseColorSafely(Color.TRANSPARENT)
                )
            } else {
                storeBannerBackground.visibility = View.GONE
            }
            // Null details are passed on as an empty list.
            banner?.setData(bannerEntity.details ?: listOf(), storeBannerIndicator, itemCorners, clickAction)
            // Read after setData so it holds whatever adapter the pager has at that point.
            bannerAdapter = banner?.viewPager2?.adapter as? OStoreBannerViewAdapter
            banner?.setMOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionStart: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // The pager position is mapped through getRealPosition before it reaches the
                    // listener; -1 is sent if banner is null.
                    iOStoreBannerBindListener?.onPageChange(banner?.getRealPosition(position) ?: -1)
                }

                override fun onPageScrollStateChanged(position: Int) {
                }
            })
        }
    }


    fun onTextColorChanged(textColor: String?) {
        // Exceptions from applying the color are reported and not rethrown.
        try {
            mBinding?.headLayout?.setTitleColor(textColor)
            mBinding?.headLayout?.setMoreColor(textColor)
        } catch (e: Exception) {
            e.reportExceptionEvent()
        }
    }

    fun refresh() {
        // Skipped until bindData has stored an entity.
        if (mData != null) {
            bannerAdapter?.notifyDataSetChanged()
        }
    }

    private fun stop() {
        banner?.stop()
    }

    fun destroy() {
        // Releases only the video manager; auto-scroll is not stopped here, so stopBanner is a
        // separate call.
        bannerAdapter?.videoManager?.destroy()
    }

    fun reset() {
        banner?.apply {
            // Re-selects the current item without animation.
            this.setCurrentItem(this.currentItem, false)
        }
    }

    fun setDisallowParentInterceptDownEvent(disallow: Boolean) {
        banner?.setDisallowParentInterceptDownEvent(disallow)
    }

    fun startBanner() {
        start()
    }

    fun startPlay() {
        // Passes true to the adapter's status update; nothing happens if no adapter has been
        // captured.
        bannerAdapter?.updateBannerStatus(true)
    }

    fun stopBanner() {
        stop()
    }

    fun stopPlay() {
        // Mirrors startPlay with false.
        bannerAdapter?.updateBannerStatus(false)
    }
}
