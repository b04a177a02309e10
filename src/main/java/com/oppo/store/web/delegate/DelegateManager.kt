/*
 * Owns one instance of each browser delegate and lets the fragment create or drop them together.
 * initAllDelegate builds seven delegates from the same fragment, binding and model. Some also
 * receive the creator delegate or cookie helper. The menu delegate is built on its own through
 * setMenuDelegate, because it needs the Menu. removeAllDelegate clears every reference at once.
 */
package com.oppo.store.web.delegate

import android.view.Menu
import com.oppo.store.web.WebBrowserFragment
import com.oppo.store.web.browser.databinding.FragmentWebBrowserBinding
import com.oppo.store.web.helper.CookieHelper
import com.oppo.store.web.viewmodel.WebViewBrowserViewModel

class DelegateManager {

    /**
     * Only read by removeAllDelegate, and none of the shown methods assign it.
     */
    var mFragment: WebBrowserFragment? = null

    var webViewSettingDelegate: WebViewSettingDelegate? = null

    var webViewDelegate: WebViewDelegate? = null

    var toolBarDelegate: ToolBarDelegate? = null

    var urlOverrideDelegate: UrlOverrideDelegate? = null

    var scrollDelegate: ScrollDelegate? = null

    var touchEventDelegate: TouchEventDelegate? = null

    var menuDelegate: MenuDelegate? = null

    var webVideoDelegate: WebVideoDelegate? = null

    /**
     * Calling this again replaces every earlier delegate. menuDelegate is left as it was.
     */
    fun initAllDelegate(
        fragment: WebBrowserFragment,
        binding: FragmentWebBrowserBinding?,
        model: WebViewBrowserViewModel?,
        webViewCreatorDelegate: WebViewCreatorDelegate,
        cookieHelper: CookieHelper,
    ) {
        webViewSettingDelegate = WebViewSettingDelegate(fragment, binding, model, webViewCreatorDelegate)
        webViewDelegate = WebViewDelegate(fragment, binding, model, cookieHelper)
        toolBarDelegate = ToolBarDelegate(fragment, binding, model)
        urlOverrideDelegate = UrlOverrideDelegate(fragment, binding, model, cookieHelper)
        scrollDelegate = ScrollDelegate(fragment, binding, model)
        touchEventDelegate = TouchEventDelegate(fragment)
        webVideoDelegate = WebVideoDelegate(fragment, binding, model)
    }

    fun removeAllDelegate() {
        // Returns early only when a fragment is held and it is not added. If mFragment is null,
        // the comparison is null == false, which is false, so clearing goes ahead.
        if (mFragment?.isAdded == false) {
            return
        }
        webViewSettingDelegate = null
        webViewDelegate = null
        toolBarDelegate = null
        urlOverrideDelegate = null
        scrollDelegate = null
        touchEventDelegate = null
        menuDelegate = null
        webVideoDelegate = null
        mFragment = null
    }

    /**
     * Replaces any earlier menu delegate, so only the latest Menu is controlled.
     */
    fun setMenuDelegate(fragment: WebBrowserFragment, menu: Menu) {
        this.menuDelegate = MenuDelegate(fragment, menu)
    }

}
