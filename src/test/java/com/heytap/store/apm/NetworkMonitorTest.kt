package com.heytap.store.apm

import com.heytap.store.StoreServer
import com.heytap.store.base.core.util.download.CommonServerApiService
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.platform.track.EventData
import com.heytap.store.platform.track.IStatistics
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class NetworkMonitorTest {
    private val reports = mutableListOf<Pair<String, JSONObject>>()

    @Before
    fun setUp() {
        StoreServer.start()
        HTStoreFacade.getInstance().registerTrackProxy(0, object : IStatistics {
            override fun report(event: String, data: EventData<*>) {
                reports += event to data.data as JSONObject
            }
        })
    }

    @Test
    fun aFailedShopRequestIsReportedWithItsUrlAndCode() {
        val url = StubServer.start() + "media/missing.mp4"
        val api = HTStoreFacade.getInstance().networkProxy.getApiService(CommonServerApiService::class.java)

        api.downloadFileWithDynamicUrlSync(url).execute().errorBody()!!.close()

        val (event, data) = reports.single()
        assertEquals(ApmClient.API_EVENT, event)
        assertEquals(url, data.getString("url"))
        assertEquals(404, data.getInt("httpCode"))
    }
}
