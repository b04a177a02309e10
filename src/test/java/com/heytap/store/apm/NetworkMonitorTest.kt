/*
 * Drives the app from VipMainActivity through the consent tap, then makes one shop download fail
 * with 404. It checks that exactly one ApmClient.API_EVENT recorded by HostStatistics carries that
 * URL and code.
 */
package com.heytap.store.apm

import android.view.View
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.base.core.util.download.CommonServerApiService
import com.heytap.store.base.facade.HTStoreFacade
import com.oneplus.member.R
import com.platform.usercenter.vip.ui.splash.VipMainActivity
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stub.server.StubServer
import stub.statistics.HostStatistics

@RunWith(RobolectricTestRunner::class)
class NetworkMonitorTest {
    /**
     * Five rounds of a 200 ms sleep and up to one second of main-looper work let background tasks
     * post their results before the test goes on.
     */
    private fun settle() = repeat(5) {
        Thread.sleep(200)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun aFailedShopRequestIsReportedWithItsUrlAndCodeOnTheAppsChannel() {
        val host = StubServer.start()
        RuntimeEnvironment.getApplication().getSharedPreferences("uc_env", 0).edit().putString("host", host).commit()
        // The server host is stored both in the uc_env preferences and in the UrlConfig property
        // before the activity starts.
        System.setProperty(UrlConfig.HOST_SETTING, host)
        val activity = Robolectric.buildActivity(VipMainActivity::class.java).setup().get()
        settle()
        activity.findViewById<View>(R.id.start_cta_agree)!!.performClick()
        settle()

        val url = host + "media/missing.mp4"
        val api = HTStoreFacade.getInstance().networkProxy.getApiService(CommonServerApiService::class.java)
        // Only the error body is needed, and closing it releases the connection.
        api.downloadFileWithDynamicUrlSync(url).execute().errorBody()!!.close()

        val data = HostStatistics.EVENTS.filter { it.first == ApmClient.API_EVENT }.map { it.second as JSONObject }
            .single { it.getString("url") == url }
        assertEquals(404, data.getInt("httpCode"))
    }
}
