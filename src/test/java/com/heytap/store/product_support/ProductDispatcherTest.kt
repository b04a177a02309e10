/*
 * Runs each product card action's dispatcher against the stub server. It checks the result type
 * and code, the parameters sent, and the server state afterwards. press() builds a dispatcher from
 * an action type and subtype, records the sent map and the OrderResponseData through its
 * callbacks, and drives the store server until a result arrives. setUp clears StubServer.state so
 * cart counts and subscriptions start empty. The last test also opens the cart status dialog a
 * caller would show, both for a full cart and for any other failure.
 */
package com.heytap.store.product_support

import android.content.DialogInterface
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.StoreServer
import com.heytap.store.base.core.util.app.AppConfig
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.http.api.ServerApiService
import com.heytap.store.product_support.data.OrderParamsData
import com.heytap.store.product_support.data.OrderResponseData
import com.heytap.store.product_support.data.OrderType
import com.heytap.store.product_support.dispatcher.ProductActionType
import com.heytap.store.product_support.dispatcher.ProductDispatcherFactory
import com.heytap.store.product_support.widget.CartStatusDialog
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
import stub.server.ProductRoutes
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class ProductDispatcherTest {

    @Before
    fun setUp() {
        StoreServer.start()
        // StubServer.state holds the cart count, pre-sell flags and subscriptions that the checks
        // read; clearing it keeps one test's results out of the next.
        StubServer.state.clear()
    }

    /** Runs a card button's dispatcher as the home page does and waits for its result. */
    private fun press(type: ProductActionType, subType: Int, params: OrderParamsData): Pair<OrderResponseData, Map<String, String>> {
        var result: OrderResponseData? = null
        var sent: Map<String, String> = emptyMap()
        ProductDispatcherFactory.createDispatcher(type, subType).apply {
            // Both callbacks are set before dispatch, so a result delivered at once, as for points
            // and links, is still caught.
            resultCallback = { result = it }
            // toMap takes a copy, so later changes to the dispatcher's map cannot alter what was
            // recorded.
            parameterCallback = { sent = it.toMap() }
        }.dispatch(params)
        // Actions that answer without a request have already set result, so this wait returns at
        // once for them.
        StoreServer.idleUntil { result != null }
        return result!! to sent
    }

    /**
     * Reads the cart count synchronously with execute through the app's own API service, so it
     * shows the server's state right after each press.
     */
    private fun cartCount() =
        HTStoreFacade.getInstance().networkProxy.getApiService(ServerApiService::class.java).getCartCount().execute().body()!!.count

    @Test
    fun eachButtonDoesWhatItSays() {
        // add to cart: the shop's cart count goes up
        val (cart, cartSent) = press(ProductActionType.SHOP_CART, 0, OrderParamsData(id = "9001", skuId = "11"))
        assertEquals(OrderType.ORDER_TYPE_ADD_CART, cart.type)
        assertEquals(200, cart.code)
        assertEquals("0", cartSent["quickbuy"])
        assertEquals(1, cartCount())

        // buy now as a seckill: a draft cart line, the cart count stays
        val (buy, buySent) = press(ProductActionType.PURCHASE, 1, OrderParamsData(id = "9001", skuId = "11", secKillId = "r7"))
        assertEquals(OrderType.ORDER_TYPE_BUY, buy.type)
        assertEquals("draft-9001", buy.cartDraftMark)
        assertEquals("r7", buySent["secKillRoundId"])
        assertEquals(1, cartCount())

        // pre-sell deposit
        assertEquals(200, press(ProductActionType.PRE_SELL, 0, OrderParamsData(skuId = "12")).first.code)
        // The pre-sell request sets presell.<skuId> in the stub state, so the flag proves the
        // request reached the server.
        assertEquals(true, StubServer.state["presell.12"])

        // arrival notice: made once, the second request reads back as made
        val notice = press(ProductActionType.PREORDAIN, 2, OrderParamsData(skuId = "13")).first
        assertEquals(OrderType.ORDER_TYPE_ARRIVAL_NOTICE, notice.type)
        assertEquals("", notice.errorMessage)
        // Sending the same arrival notice again gets the already-booked message in errorMessage
        // instead of an empty string.
        assertEquals("已预约", press(ProductActionType.PREORDAIN, 2, OrderParamsData(skuId = "13")).first.errorMessage)
        // a pre-order of the same product is a separate subscription
        val preorder = press(ProductActionType.PREORDAIN, 1, OrderParamsData(skuId = "13")).first
        assertEquals(OrderType.ORDER_TYPE_PRE_ORDAIN, preorder.type)
        assertEquals("", preorder.errorMessage)

        // points and links answer at once, without a request
        assertEquals(OrderType.ORDER_TYPE_INTEGRAL_ORDER, press(ProductActionType.INTEGRAL, 0, OrderParamsData()).first.type)
        // GO_LINK returns its subtype as buttonType: 5 in, 5 out.
        val link = press(ProductActionType.GO_LINK, 5, OrderParamsData()).first
        assertEquals(OrderType.GO_LINK, link.type)
        assertEquals(5, link.buttonType)
    }

    @Test
    fun purchaseVariantsSendTheirOwnFields() {
        // An empty pingouId is left out of the map entirely, while pingouEnable is still sent as
        // "1".
        val (_, group) = press(ProductActionType.PURCHASE, 2, OrderParamsData(id = "1", pingouId = ""))
        assertEquals("1", group["pingouEnable"])
        assertTrue("pingouId" !in group)
        // The crowdfunding variant sends quantity "1" even though the params hold 3, and sends
        // crowdFundingType as cfType.
        val (_, fund) = press(ProductActionType.PURCHASE, 3, OrderParamsData(id = "1", quantity = 3, crowdFundingType = "2"))
        assertEquals("2", fund["cfType"])
        assertEquals("1", fund["quantity"])
    }

    @Test
    fun aFullCartShowsTheCartDialogThatLeadsToTheCart() {
        // With the count already at CART_LIMIT, the next add returns CART_FULL while success stays
        // true, so callers must read the code as well as success.
        StubServer.state["cart.count"] = ProductRoutes.CART_LIMIT
        val (cart, _) = press(ProductActionType.SHOP_CART, 0, OrderParamsData(id = "9001"))
        assertTrue(cart.success)
        assertEquals(ProductRoutes.CART_FULL, cart.code)
        assertEquals(ProductRoutes.CART_LIMIT, cartCount())

        // the card's caller shows the outcome in the cart dialog
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        CartStatusDialog.showDialog(activity, cart.errorMessage, cart.code)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val clean = dialog.findViewById<Button>(android.R.id.button1)
        assertEquals("去购物车清理", clean.text.toString())
        assertEquals("取消", dialog.findViewById<Button>(android.R.id.button2).text.toString())
        // The clean button opens the cart url from AppConfig and closes the dialog.
        clean.performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AppConfig.getInstance().cartUrl, opened.dataString)
        assertTrue(!dialog.isShowing)

        // any other failure has a single confirm button
        CartStatusDialog.showDialog(activity, "商品不存在", 400)
        // A code other than CART_FULL, here 400, gets a single confirm button, and the second
        // button is not visible.
        val other = ShadowDialog.getLatestDialog()
        assertEquals("确定", other.findViewById<Button>(android.R.id.button1).text.toString())
        assertTrue(other.findViewById<Button>(android.R.id.button2).visibility != android.view.View.VISIBLE)
    }
}
