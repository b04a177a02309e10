/*
 * Opens the store cart page behind a CTA check. checkCtaAndOpenCart opens the cart at once unless
 * the provider's status is 2. At status 2 it shows the full guide and opens the cart only when the
 * guide's LiveData emits 1. openShopCart runs a login check and, on success, passes the given deep
 * link, or a fixed cart URL when it is null, to the store SDK's interpreter. A failed login opens
 * nothing.
 */
package com.platform.usercenter.shop.utils

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.sdk.OStore
import com.heytap.store.usercenter.OStoreUserCenterProxy
import com.heytap.store.usercenter.login.ILoginCallback
import com.platform.usercenter.api.iprovider.IPublicCtaProvider
import com.alibaba.android.arouter.launcher.ARouter

object CartUtil {

    fun checkCtaAndOpenCart(context: Context, cartPageDeeLink: String?) {
        // When no provider is found under the route, the method returns and no cart opens.
        val ctaProvider = ARouter.getInstance().build("/cta/provider").navigation() as IPublicCtaProvider?
            ?: return
        val activity = context as Activity
        // Status 2 means the CTA guide has to be shown before the cart can be opened
        if (ctaProvider.getCtaStatus() != 2) {
            openShopCart(activity, cartPageDeeLink)
            return
        }
        if (activity is AppCompatActivity) {
            // The observer is tied to the activity's lifecycle, so a result is not delivered after
            // the activity is destroyed.
            ctaProvider.showCtaFullGuideView(activity.supportFragmentManager).observe(activity, { t ->
                if (t == 1) {
                    openShopCart(context as Activity, cartPageDeeLink)
                }
            })
        }
    }

    /**
     * 跳转到商城中心购物车
     */
    private fun openShopCart(activity: Activity, cartPageDeeLink: String?) {
        OStoreUserCenterProxy.getInstance().isLogin(true,
                object : ILoginCallback<String> {
                    override fun onLoginSuccessed(param: String) {
                        OStore.INSTANCE.deepLinkInterpreter(
                                activity,
                                cartPageDeeLink ?: "https://store.example/cn/app/cart/index", null
                        )
                    }

                    override fun onLoginFailed() {}
                })
    }
}
