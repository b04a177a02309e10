/*
 * Opens WebBrowserActivity on the stub server's page and takes the JavaScript bridge the fragment
 * registered on its WebView. Each test calls bridge.invoke directly, as a page would, and reads
 * the answer from the last script the WebView evaluated. That script names the callback and
 * carries a JSON object with code, msg and data. tearDown calls onDestroy on the payment strategy
 * factory's shared instance after every test.
 */
package com.oppo.store.web

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.heytap.store.StoreServer
import com.heytap.store.payment.strategy.PayStrategyFactory
import com.oppo.store.web.jsbridge.jscalljava.HeyTapJSInterfaceManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer

/** A page in the browser calls the store bridge's methods and hears each answer. */
@RunWith(RobolectricTestRunner::class)
class HeyTapBusinessJSInterfaceTest {
    private lateinit var webView: WebView
    private lateinit var bridge: HeyTapJSInterfaceManager
    /**
     * Counts calls so that each callback name is unique within a test.
     */
    private var calls = 0

    @Before
    fun setUp() {
        StoreServer.start()
        val app = RuntimeEnvironment.getApplication()
        // StubServer.start() supplies the base URL of the page that the browser loads.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(StubServer.start() + "web/index"))
            .setClassName(app, WebBrowserActivity::class.java.name)
        val fragment = Robolectric.buildActivity(WebBrowserActivity::class.java, intent).setup().get().mWebBrowserFragment!!
        // The WebView is created asynchronously, so setUp waits for it before reading the bridge.
        StoreServer.idleUntil { fragment.mWebView != null }
        webView = fragment.mWebView!!
        bridge = shadowOf(webView).getJavascriptInterface(HeyTapJSInterfaceManager.NAME) as HeyTapJSInterfaceManager
    }

    @After
    fun tearDown() = PayStrategyFactory.instance.onDestroy()

    /** The page calls [method]; its callback gets {code, msg, data}. */
    private fun call(method: String, data: String): JSONObject {
        // Because the name is unique, as in cb_goPay_3, the wait cannot be satisfied by an earlier
        // answer that is still the last script.
        val callback = "cb_${method}_${++calls}"
        bridge.invoke(method, data, callback)
        // Matching the quoted name avoids a false match on a longer callback name that begins with
        // the same text.
        StoreServer.idleUntil { shadowOf(webView).lastEvaluatedJavascript?.contains("\"$callback\"") == true }
        val script = shadowOf(webView).lastEvaluatedJavascript!!
        assertTrue(script, script.contains("\"$callback\""))
        // The JSON is taken from after the last "](" up to the final character: a script ending in
        // "]({"code":0})" yields {"code":0}.
        return JSONObject(script.substring(script.lastIndexOf("](") + 2, script.length - 1))
    }

    @Test
    fun thePageHearsEachMethodsAnswer() {
        // supportedBridge answers whether the named bridge method exists: true for goPay and false
        // for a name the bridge does not know.
        assertEquals(true, call("supportedBridge", """{"bridge":"goPay"}""").getJSONObject("data").getBoolean("status"))
        assertEquals(false, call("supportedBridge", """{"bridge":"teleport"}""").getJSONObject("data").getBoolean("status"))

        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "COUPON-42"))
        // clipboard returns the text of the primary clip that was set just before.
        assertEquals("COUPON-42", call("clipboard", "{}").getJSONObject("data").getString("text"))

        val fingerprint = call("deviceFingerprint", "{}").getJSONObject("data").getString("fp")
        // Two calls must return the same fingerprint.
        assertEquals(fingerprint, call("deviceFingerprint", "{}").getJSONObject("data").getString("fp"))

        assertEquals(1, call("getLocationStatus", "{}").getJSONObject("data").getInt("status"))

        val headers = call("buildSignHeaders", """{"url":"https://shop/api","type":"get","body":"a=1","header":"{\"k\":\"v\"}"}""")
        // The header object passed in as a string is copied into the answer's data, next to an
        // x-sign of exactly 64 characters.
        assertEquals("v", headers.getJSONObject("data").getString("k"))
        assertTrue(headers.getJSONObject("data").getString("x-sign").length == 64)

        assertEquals(1, call("enablePush", "{}").getJSONObject("data").getInt("enable"))

        val support = call("supportedPayment", """{"payArray":[{"paymentType":"alipay","paymentChannel":"app"},""" +
            """{"paymentType":"wxpay","paymentChannel":"app"}]}""").getJSONObject("data").getJSONArray("payArray")
        assertEquals(true, support.getJSONObject(0).getBoolean("status"))
        // The answer keeps the request's order, so index 0 is alipay (supported) and index 1 is
        // wxpay (not supported).
        assertEquals(false, support.getJSONObject(1).getBoolean("status"))

        // the page's URL named no request to start early
        assertEquals(1, call("bridgeData", """{"tag":"/goods/v1/info"}""").getInt("code"))

        // An unknown method still gets an answer, with code 1.
        assertEquals(1, call("teleport", "{}").getInt("code"))
    }

    @Test
    fun theLoadingDialogOpensAndClosesAsThePageSays() {
        // call() is not used here because the answer to cb_loading arrives only when the dialog
        // closes, not when it opens.
        bridge.invoke("showLoadingDialog", """{"content":"支付中","isCancelable":false}""", "cb_loading")
        StoreServer.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        bridge.invoke("hideLoadingDialog", "{}", "cb_hide")
        StoreServer.idleUntil { !dialog.isShowing }
        assertEquals(false, dialog.isShowing)
        // closing tells the page it was not the user who cancelled
        StoreServer.idleUntil { shadowOf(webView).lastEvaluatedJavascript?.contains("cb_loading") == true }
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("\"canceled\":0"))
    }

    @Test
    fun goPayPaysThroughThePaymentServiceAndTellsThePageTheOrderIsNotPaid() {
        val answer = call("goPay", """{"paymentType":"alipay","serial":"S-page","resultData":"biz_content=order"}""")
        assertEquals(0, answer.getInt("code"))
        // goPay answers with code 0 and status PROC, meaning the order is not yet paid.
        assertEquals("PROC", answer.getJSONObject("data").getString("status"))
    }
}
