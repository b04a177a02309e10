/*
 * Drives the cart icon and its count badge in an action bar binding. The constructor tints the
 * icon for the current dark mode and applies the initial config bean. setData reapplies a later
 * bean, and setCartCount updates the badge. When the bean has a link, the icon is shown and a cart
 * count is requested from the view model. A tap on the icon checks login before opening that link
 * as a deeplink. With a null binding the constructor skips all setup.
 */
package com.heytap.store.splash.helper

import android.app.Activity
import android.content.Context
import android.view.View
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper
import com.heytap.store.entity.HomeConfigDetailBean
import com.heytap.store.splash.databinding.HeytapStoreSdkActionbarBinding
import com.heytap.store.splash.viewmodel.OstoreSdkConfigViewModel
import com.heytap.store.usercenter.OStoreUserCenterProxy
import com.heytap.store.usercenter.login.ILoginCallback
import com.heytap.store.util.ThemeInfo
import com.oneplus.member.R
import statusbar.StatusBarHelper

class CardViewHelper(val context: Context, private val binding: HeytapStoreSdkActionbarBinding?, iconsDetailsBean: HomeConfigDetailBean?, private val viewModel: OstoreSdkConfigViewModel?, private val themeInfo: ThemeInfo? = null) {

    init {
        if (binding != null) {
            // Tinting runs before the bean is applied, so the icon already has its colour when it
            // becomes visible.
            updateCartViews(StatusBarHelper.isDarkMode(context), true)
            updateCartView(iconsDetailsBean)
        }
    }

    // "0" without a theme; the theme's style when it is "1" or "2", otherwise derived from dark mode
    private fun getIconStyle(): String {
        if (themeInfo == null) {
            return "0"
        }

        val isDarkMode = StatusBarHelper.isDarkMode(context.applicationContext)

        if ("2" != themeInfo.iconStyle && "1" != themeInfo.iconStyle) {
            if (isDarkMode) {
                return "2"
            }
            return "1"
        } else {
            return themeInfo.iconStyle
        }
    }

    private fun hideCartView() {
        binding?.ivMessageView?.visibility = View.GONE
        binding?.ivMessageViewTips?.visibility = View.GONE
    }

    private fun updateCartView(bean: HomeConfigDetailBean?) {
        bean?.let { detailBean ->
            if (detailBean.getLink().isNullOrEmpty()) {
                hideCartView()
            } else {
                binding?.ivMessageView?.visibility = View.VISIBLE
                binding?.ivMessageViewTips?.isForceDarkAllowed = false
                viewModel?.getCartMessageCount()
                binding?.ivMessageView?.setOnClickListener(View.OnClickListener {
                    // Passing true asks for a login check. Navigation happens only on success, and
                    // a failed login leaves the tap without effect.
                    OStoreUserCenterProxy.getInstance().isLogin(true, object : ILoginCallback<String> {

                        override fun onLoginSuccessed(result: String) {
                            // This cast requires the context to be an Activity.
                            DeeplinkHelper.navigation(context as Activity, detailBean.link)
                        }

                        override fun onLoginFailed() {
                        }
                    })
                })
            }
        } ?: hideCartView()
    }

    fun setCartCount(count: Int) {
        // A count of 0 or less hides the badge. A count of 150 shows "99+", and 42 shows "42".
        if (count > 0) {
            binding?.ivMessageViewTips?.visibility = View.VISIBLE
            binding?.ivMessageViewTips?.text = if (count > 99) "99+" else count.toString()
        } else {
            binding?.ivMessageViewTips?.visibility = View.GONE
        }
    }

    fun setData(iconsDetailsBean: HomeConfigDetailBean?) {
        updateCartView(iconsDetailsBean)
    }

    fun updateCartViews(colorLight: Boolean, isFind: Boolean = false) {
        // A true colorLight tints the icon white, and false tints it black. The ignore_dark
        // colours are used for both cases.
        binding?.ivMessageView?.setColorFilter(
                context.resources.getColor(
                        if (colorLight)
                            R.color.heytap_base_white_ignore_dark
                        else
                            R.color.heytap_base_black_ignore_dark
                )
        )
    }
}
