package com.platform.usercenter.webview.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.heytap.webpro.core.WebProRouter

/** A member web page: a web view on the link it is given. */
open class UcVipWebExtFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            arguments?.getString(WebProRouter.KEY_URL)?.let { loadUrl(it) }
        }
}
