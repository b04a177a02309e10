/*
 * Shows a carousel of product grid pages in a Banner with a dot indicator. bindingData builds a
 * new ProductLatticeCarouseBannerAadapter for each detail, sizes the banner by grid type, outline
 * and device, and shows the indicator only when there are two or more children. bindBanner adds a
 * page listener that moves the indicator and fades in the selected page. startBanner, stopBanner
 * and reset let the owner drive auto-looping and jump to the current item. The init block casts
 * the item context to AppCompatActivity, so the view must be inflated from such an activity.
 */
package com.heytap.store.business.component.adapter.viewholder

import android.view.View
import android.view.animation.AlphaAnimation

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.widget.banner.Banner
import com.heytap.store.base.widget.banner.listener.OnPageChangeListener
import com.heytap.store.base.widget.recycler.BannerIndicatorView
import com.heytap.store.business.component.adapter.ProductLatticeCarouseBannerAadapter
import com.heytap.store.business.component.entity.ProductLatticeDetail
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.utils.addOutlineProvider
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.business.component.utils.viewpager2.AlphaViewPageTransformer
import com.oneplus.member.R

/**
 * 主推产品布局
 */
class ProductGridCarouselViewHolder(itemView: View, val type: Int, var isFoldWindowPad: Boolean) :
    RecyclerView.ViewHolder(itemView) {
    private val indicator: BannerIndicatorView = itemView.findViewById(R.id.indicator_product)
    private val banner: Banner<ProductLatticeDetail, ProductLatticeCarouseBannerAadapter> =
        itemView.findViewById(R.id.banner)

    /**
     * Auto-looping is turned on once here, and the banner is registered as a lifecycle observer of
     * the hosting activity.
     */
    init {
        indicator.setDarkColor(itemView.context)
        banner.isAutoLoop(true)
        banner.addBannerLifecycleObserver(itemView.context as AppCompatActivity)
    }

    /**
     * Returns without adding a listener when there are fewer than two real pages. Each call adds
     * another OnPageChangeListener without removing earlier ones.
     */
    fun bindBanner() {
        if (banner.realCount < 2) return
        indicator.setDotsCount(banner.realCount)
        banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                indicator.onPageSelected(position)
                // The page view is looked up by position in the ViewPager2's inner RecyclerView.
                // If the cast or the lookup gives null, nothing is animated, and any exception is
                // reported instead of being thrown.
                try {
                    val childAt = (banner.viewPager2.getChildAt(0) as?RecyclerView)?.layoutManager?.findViewByPosition(position)
                    if ((childAt != null)) {
                        // A one-second fade from transparent to opaque on the newly selected page.
                        val animation = AlphaAnimation(0f, 1f).apply {
                            duration = 1000
                        }
                        childAt.startAnimation(animation)
                    }
                } catch (e: Exception) {
                    reportExceptionEvent(e)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    fun bindingData(
        detail: ProductLatticeDetail?,
        withOutline: Boolean,
        clickAction: ((Int, Long, Int) -> Unit)? = null,
        listener: IOStoreCompentBindListener? = null
    ) {
        // A null detail leaves the holder showing whatever it was last bound with.
        if (detail == null) return
        if (withOutline) {
            addOutlineProvider(
                itemView, itemView.context.resources
                    .getDimensionPixelSize(R.dimen.pf_heytap_business_widget_base_item_radius)
            )
        }
        // A missing childDetails list is replaced with an empty list, so the adapter always
        // receives a non-null list.
        val bannerAdapter = ProductLatticeCarouseBannerAadapter(
            detail.gridType,
            withOutline,
            detail.childDetails?: arrayListOf(),
            detail.id,
            detail.sourcePosition,
            isFoldWindowPad
        )
        bannerAdapter.mClickAction = clickAction
        bannerAdapter.mOstoreBindListener = listener
        (banner.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            // If the layout params are not ConstraintLayout.LayoutParams, sizing is skipped. For
            // gridType 4 or 2, a pad gets 180 by 200 dp. A phone gets 184 dp with an outline, or
            // 180 dp without one (180.5 on fold devices). Other types get 278 dp with an outline,
            // or 270 dp (270.5 on fold) without one. For example, gridType 3 with an outline on a
            // phone ends up 278 dp tall.
            when {
                detail.gridType == 4 || detail.gridType == 2 -> {
                    //四宫格 或者六宫格
                   if (isPad(itemView.context)) {
                        //pad是方形样式
                        it.width = DisplayUtil.dip2px(180f)
                        it.height = DisplayUtil.dip2px(200f)
                    } else {
                        if (!withOutline) {
                            it.height =
                                DisplayUtil.dip2px(if (DisplayUtil.isFoldDevice()) 180.5f else 180f)
                        } else {
                            it.height = DisplayUtil.dip2px(184f)
                        }
                    }
                }
                !withOutline -> {
                    //大图
                    it.height = DisplayUtil.dip2px(if (DisplayUtil.isFoldDevice()) 270.5f else 270f)
                }
                else -> {
                    //大图带卡片的
                    it.height = DisplayUtil.dip2px(278f)
                }
            }
        }
        banner.setAdapter(bannerAdapter)

        // The indicator count comes from the detail's child list here, while bindBanner uses
        // banner.realCount.
        banner?.let { banner ->
            if ((detail.childDetails?.size ?: 0) < 2) {
                indicator.visibility = View.GONE
            } else {
                indicator.visibility = View.VISIBLE
                indicator.bindBanner(this.banner)
            }
        }
        // A new AlphaViewPageTransformer is set on every bind.
        banner.viewPager2.setPageTransformer(AlphaViewPageTransformer());
    }

    fun reset() {
        // Re-selects the current item with smooth scrolling off, so the pager jumps without
        // animation.
        banner.viewPager2.setCurrentItem(banner.currentItem, false)
    }

    fun startBanner() {
        banner.start()
    }

    fun stopBanner() {
        banner.stop()
    }
}
