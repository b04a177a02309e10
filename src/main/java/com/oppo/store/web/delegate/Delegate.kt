/*
 * Base class for the browser fragment's helpers. It holds the fragment and an optional view
 * binding and view model, and gives subclasses activity access and an attachment check.
 */
package com.oppo.store.web.delegate

import androidx.fragment.app.FragmentActivity
import com.oppo.store.web.WebBrowserFragment
import com.oppo.store.web.browser.databinding.FragmentWebBrowserBinding
import com.oppo.store.web.viewmodel.WebViewBrowserViewModel

abstract class Delegate(val fragment: WebBrowserFragment,
                        val binding: FragmentWebBrowserBinding? = null,
                        val viewModel: WebViewBrowserViewModel? = null) {

    /**
     * Uses requireActivity, so reading this while the fragment is detached throws.
     */
    val activity: FragmentActivity
        get() = fragment.requireActivity()

    fun isAdded(): Boolean {
        return fragment.isAdded
    }

    fun release() {

    }


}
