/*
 * Sets up the browser's WebView and sends its page events to three places. initWebView takes the
 * view from the creator delegate, puts it in the layout, sets it up, adds the JavaScript bridge
 * and both clients, and then starts the first load through the fragment's login check. The inner
 * Client and ChromeClient pass each event first to the outside listeners held by the creator, and
 * then update this screen: progress, title, the error view with a retry, file choosers,
 * full-screen video and location prompts. The headers map is filled once and then reused for the
 * first load and for every link the fragment handles.
 */
package com.oppo.store.web.delegate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.oppo.store.web.WebBrowserFragment;
import com.oppo.store.web.browser.databinding.FragmentWebBrowserBinding;
import com.oppo.store.web.component.service.IWebChromeClient;
import com.oppo.store.web.component.service.IWebClient;
import com.oppo.store.web.helper.CookieHelper;
import com.oppo.store.web.jsbridge.javacalljs.JavaCallJs;
import com.oppo.store.web.jsbridge.jscalljava.HeyTapJSInterfaceManager;
import com.oppo.store.web.viewmodel.WebViewBrowserViewModel;
import com.oppo.store.web.widget.ScrollInterceptWebView;
import com.oppo.store.web.WebViewNavigationMaintainer;

import org.json.JSONObject;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the browser's WebView: its settings, the store bridge ({@link HeyTapJSInterfaceManager}),
 * the page events (progress, title, links, errors with a retry, file inputs, full-screen video,
 * location) and the headers every load sends; then loads the page.
 */
public class WebViewSettingDelegate extends Delegate {
    /**
     * The WebView and the outside listeners come from this shared creator, so a listener set on it
     * later still hears events.
     */
    private final WebViewCreatorDelegate creator;
    private ScrollInterceptWebView webView;
    /**
     * Filled in initWebView; the same map goes with the first load and with the links passed to
     * the fragment.
     */
    private final Map<String, String> outHeaders = new HashMap<>();
    private HeyTapJSInterfaceManager heyTapJSInterfaceManager;
    private WebViewNavigationMaintainer webViewNavigationMaintainer;
    /**
     * A location prompt waiting for the user's answer to the permission request; it is cleared
     * once it has been answered.
     */
    private GeolocationPermissions.Callback geolocationCallback;
    private String geolocationOrigin;

    public WebViewSettingDelegate(WebBrowserFragment fragment, FragmentWebBrowserBinding binding, WebViewBrowserViewModel viewModel,
                                  WebViewCreatorDelegate creator) {
        super(fragment, binding, viewModel);
        this.creator = creator;
    }

    public ScrollInterceptWebView getWebView() {
        return webView;
    }

    public Map<String, String> getOutHeaders() {
        return outHeaders;
    }

    public HeyTapJSInterfaceManager getHeyTapJSInterfaceManager() {
        return heyTapJSInterfaceManager;
    }

