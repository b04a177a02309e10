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
import stub.server.StubServer

/** J39: a page in the browser calls the store bridge's methods and hears each answer. */
@RunWith(RobolectricTestRunner::class)
class HeyTapBusinessJSInterfaceTest {
    private lateinit var webView: WebView
    private lateinit var bridge: HeyTapJSInterfaceManager
    private var calls = 0

    @Before
    fun setUp() {
        StoreServer.start()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(StubServer.start() + "web/index"))
            .setClassName(app, WebBrowserActivity::class.java.name)
        val fragment = Robolectric.buildActivity(WebBrowserActivity::class.java, intent).setup().get().mWebBrowserFragment!!
        StoreServer.idleUntil { fragment.mWebView != null }
        webView = fragment.mWebView!!
        bridge = shadowOf(webView).getJavascriptInterface(HeyTapJSInterfaceManager.NAME) as HeyTapJSInterfaceManager
    }

    @After
    fun tearDown() = PayStrategyFactory.instance.onDestroy()

    /** The page calls [method]; its callback gets {code, msg, data}. */
    private fun call(method: String, data: String): JSONObject {
        val callback = "cb_${method}_${++calls}"
        bridge.invoke(method, data, callback)
        StoreServer.idleUntil { shadowOf(webView).lastEvaluatedJavascript?.contains("\"$callback\"") == true }
        val script = shadowOf(webView).lastEvaluatedJavascript!!
        assertTrue(script, script.contains("\"$callback\""))
        return JSONObject(script.substring(script.lastIndexOf("](") + 2, script.length - 1))
    }

    @Test
    fun thePageHearsEachMethodsAnswer() {
        assertEquals(true, call("supportedBridge", """{"bridge":"goPay"}""").getJSONObject("data").getBoolean("status"))
        assertEquals(false, call("supportedBridge", """{"bridge":"teleport"}""").getJSONObject("data").getBoolean("status"))

        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "COUPON-42"))
        assertEquals("COUPON-42", call("clipboard", "{}").getJSONObject("data").getString("text"))

        val fingerprint = call("deviceFingerprint", "{}").getJSONObject("data").getString("fp")
        assertEquals(fingerprint, call("deviceFingerprint", "{}").getJSONObject("data").getString("fp"))

        assertEquals(1, call("getLocationStatus", "{}").getJSONObject("data").getInt("status"))

        val headers = call("buildSignHeaders", """{"url":"https://shop/api","type":"get","body":"a=1","header":"{\"k\":\"v\"}"}""")
        assertEquals("v", headers.getJSONObject("data").getString("k"))
        assertTrue(headers.getJSONObject("data").getString("x-sign").length == 64)

        assertEquals(1, call("teleport", "{}").getInt("code"))
    }

    @Test
    fun goPayPaysThroughThePaymentServiceAndTellsThePageTheOrderIsNotPaid() {
        val answer = call("goPay", """{"paymentType":"alipay","serial":"S-page","resultData":"biz_content=order"}""")
        assertEquals(0, answer.getInt("code"))
        assertEquals("PROC", answer.getJSONObject("data").getString("status"))
    }
}
