/*
 * Opens the half-screen browser the way a link would, by passing a URL with panel parameters to
 * DeeplinkHelper. open checks that navigation targeted TransparentWebBrowserActivity and then
 * builds that activity from the recorded intent. The tests then read the panel's height, title and
 * close button, and the page the inner web fragment loaded.
 */
package com.oppo.store.web

import android.app.Activity
import android.os.Looper
import java.time.Duration
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.heytap.store.StoreServer
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/** A link with the panel's parameters opens the half-screen browser, sized as they ask. */
@RunWith(RobolectricTestRunner::class)
class TransparentWebBrowserActivityTest {
    private lateinit var page: String

    @Before
    fun setUp() {
        StoreServer.start()
        // StubServer.start() gives the base URL, and the panel parameters are added as a query
        // string.
        page = StubServer.start() + "web/index"
    }

    private fun open(url: String): TransparentWebBrowserActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeeplinkHelper.navigation(from, url)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(TransparentWebBrowserActivity::class.java.name, intent.component!!.className)
        // Robolectric only records the started intent, so the activity is built from it by hand.
        return Robolectric.buildActivity(TransparentWebBrowserActivity::class.java, intent).setup().get()
    }

    private fun pageFragment(activity: TransparentWebBrowserActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<TransparentWebBrowserFragment>().single().webBrowserFragment!!

    @Test
    fun aLargePanelTakesNineTenthsOfTheScreenShowsItsTitleAndClosesFromItsButton() {
        val url = "$page?c_web_container_size=large&c_web_title=%E8%A7%84%E6%A0%BC"
        val activity = open(url)
        val panel = activity.findViewById<View>(R.id.container)
        // The height is the screen height times 9 divided by 10 in integer arithmetic: 1000 px
        // gives 900, and 1005 gives 904.
        assertEquals(activity.resources.displayMetrics.heightPixels * 9 / 10, (panel.layoutParams as FrameLayout.LayoutParams).height)
        val fragment = pageFragment(activity)
        StoreServer.idleUntil { fragment.mWebView != null }
        // The loaded URL keeps the panel parameters unchanged.
        assertEquals(url, shadowOf(fragment.mWebView!!).lastLoadedUrl)
        // The title parameter is percent-encoded in the link and shown decoded.
        assertEquals("规格", activity.findViewById<TextView>(R.id.web_title).text.toString())
        val close = activity.findViewById<TextView>(R.id.close_btn)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        // The main looper is moved on by a second after the click, and the activity is finishing
        // only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aTransparentLaunchFillsTheScreenWithoutTheCloseButton() {
        val activity = open("$page?c_launch_type=transparent")
        val panel = activity.findViewById<View>(R.id.container)
        // With c_launch_type=transparent and no size given, the panel fills its parent and the
        // close button is gone.
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, (panel.layoutParams as FrameLayout.LayoutParams).height)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.close_btn).visibility)
    }
}