    public WebViewNavigationMaintainer getWebViewNavigationMaintainer() {
        return webViewNavigationMaintainer;
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public void initWebView(SoftReference<ScrollInterceptWebView> webRef, boolean reserveToolbarHeight, CookieHelper cookieHelper) {
        if (!isAdded()) return;
        WebBrowserFragment fragment = getFragment();
        FragmentWebBrowserBinding binding = getBinding();
        creator.createWebView(getActivity(), webRef);
        webView = creator.getWebView();
        if (webView == null) return;
        // A cached WebView can still sit in an earlier layout, and addView throws for a child that
        // already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) parent.removeView(webView);
        if (binding != null) {
            binding.browserLayout.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (reserveToolbarHeight) {
                // Reserves a 56 dp toolbar as pixels: at a density of 3.0 the page starts 168 px
                // down.
                int toolbar = (int) (56 * getActivity().getResources().getDisplayMetrics().density);
                binding.browserLayout.setPadding(0, toolbar, 0, 0);
            }
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);
        settings.setGeolocationEnabled(true);
        settings.setTextZoom(100);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Appends a marker to the default user agent so servers can tell requests from this app.
        settings.setUserAgentString(settings.getUserAgentString() + " HeyTapStore");
        outHeaders.put("X-Requested-With", getActivity().getPackageName());

        heyTapJSInterfaceManager = new HeyTapJSInterfaceManager(webView, fragment);
        // Pages reach the bridge under the name HeyTapJSInterfaceManager.NAME.
        webView.addJavascriptInterface(heyTapJSInterfaceManager, HeyTapJSInterfaceManager.NAME);
        webViewNavigationMaintainer = new WebViewNavigationMaintainer(fragment, webView);
        webView.setWebViewClient(new Client());
        webView.setWebChromeClient(new ChromeClient());
        // The fragment gets the WebView's touches.
        webView.setOnTouchListener(fragment);
        DelegateManager manager = fragment.getDelegateManager();
        if (manager != null && manager.getScrollDelegate() != null) manager.getScrollDelegate().scrollWebView(webView);
        // The cookie is set before the load so the first request already carries it.
        cookieHelper.setCookie(fragment.getMReceivedUrl());
        fragment.checkLoginBeforeLoadUrl(fragment.getMReceivedUrl(), outHeaders);
    }

    /** The page hears the result of an activity it started through the app. */
    public void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // JSONObject.put throws the checked JSONException, hence the try. The page hears the
            // request and result codes, but not the data intent.
            JSONObject result = new JSONObject().put("requestCode", requestCode).put("resultCode", resultCode);
            JavaCallJs.newInstance(webView, "'onActivityResult'").call(true, result, "0");
        } catch (Exception ignored) {
        }
    }

    /** The answer to the location permission a page's geolocation asked for. */
    public void onFragmentRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only answers with this delegate's request code count, and only while a location prompt
        // is waiting.
        if (requestCode != GEOLOCATION_REQUEST_CODE || geolocationCallback == null) return;
        // The first result decides. An empty array, from a cancelled request, counts as refused.
        boolean granted = grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED;
        // The third argument, false, means the WebView does not keep the choice for the origin, so
        // a later request asks again.
        geolocationCallback.invoke(geolocationOrigin, granted, false);
        geolocationCallback = null;
    }

    /**
     * onFragmentRequestPermissionsResult matches the location answer by this code.
     */
    private static final int GEOLOCATION_REQUEST_CODE = 0x3A3;

    /**
     * Read again on every event, so the listener current at that moment hears it.
     */
    private IWebClient client() {
        return creator.getTempIWebClient();
    }

    private IWebChromeClient chromeClient() {
        return creator.getTempIWebChromeClient();
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The outside listener gets the first chance to claim a link; otherwise the fragment
            // decides. A detached fragment gives false, so the WebView loads the link itself.
            if (client() != null && client().shouldOverrideUrlLoading(view, url)) return true;
            return isAdded() && getFragment().handleShouldOverrideUrlLoading(view, url, outHeaders);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The newer request form goes through the same path as the URL form.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (client() != null) client().onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            if (client() != null) client().onPageCommitVisible(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (client() != null) client().onPageFinished(view, url);
            if (!isAdded()) return;
            // A null URL is stored as "". The progress bar hides and the title is refreshed only
            // while attached.
            getFragment().setCurrentUrl(url == null ? "" : url);
            if (getBinding() != null) getBinding().progressBarBrowser.setVisibility(View.INVISIBLE);
            getFragment().setTitle();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (client() != null) client().onReceivedSslError(view, handler, error);
            // After the outside listener has heard it, the load that hit a certificate error is
            // always cancelled.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors in images, scripts and other subresources are passed over; only a failed main
            // page reaches the listener and the error view.
            if (!request.isForMainFrame()) return;
            if (client() != null) {
                // The error description is a CharSequence and is passed on as a String.
                client().onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
            }
            // the page failed to load: the error view offers a retry
            if (isAdded() && getBinding() != null) {
                getBinding().loadingView.showLoadingFragmentNetworkError(v -> {
                    // The retry shows the loading state again and reloads the same WebView.
                    getBinding().loadingView.showLoadingProcess();
                    view.reload();
                });
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // An outside listener can answer a request with its own response; null falls back to
            // the default, which loads from the network.
            WebResourceResponse response = client() == null ? null : client().shouldInterceptRequest(view, request);
            return response != null ? response : super.shouldInterceptRequest(view, request);
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (chromeClient() != null) chromeClient().onProgressChanged(view, newProgress);
            // The progress runs from 0 to 100 and drives the page's progress bar.
            if (isAdded() && getBinding() != null) getBinding().progressBarBrowser.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (chromeClient() != null) chromeClient().onReceivedTitle(view, title);
            if (isAdded()) getFragment().setReceivedTitle(view, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            if (chromeClient() != null) chromeClient().onReceivedIcon(view, icon);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // New windows open only when the outside listener takes them; false tells the WebView
            // that no window was made.
            return chromeClient() != null && chromeClient().onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // False lets the WebView log the console message the usual way.
            return chromeClient() != null && chromeClient().onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Without a picker, or when detached, false tells the WebView that no chooser is
            // shown.
            if (!isAdded() || getFragment().getSelectImageActivityWrapper() == null) return false;
            return getFragment().getSelectImageActivityWrapper().openFileChooser(filePathCallback, fileChooserParams);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The outside listener hears about the video, and then the video delegate shows it
            // full screen; hiding follows the same order.
            if (chromeClient() != null) chromeClient().onShowCustomView(view, callback);
            DelegateManager manager = getFragment().getDelegateManager();
            if (manager != null && manager.getWebVideoDelegate() != null) manager.getWebVideoDelegate().showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            if (chromeClient() != null) chromeClient().onHideCustomView();
            DelegateManager manager = getFragment().getDelegateManager();
            if (manager != null && manager.getWebVideoDelegate() != null) manager.getWebVideoDelegate().hideCustomView();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (!isAdded()) return;
            // If the location permission is already granted, the origin is allowed at once.
            // Otherwise the prompt is kept until onFragmentRequestPermissionsResult answers it,
            // and a second prompt before then replaces the first.
            if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
            } else {
                geolocationOrigin = origin;
                geolocationCallback = callback;
                getFragment().requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, GEOLOCATION_REQUEST_CODE);
            }
        }
    }
}
