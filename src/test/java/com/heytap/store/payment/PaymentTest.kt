/*
 * Starts each payment through the IStorePayService from HTAliasRouter and records the callback in
 * result and details. The tests start the activity each pay method opens themselves, from the
 * intent captured on the host activity, then idle the main looper until the callback comes. After
 * each test PayStrategyFactory's onDestroy is called, so strategies from one test do not reach the
 * next.
 */
package com.heytap.store.payment

import android.app.Activity
import android.content.Intent
import com.heytap.store.StoreServer
import com.heytap.store.pay.IStorePayService
import com.heytap.store.pay.PayCallBack
import com.heytap.store.payment.strategy.PayStrategyFactory
import com.heytap.store.payment.strategy.PayType
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer

/** The pages' pay bridge hands each payment to its method's strategy; billing answers unpaid. */
@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    private lateinit var activity: Activity
    /**
     * Null until the callback runs; the tests wait for it to change.
     */
    private var result: Int? = null
    private var details: Map<String, String>? = null
    private val callBack = object : PayCallBack {
        override fun callBack(result: Int, map: Map<String, String>) {
            this@PaymentTest.result = result
            details = map
        }
    }

    @Before
    fun setUp() {
        StoreServer.start()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = PayStrategyFactory.instance.onDestroy()

    /**
     * The serial defaults to S- plus the method, so each method's order is told apart; the other
     * arguments are the same for every test.
     */
    private fun pay(method: String, payMsg: String, serial: String = "S-$method") =
        HTAliasRouter.getInstance().getService(IStorePayService::class.java)!!
            .toPay(activity, serial, method, payMsg, "", 2, 0, mutableListOf(), callBack)

    @Test
    fun alipayGoesThroughItsStrategyAndEndsUnpaid() {
        pay(PayType.ALI_PAY.payMethod, "app_id=1&biz_content=order")
        StoreServer.idleUntil { result != null }
        assertEquals(PayCallBack.PAY_CANCEL, result)
    }

    @Test
    fun wechatOutsideTheStoreAppPaysInTheHiddenPageAndTheServerSaysUnpaid() {
        // The pay message is a page on StubServer; outside the store app WeChat pay opens it in
        // WXPayWebViewActivity.
        pay(PayType.WECHAT_PAY.payMethod, "${StubServer.start()}web/wxpay")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WXPayWebViewActivity::class.java.name, started.component!!.className)
        // back from WeChat: the page closes and the order is checked with the server
        val page = Robolectric.buildActivity(WXPayWebViewActivity::class.java, started).setup()
        // Pausing and resuming the page acts as the user returning from WeChat, which closes it
        // and starts the order check.
        page.pause().resume()
        StoreServer.idleUntil { result != null }
        assertTrue(page.get().isFinishing)
        assertEquals(PayCallBack.PAY_FIAL, result)
    }

    @Test
    fun cloudQuickPassWithoutItsAppsTellsTheUserAndChecksTheOrder() {
        pay(PayType.UP_PAY.payMethod, """{"appPayRequest":{"tn":"T1"}}""")
        val started = shadowOf(activity).nextStartedActivity
        // The relay is started from the captured intent; with neither app installed it shows the
        // toast and finishes.
        val relay = Robolectric.buildActivity(UPPPayActivity::class.java, started).setup()
        assertEquals("请安装云闪付APP或微信APP", ShadowToast.getTextOfLatestToast())
        assertTrue(relay.get().isFinishing)
        StoreServer.idleUntil { result != null }
        assertEquals(PayCallBack.PAY_FIAL, result)
    }

    @Test
    fun anOrderTheServerHoldsPaidEndsInSuccessWithItsLink() {
        // The server holds S-paid as paid, so its state decides the outcome.
        StubServer.state["pay.paid.S-paid"] = true
        pay(PayType.UP_PAY.payMethod, "{}", serial = "S-paid")
        // the UnionPay control answered paid: the server's own state decides
        PayStrategyFactory.instance.getStrategy(PayType.UP_PAY.payMethod)!!
            .onActivityResult(10, Activity.RESULT_OK, Intent().putExtra("pay_result", "success"))
        StoreServer.idleUntil { result != null }
        assertEquals(PayCallBack.PAY_SUCCESS, result)
        // The link in the details leads to the order page for this serial.
        assertTrue(details!!["link"]!!.endsWith("/web/order?serial=S-paid"))
    }

    @Test
    fun instalmentsOpenTheWalletsPanelAndClosingItUnpaidFails() {
        val wallet = "${StubServer.start()}web/wallet?c_launch_type=transparent&finishTopWebview=1"
        // The pay message is JSON whose jumpUrl is the wallet page on StubServer, with an empty
        // sdk field.
        pay(PayType.HEYTAP_FQ_PAY.payMethod, org.json.JSONObject().put("jumpUrl", wallet).put("sdk", "").toString())
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(com.oppo.store.web.TransparentWebBrowserActivity::class.java.name, started.component!!.className)
        // Finishing the transparent page without paying acts as the user closing the panel.
        Robolectric.buildActivity(com.oppo.store.web.TransparentWebBrowserActivity::class.java, started).setup().get().finish()
        StoreServer.idleUntil { result != null }
        assertEquals(PayCallBack.PAY_FIAL, result)
    }

    @Test
    fun unionPayMethodsHaveNoStrategyAndFail() {
        pay(PayType.UNIONPAY_YSF_PAY.payMethod, "{}")
        // No waiting: the failure has arrived by the time toPay returns.
        assertEquals(PayCallBack.PAY_FIAL, result)
    }
}
