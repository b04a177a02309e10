/*
 * Hosts a store web page in a child fragment, with a cart-count badge that opens the cart.
 * newInstance splits the link into a page URL and an optional cart URL and stores both in the
 * arguments bundle. initWebView, onResume and openShopCart read them back from there.
 * onViewCreated builds or reuses the web child, wires clicks, observes the view model's count and
 * requests it. onResume writes page cookies and requests the count again, and a badge tap passes a
 * provider check and a login check before the cart opens.
 */
package com.platform.usercenter.shop

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.heytap.store.base.core.fragment.StoreBaseFragment
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.tools.FragmentUtils
import com.heytap.store.sdk.OStore
import com.heytap.store.usercenter.OStoreUserCenterProxy
import com.heytap.store.usercenter.login.ILoginCallback
import com.oppo.store.web.WebBrowserFragment
import com.oppo.store.web.component.service.IWebService
import com.oppo.store.web.helper.CookieHelper
import com.platform.usercenter.api.iprovider.IPublicCtaProvider
import com.platform.usercenter.shop.common.network.UcCookieHelper
import com.platform.usercenter.shop.databinding.PfWebFragmentLayoutBinding
import com.platform.usercenter.shop.view.CartViewCallback
import com.platform.usercenter.shop.viewmodel.StoreWebViewModel
import com.alibaba.android.arouter.launcher.ARouter

private const val CART_URL = "CART_URL"

private const val URL_KEY = "URL_KEY"

private const val CART_KEY = "carturl="

class StoreWebFragment : StoreBaseFragment<StoreWebViewModel, PfWebFragmentLayoutBinding>() {
    companion object {
        fun newInstance(linkUrl: String): Fragment {
            return StoreWebFragment().apply {
                val bundle = Bundle()
                // The link may carry the cart URL as a "carturl=" query parameter
                if (linkUrl.contains(CART_KEY)) {
                    val split =
                            if (linkUrl.contains("?${CART_KEY}")) linkUrl.split("?${CART_KEY}") else linkUrl.split("&${CART_KEY}")
                    bundle.putString(URL_KEY, split[0])
                    // Only the piece after the first marker is kept, and anything after a second
                    // marker is dropped.
                    bundle.putString(CART_URL, split.getOrNull(1))
                } else {
                    bundle.putString(URL_KEY, linkUrl)
                }
                arguments = bundle
            }
        }
    }

    override val needLoadingView = false
    var webFragment: Fragment? = null
    override fun getLayoutId() = com.oneplus.member.R.layout.pf_web_fragment_layout
    override fun createViewModel() = StoreWebViewModel()
    /**
     * Delegates the back press to the page's script handler, and a child that is not a
     * WebBrowserFragment yields false.
     */
    fun onPressBack(): Boolean {
        return (webFragment as? WebBrowserFragment)?.notifyJsBackEvent() ?: false
    }

    override fun onResume() {
        // Cookies go to the same URL the page loads, using the same fallback as initWebView,
        // before super.onResume runs.
        val url = arguments?.getString(URL_KEY, null)
                ?: "https://store.example/cn/app/category/index"
        CookieHelper().setCookie(url)
        UcCookieHelper.setCookie(url)
        super.onResume()
        requestData()
    }


    /**
     * On first display requestData runs twice, here and in the following onResume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebView()
        initClick()
        initObservable()
        requestData()
    }

    private fun openShopCart() {
        // Only onLoginSuccessed opens the cart, and a failed login leaves the screen unchanged.
        OStoreUserCenterProxy.getInstance().isLogin(true, object : ILoginCallback<String> {
            override fun onLoginSuccessed(info: String) {
                val shopCartUrl = arguments?.getString(CART_URL, null)
                        ?: "https://store.example/cn/app/cart/index"
                OStore.INSTANCE.deepLinkInterpreter(activity, shopCartUrl, null)

            }

            override fun onLoginFailed() {}
        })
    }

    private fun checkCtaAndOpenCart() {
        // Without the provider the tap does nothing.
        val cropService = ARouter.getInstance().build("/cta/provider")
                .navigation() as? IPublicCtaProvider ?: return

        // Any status other than 2 opens the cart at once. Status 2 shows the guide first and opens
        // the cart only when the result is 1.
        if (cropService.getCtaStatus() != 2) {
            openShopCart()
            return
        }

        (activity as? AppCompatActivity)?.let {
            cropService.showCtaFullGuideView(
                    it.supportFragmentManager
            ).observe(activity as AppCompatActivity) { ctaResult: Int ->
                if (ctaResult == 1) {
                   openShopCart()
                }
            }
        }
    }

    private fun initClick() {
        // The badge callback and a plain click listener both lead to the same check.
        binding?.cartCountView?.callback = object : CartViewCallback {
            override fun onClick() {
                checkCtaAndOpenCart()
            }
        }
        binding?.cartCountView?.setOnClickListener { checkCtaAndOpenCart() }
    }


    /**
     * If the host is not an AppCompatActivity, nothing observes the count and the badge never
     * updates.
     */
    private fun initObservable() {
        (activity as? AppCompatActivity)
                ?: return
        /**商城购物车数量*/
        viewModel.storeCartCount.observe(viewLifecycleOwner) {
            // A null count is skipped, so the badge keeps its last value.
            if (it != null) {
                binding?.cartCountView?.setData(it.toLong(), false)
            }
        }
    }

    private fun requestData() {
        OStoreUserCenterProxy.getInstance()
                .isLogin(false, object : ILoginCallback<String> {
                    override fun onLoginSuccessed(info: String) {
                        // The result arrives through storeCartCount, which initObservable
                        // observes.
                        viewModel.getCartCount()
                    }

                    override fun onLoginFailed() {
                        // When logged out the badge shows zero without any request.
                        binding?.cartCountView?.setData(0, false)
                    }
                })
    }

    private fun initWebView() {
        val url = arguments?.getString(URL_KEY, null)
                ?: "https://store.example/cn/app/category/index"
        // A web fragment restored into the container is reused, so a second one is not added.
        webFragment = childFragmentManager.findFragmentById(com.oneplus.member.R.id.pf_web_container_layout)
        // Otherwise, if the web service or the fragment is unavailable, webFragment stays null and
        // onPressBack returns false.
        if (webFragment == null) {
            HTAliasRouter.getInstance().getService(IWebService::class.java)?.let { service ->
                service.createWebFragment(url, false, true)?.let { fragment ->
                    webFragment = fragment
                    FragmentUtils.add(childFragmentManager, fragment, com.oneplus.member.R.id.pf_web_container_layout)
                }
            }
        }
        val shopCartUrl = arguments?.getString(CART_URL, null)
        // With no cart URL or an empty one the badge is hidden, and nothing here shows it again.
        if (shopCartUrl == null || shopCartUrl.isEmpty()) {
            binding?.cartCountView?.visibility = View.GONE
        }
    }

}
