package com.platform.usercenter.member.captcha;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.platform.usercenter.support.network.UCURLProvider;

/**
 * Shows the captcha page in a web view; the page answers through the "UCCaptcha" bridge with the
 * token its check gave, or a failure.
 */
public class UCVerifyCaptcha {
    public static final String JS_NAME = "UCCaptcha";
    private static final UCVerifyCaptcha INSTANCE = new UCVerifyCaptcha();

    public interface UCCaptchaVerifyLisenter {
        void onVerifyFail();

        void onVerifySuccess(String token);
    }

    public static UCVerifyCaptcha getVerifyCaptcha() {
        return INSTANCE;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public View getCaptchaView(Context context, String html, int height, UCCaptchaVerifyLisenter listener) {
        WebView webView = new WebView(context);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(webView, listener), JS_NAME);
        webView.loadDataWithBaseURL(UCURLProvider.getUCHTTPSURL(), html, "text/html", "utf-8", null);
        return webView;
    }

    /** The page's calls come on a bridge thread; the listener hears them on the main thread. */
    public static class Bridge {
        private final View view;
        private final UCCaptchaVerifyLisenter listener;

        Bridge(View view, UCCaptchaVerifyLisenter listener) {
            this.view = view;
            this.listener = listener;
        }

        @JavascriptInterface
        public void onSuccess(String token) {
            view.post(() -> listener.onVerifySuccess(token));
        }

        @JavascriptInterface
        public void onFail() {
            view.post(listener::onVerifyFail);
        }
    }
}
