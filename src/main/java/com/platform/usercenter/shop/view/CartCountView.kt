/*
 * A cart button with a count badge. Each click first checks the network, shows a toast and stops
 * when offline, and otherwise forwards to callback. setData stores the count, fills the badge and
 * picks an icon. updateCartCountView picks light or dark resources from the stored count, so
 * mCartCount must be set before it runs.
 */
package com.platform.usercenter.shop.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.heytap.store.base.core.listener.NoFastClickListener
import com.heytap.store.platform.tools.NetworkUtils
import com.heytap.store.platform.tools.ToastUtils
import com.oneplus.member.R
import com.platform.usercenter.shop.databinding.PfShopViewCartCountBinding
import statusbar.StatusBarHelper

class CartCountView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: PfShopViewCartCountBinding? = null
    /**
     * Last count given to setData; updateCartCountView reads it to choose between the icon with
     * goods and the empty icon.
     */
    var mCartCount: Long = 0
    /**
     * Re-read from StatusBarHelper on every setData call, but it only takes effect when force is
     * true.
     */
    var curIsLightStyle = false
    var callback: CartViewCallback? = null

    init {
        val mInflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(mInflater, R.layout.pf_shop_view_cart_count, this, true)
        binding?.ivCartView?.setOnClickListener(object : NoFastClickListener(NoFastClickListener.FAST_CLICK_INTERVAL) {
            override fun onNoFastClick(v: View) {
                if (!NetworkUtils.isAvailable(context)) {
                    ToastUtils.show("请检查网络后重试")
                    return
                }
                callback?.apply { this.onClick() }
            }
        })
    }

    /**
     * Without force the dark icon variants are used whatever the status bar style is. With force,
     * updateCartCountView applies curIsLightStyle. For example, 0 hides the badge, 5 shows "5" and
     * 150 shows "...".
     */
    fun setData(count: Long, force: Boolean = false) {
        binding?.apply {
            curIsLightStyle = StatusBarHelper.isLightStyle(this@CartCountView.context)
            mCartCount = count
            if (mCartCount == 0L) {
                ivCartViewTips.visibility = View.GONE
                if (!force) {
                    ivCartView.setImageResource(R.drawable.widget_nav_bar_cart_icon_dark)
                } else {
                    updateCartCountView(curIsLightStyle)
                }
            } else {
                ivCartViewTips.visibility = View.VISIBLE
                // 99 still shows as "99"; 100 and above show an ellipsis.
                if (mCartCount > 99) {
                    ivCartViewTips.text = "..."
                } else {
                    ivCartViewTips.text = mCartCount.toString()
                }

                if (!force) {
                    ivCartView.setImageResource(R.drawable.widget_nav_bar_cart_icon_goods_dark)
                } else {
                    updateCartCountView(curIsLightStyle)
                }
            }
        }
    }

    fun updateCartCountView(isLightStyle: Boolean) {
        if (binding?.ivCartView != null)
            // Turning off force dark stops the system from recolouring these views, so the light
            // or dark resources chosen below are shown as set.
            binding?.ivCartView?.setForceDarkAllowed(false)
        if (binding?.ivCartViewTips != null)
            binding?.ivCartViewTips?.setForceDarkAllowed(false)
        // Any count above 0 selects the goods icon; 0 or a negative count selects the empty one.
        val iconLight = if (mCartCount > 0) R.drawable.widget_nav_bar_cart_icon_goods_light else R.drawable.widget_nav_bar_cart_icon_light
        val iconDark = if (mCartCount > 0) R.drawable.widget_nav_bar_cart_icon_goods_dark else R.drawable.widget_nav_bar_cart_icon_dark
        binding?.ivCartView?.setImageResource(if (isLightStyle) iconLight else iconDark)
        binding?.ivCartViewTips?.setTextColor(
                if (isLightStyle) ContextCompat.getColorStateList(context, R.color.pf_core_cart_tips_light_color) else ContextCompat.getColorStateList(context, R.color.pf_core_cart_tips_dark_color)
        )

    }
}
