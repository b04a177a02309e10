/*
 * Plays a page's full-screen video outside the page and brings it back. showCustomView puts the
 * video on the activity's decor view over everything, hides the page content and turns the screen
 * to landscape. hideCustomView undoes those steps and then tells the WebView the video is gone.
 * Both share the shown view, its callback and the saved orientation.
 */
package com.oppo.store.web.delegate

import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import com.oppo.store.web.WebBrowserFragment
import com.oppo.store.web.browser.databinding.FragmentWebBrowserBinding
import com.oppo.store.web.viewmodel.WebViewBrowserViewModel

/** A page's video in full screen: shown over the activity in landscape, and back into the page when it ends. */
class WebVideoDelegate(fragment: WebBrowserFragment, binding: FragmentWebBrowserBinding?, viewModel: WebViewBrowserViewModel?) :
    Delegate(fragment, binding, viewModel) {
    private var customView: View? = null
    private var callback: WebChromeClient.CustomViewCallback? = null
    /**
     * hideCustomView puts this orientation back; it stays UNSPECIFIED until a video is shown.
     */
    private var orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    fun showCustomView(view: View?, customViewCallback: WebChromeClient.CustomViewCallback?) {
        if (view == null || !isAdded()) return
        // A second video while one is showing is refused: its own callback hears that it was
        // hidden, and the first video stays.
        if (customView != null) {
            customViewCallback?.onCustomViewHidden()
            return
        }
        customView = view
        callback = customViewCallback
        orientation = activity.requestedOrientation
        (activity.window.decorView as ViewGroup).addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // INVISIBLE, not GONE, so the page keeps its layout under the video.
        binding?.rlContent?.visibility = View.INVISIBLE
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    fun hideCustomView() {
        val view = customView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        customView = null
        binding?.rlContent?.visibility = View.VISIBLE
        // The orientation goes back only while the fragment is attached, but the callback below
        // runs in any case so that the WebView leaves full screen.
        if (isAdded()) activity.requestedOrientation = orientation
        callback?.onCustomViewHidden()
        callback = null
    }
}
