package com.oppo.store.web.delegate;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.heytap.store.base.core.util.deeplink.DeeplinkHelper;
import com.oppo.store.web.WebBrowserFragment;
import com.oppo.store.web.browser.databinding.FragmentWebBrowserBinding;
import com.oppo.store.web.helper.CookieHelper;
import com.oppo.store.web.viewmodel.WebViewBrowserViewModel;

import java.util.Map;

/**
 * Where a page's link goes: web links load in the page (with the shop's cookies), WeChat pay links
 * open WeChat (the page reloads when the user comes back), other schemes open their app.
 */
public class UrlOverrideDelegate extends Delegate {
    private final CookieHelper cookieHelper;
    private boolean winxinPay;
    private boolean loadCredit;
    private String weixinPayUrl = "";

    public UrlOverrideDelegate(WebBrowserFragment fragment, FragmentWebBrowserBinding binding, WebViewBrowserViewModel viewModel,
                               CookieHelper cookieHelper) {
        super(fragment, binding, viewModel);
        this.cookieHelper = cookieHelper;
    }

    /** True when the link was handled here and the page does not load it. */
    public boolean handleShouldOverrideUrlLoading(WebView webView, String url, Map<String, String> headers) {
        if (url == null || url.isEmpty() || !isAdded()) return true;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // the points' task centre reloads when the user comes back from a task
            loadCredit = url.contains("taskCenter");
            cookieHelper.setCookie(url);
            return false;
        }
        try {
            if (url.startsWith("weixin://")) {
                winxinPay = true;
                weixinPayUrl = url;
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                DeeplinkHelper.INSTANCE.navigation(getActivity(), url, null);
            }
        } catch (Exception ignored) {
            // no app handles the link: the page stays
        }
        return true;
    }

    public boolean isWinxinPay() {
        return winxinPay;
    }

    public void setWinxinPay(boolean winxinPay) {
        this.winxinPay = winxinPay;
    }

    public boolean isLoadCredit() {
        return loadCredit;
    }

    public void setLoadCredit(boolean loadCredit) {
        this.loadCredit = loadCredit;
    }

    /** The last WeChat pay link opened. */
    public String isWeixinPayUrl() {
        return weixinPayUrl;
    }
}
