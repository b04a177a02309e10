/*
 * Tests the page-facing helpers of the credits web view and the credit proxy against the
 * StubServer host. Copying a code fills the clipboard, and the client context reports the package
 * name and store support. A native pay call answers the page's callback with code 1 through
 * evaluated JavaScript. The integral value reports status 401 until an account is signed in, then
 * returns 1280 credits.
 */
package com.platform.usercenter.credits

import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.heytap.usercenter.accountsdk.AccountAgent
import com.oppo.store.web.util.UcCreditProxy
import com.platform.usercenter.credits.widget.webview.old.JsCommData
import com.platform.usercenter.credits.widget.webview.old.RechargeNativeMethod
import com.platform.usercenter.mcbasic.jsbridge.JsCallback
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class CreditsBridgeTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Runs before each test, so both tests start with the host stored.
        app.getSharedPreferences("uc_env", 0).edit().putString("host", StubServer.start()).commit()
    }

    /**
     * Twenty rounds of a 50 ms sleep and a main-looper drain, about one second in all, so replies
     * posted from worker threads get run.
     */
    private fun settle() = repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }

    @Test
    fun pageCallsAreAnswered() {
        JsCommData.copyCode(app, JSONObject().put("code", "GIFT-2024"))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("GIFT-2024", clipboard.primaryClip!!.getItemAt(0).text.toString())

        val client = JsCommData.getClientContext(app)
        assertEquals(app.packageName, client.getString("packagename"))
        assertTrue(client.getBoolean("isSupportHeytapStore"))

        // Payment is not made on this host: the page's callback hears "not paid".
        val page = WebView(app)
        // The handler is on the main looper, so the callback runs only when settle() drains it.
        RechargeNativeMethod.nativePay(page, JSONObject().put("amount", 6), JsCallback(page, "onPay"), Handler(Looper.getMainLooper()))
        settle()
        val script = shadowOf(page).lastEvaluatedJavascript
        assertTrue(script, script.startsWith("javascript:onPay("))
        // Strips the call wrapper to leave its JSON argument; e.g. javascript:onPay({"code":1})
        // leaves {"code":1}, read as 1.
        assertEquals(1, JSONObject(script.removePrefix("javascript:onPay(").removeSuffix(")")).getInt("code"))
    }

    @Test
    fun integralValueNeedsASignedInMember() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val results = mutableListOf<Pair<Int, String?>>()
        val callback = object : UcCreditProxy.IntegralCallback {
            override fun onSuccess(status: Int, value: String?) { results += status to value }
            // Failures are stored with a negated status, so a failure with 401 shows as -401 and
            // cannot be taken for a success with the same number.
            override fun onFailed(status: Int, value: String?) { results += -status to value }
        }
        UcCreditProxy.instance.getIntegralValue(activity, callback)
        settle()
        assertEquals(listOf(-401 to "not signed in"), results)

        AccountAgent.reqLogin(app) {}
        results.clear()
        UcCreditProxy.instance.getIntegralValue(activity, callback)
        settle()
        // single() also fails if the callback fired more than once after sign-in.
        assertEquals(0, results.single().first)
        assertEquals(1280, JSONObject(results.single().second!!).getInt("credits"))
    }
}
