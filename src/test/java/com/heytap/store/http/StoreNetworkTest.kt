/*
 * Calls ServerApiService through the facade's network proxy against StoreServer's answers. The
 * cart count comes back as JSON, with the global query parameters checked on the request that was
 * sent, and the adverts for a code come back as a protobuf body.
 */
package com.heytap.store.http

import com.heytap.store.StoreServer
import com.heytap.store.base.core.http.GlobalParams
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.http.api.ServerApiService
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class StoreNetworkTest {

    @Before
    fun setUp() = StoreServer.start()

    private fun api() = HTStoreFacade.getInstance().networkProxy.getApiService(ServerApiService::class.java)

    @Test
    fun shopServicesGetJsonAndProtobufAnswersFromTheServer() {
        // The count in the answer comes from StubServer state, so it is set before the call.
        StubServer.state["cart.count"] = 2
        val cart = api().getCartCount().execute()
        assertEquals(2, cart.body()!!.count)
        // the shop's host gets the global parameters
        val sent = cart.raw().request.url
        assertEquals("2", sent.queryParameter("source_type"))
        assertEquals(GlobalParams.APK_VERSION, sent.queryParameter("s_version"))

        val adverts = api().getConfigForCode("200003").execute().body()!!
        assertEquals(200, adverts.code)
        assertEquals("https://www.shop.example/products/9001", adverts.data!![0].details!![0].link)
    }
}
