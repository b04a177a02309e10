/*
 * Opens the shop home twice against cleared StubServer state. The first time it waits for the
 * bottom bubble, checks its texts, taps it to start the newcomer link and closes it, waiting until
 * the server records the close. The second opening must show the floating layout and no bubble.
 */
package com.heytap.store.homemodule.delegate

import android.view.View
import com.heytap.store.StoreServer
import com.heytap.store.homemodule.SdkHome
import com.heytap.store.splash.ui.OStoreSdkHomeActivity
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/** The bubble at the foot of the shop home's first tab, and the new user's floating icon once it is closed. */
@RunWith(RobolectricTestRunner::class)
class HomeFloatingAdsControllerTest {
    @Before
    fun setUp() {
        StoreServer.start()
        StubServer.state.clear()
    }

    private fun open(): OStoreSdkHomeActivity = SdkHome().activity

    /**
     * Null both when the view is absent and when it or any ancestor is not visible, since isShown
     * checks the whole chain up to the window.
     */
    private fun OStoreSdkHomeActivity.shown(id: Int): View? = findViewById<View>(id)?.takeIf { it.isShown }

    @Test
    fun theBubbleOpensItsLinkAndOnceClosedTheHomeShowsTheFloatingIcon() {
        val home = open()
        StoreServer.idleUntil { home.shown(R.id.bottom_container) != null }
        val bubble = home.shown(R.id.bottom_container)!!
        assertTrue(SdkHome.texts(bubble).containsAll(listOf("New here? A gift is waiting", "Get it")))
        bubble.findViewById<View>(R.id.bottom_ad_bg).performClick()
        assertEquals("https://www.shop.example/activity/newcomer", shadowOf(home).nextStartedActivity.dataString)

        (home.shown(R.id.bottom_ad_close_btn) ?: home.shown(R.id.bottom_ad_inner_close_btn))!!.performClick()
        // Waits until the close reaches the server, whose state under home.bubble.closed must
        // contain 5101, before the home opens again.
        StoreServer.idleUntil { "5101" in StubServer.state["home.bubble.closed"].toString() }
        assertNull(home.shown(R.id.bottom_container))

        // the server keeps it closed: the home opened again shows the new user's icon instead
        val again = open()
        StoreServer.idleUntil { again.shown(R.id.home_floating_layout) != null }
        assertTrue(again.shown(R.id.home_floating_layout) != null)
        assertNull(again.shown(R.id.bottom_container))
    }
}
