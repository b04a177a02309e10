/*
 * Starts the shop against the server with a HostAccount that signs in when asked. It then asks
 * CcpUtils for the customer-service chat of a product link and checks that the listener reports
 * true and that WebBrowserActivity is started on the chat URL the server returns.
 */
package com.heytap.store.base.core.util.ccp

import android.app.Activity
import com.heytap.store.HostAccount
import com.heytap.store.StoreServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class CcpUtilsTest {

    @Before
    fun setUp() {
        StoreServer.start()
        HostAccount().register()
    }

    @Test
    fun customerServiceOpensTheChatPageTheServerHandsOut() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var opened: Boolean? = null

        CcpUtils.openCCPChatWithListener(activity, "https://www.shop.example/cs?skuId=9001&from=detail") { opened = it }
        // The listener may be called later, so the main looper runs until it is set or 5 seconds
        // pass.
        StoreServer.idleUntil { opened != null }

        assertEquals(true, opened)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(StubServer.start() + "cs/chat?dDone=1", intent.dataString)
        assertEquals("com.oppo.store.web.WebBrowserActivity", intent.component!!.className)
    }
}
