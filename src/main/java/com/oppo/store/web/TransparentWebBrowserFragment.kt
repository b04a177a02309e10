/*
 * Builds the panel's content, a title and close button above a child WebBrowserFragment that
 * receives this fragment's arguments. initView runs from onViewCreated and either reuses a
 * restored child or adds a new one. In transparent mode it hides the title and close button and
 * adds flags to the shared arguments before the child receives them. The close button first calls
 * OnCloseHalfScreen on the child, then the activity's closeAction, and resume and pause are
 * forwarded to the page as visibility changes.
 */
package com.oppo.store.web

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.heytap.store.base.core.fragment.StoreBaseFragment
import com.heytap.store.platform.mvvm.BaseViewModel
import com.heytap.store.platform.tools.FragmentUtils
import com.oneplus.member.R
import com.oppo.store.web.browser.databinding.TransportWebBrowserFragmentBinding
import com.oppo.store.web.viewmodel.EmptyBaseVModel

class TransparentWebBrowserFragment :
    StoreBaseFragment<BaseViewModel, TransportWebBrowserFragmentBinding>() {


    /**
     * Set by the host activity; invoked 50 ms after the close button is tapped, after
     * OnCloseHalfScreen has been called.
     */
    var closeAction: (() -> Unit)? = null

    private fun initView() {
        binding?.apply {
            closeBtn.setOnClickListener {
                webBrowserFragment?.OnCloseHalfScreen()
                closeBtn.postDelayed({
                    closeAction?.invoke()
                }, 50L)
            }

            val restoredFragment =
                childFragmentManager.findFragmentById(R.id.web_container) as? WebBrowserFragment
            val mWebBrowserFragment = restoredFragment ?: WebBrowserFragment()
            webBrowserFragment = mWebBrowserFragment

            // The flags go into this fragment's own Bundle, which is the same object handed to a
            // new child below, so that child sees fullScreenTransparent and showProgressBar.
            if (arguments?.getBoolean("transparent", false) == true) {
                closeBtn?.visibility = View.GONE
                webTitle?.visibility = View.GONE
                container?.setBackgroundColor(Color.TRANSPARENT)
                contentContainer?.setBackgroundColor(Color.TRANSPARENT)
                this@TransparentWebBrowserFragment.arguments?.putBoolean(
                    "fullScreenTransparent",
                    true
                )
                this@TransparentWebBrowserFragment.arguments?.putBoolean(
                    "showProgressBar",
                    false
                )
            }

            // Applied to both new and restored child fragments.
            mWebBrowserFragment.isNoToolbar = true
            if (restoredFragment == null) {
                mWebBrowserFragment.arguments = arguments
                FragmentUtils.add(childFragmentManager, mWebBrowserFragment, R.id.web_container)
            }
        }
        getCacheWebWebView()


    }

    /**
     * Assigned in initView and null before the view exists; while null, the activity's back
     * handling and the visibility callbacks do nothing.
     */
    var webBrowserFragment: WebBrowserFragment? = null

    /**
     * The title comes from c_web_title and is hidden when absent or empty, or in full-screen
     * transparent mode; parse errors leave the title unchanged.
     */
    fun getCacheWebWebView() {
        try {
            var uri = Uri.parse(activity?.intent?.dataString ?: "")
            uri.getQueryParameter("fragment_cache_key")
            var title = uri.getQueryParameter("c_web_title")
            binding?.webTitle?.visibility =
                if (title.isNullOrEmpty() || arguments?.getBoolean("transparent", false) == true) View.GONE else View.VISIBLE
            binding?.webTitle?.text = title ?: ""
        } catch (_: Exception) {

        }
    }

    override val needLoadingView: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.transport_web_browser_fragment
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onPause() {
        super.onPause()
        // Tells the page it is hidden; onResume sends true when it is shown again.
        webBrowserFragment?.callJSVisibleChanged(false);
    }

    override fun onResume() {
        super.onResume()
        webBrowserFragment?.callJSVisibleChanged(true);
    }

    override fun createViewModel(): EmptyBaseVModel {
        return EmptyBaseVModel()
    }

    companion object {
        fun newInstance() = TransparentWebBrowserFragment()
    }
}
