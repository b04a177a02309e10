/*
 * Bridges a page's pay request to PayTaskHelper.pay and reports each result back to the page's JS
 * callback.
 */
package com.platform.usercenter.credits.widget.webview.old;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.platform.usercenter.credits.util.pay.PayTaskHelper;
import com.platform.usercenter.mcbasic.annotation.Keep;
import com.platform.usercenter.mcbasic.jsbridge.JsCallback;
import com.usercenter.credits.a;

import org.json.JSONObject;

/**
 * 充值终端桥接支持
 */

@Keep
@Deprecated
public class RechargeNativeMethod {
    @Deprecated
    @JavascriptInterface
    public static final void nativePay(WebView webView, JSONObject params, final JsCallback jsCallback, Handler mainThreadHandler) {
        Context context = webView.getContext();
        // The order info comes from a.g on the WebView's context. The page's params go to pay
        // unchanged, and each code, data and message from the pay task is forwarded through
        // JsCallback.invokeJsCallback.
        String orderInfo = a.g(context);
        PayTaskHelper.pay(context, orderInfo, params,
                (code, data, message) -> JsCallback.invokeJsCallback(jsCallback, code, data, message), null);
    }
}
