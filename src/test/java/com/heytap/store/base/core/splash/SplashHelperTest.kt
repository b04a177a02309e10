/*
 * Points the shop at the server before each test. The first test checks that showSplash reports
 * the server's splash image, and the second checks that TimeUtil.compareData counts calendar days
 * across a clock change.
 */
package com.heytap.store.base.core.splash

import com.heytap.store.StoreServer
import com.heytap.store.base.core.data.SplashAdData
import com.heytap.store.base.core.util.TimeUtil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer
import java.util.TimeZone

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
        // Waits until the listener shows an image or hides; a hide alone leaves shown null and
        // fails the assertion.
        StoreServer.idleUntil { shown != null || hidden }

        // The expectation is built from StubServer.start(), the same base the shop was pointed at
        // in setUp.
        assertEquals(StubServer.start() + "media/splash.png", shown)
    }

    @Test
    fun theDayAfterClocksGoForwardCountsAsTheNextDay() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            // 2026-03-08 noon and 2026-03-09 noon local time, 23 hours apart
            assertEquals(1, TimeUtil.compareData(1772985600000L, 1773072000000L))
        } finally {
            // The default time zone is process-wide, so it is restored even when the assertion
            // fails.
            TimeZone.setDefault(zone)
        }
    }
}
