package com.heytap.store.base.core.splash

import com.heytap.store.StoreServer
import com.heytap.store.base.core.data.SplashAdData
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class SplashHelperTest {

    @Before
    fun setUp() = StoreServer.start()

    @Test
    fun theSplashShowsTheAdvertTheServerServes() {
        var shown: String? = null
        var hidden = false
        SplashHelper.get().showSplash(object : SplashHelper.ISplashStateListener {
            override fun onSplashImageShow(detailsBean: SplashAdData.data.DetailsBean?, url: String?) {
                shown = url
            }
            override fun onSplashVideoShow(detailsBean: SplashAdData.data.DetailsBean?, url: String?) {}
            override fun onSplashHide() {
                hidden = true
            }
        }, false)
        StoreServer.idleUntil { shown != null || hidden }

        assertEquals(StubServer.start() + "media/splash.png", shown)
    }
}
