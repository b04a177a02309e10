/*
 * Opens WebBrowserActivity with an explicit ACTION_VIEW intent for the stub server's page and
 * checks what the fragment does with its WebView. A Robolectric WebView loads nothing, so load
 * fetches the page with OkHttp and plays its title and page-finished events into the clients the
 * fragment installed. Other tests cover the offline error view with its retry, and the top-right
 * menu item set from the page through the bridge.
 */
package com.oppo.store.web

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.net.Uri
import android.webkit.WebView
import com.heytap.store.StoreServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.oneplus.member.R
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/** A link opens the shop's browser, which loads the server's page and shows its title. */
@RunWith(RobolectricTestRunner::class)
class WebBrowserActivityTest {
    private lateinit var url: String

    @Before
    fun setUp() {
        StoreServer.start()
        // Every test uses the stub server's web/index page as its URL.
        url = StubServer.start() + "web/index"
    }

    private fun open(): WebBrowserActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClassName(app, WebBrowserActivity::class.java.name)
        return Robolectric.buildActivity(WebBrowserActivity::class.java, intent).setup().get()
    }

    /** What the WebView does with a page: its title, then the end of the load. */
    private fun load(webView: WebView, loadedUrl: String) {
        // use closes the response after its body is read; a missing body fails on the !!.
        val html = OkHttpClient().newCall(Request.Builder().url(loadedUrl).build()).execute().use { it.body!!.string() }
        // The title is the first <title> element found on one line of the HTML, and the !! fails
        // if there is none.
        val title = Regex("<title>(.*)</title>").find(html)!!.groupValues[1]
        shadowOf(webView).webChromeClient!!.onReceivedTitle(webView, title)
        // The title is sent before page-finished, the order a real WebView follows for this page.
        shadowOf(webView).webViewClient.onPageFinished(webView, loadedUrl)
    }

    @Test
    fun aLinkLoadsTheServersPageAndItsTitleShows() {
        val activity = open()
        val fragment = activity.mWebBrowserFragment!!
        StoreServer.idleUntil { fragment.mWebView != null }
        val webView = fragment.mWebView!!
        // The fragment asked its WebView to load exactly the URL from the intent.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertNotNull(shadowOf(webView).getJavascriptInterface("HeyTapJSInterface"))
        load(webView, url)
        // The title seen in onReceivedTitle is stored on the fragment and shown in the visible
        // toolbar.
        assertEquals("商城活动", fragment.title)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.browser_toolbar).visibility)
        assertEquals("商城活动", activity.findViewById<android.widget.TextView>(R.id.browser_toolbar_title).text.toString())
        assertEquals(url, fragment.currentUrl)
        // back with no history left closes the browser
        activity.findViewById<View>(R.id.browser_toolbar_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun offlineTheErrorViewOffersARetryThatLoadsThePageOnceOnline() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network is saved so that it can be restored later in the test.
        val online = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        val activity = open()
        val fragment = activity.mWebBrowserFragment!!
        val retry = activity.findViewById<View>(R.id.button_setting_internet)
        assertEquals(View.VISIBLE, retry.visibility)
        // While offline the fragment shows the retry button and never creates a WebView.
        assertNull(fragment.mWebView)
        retry.performClick()
        // A retry while still offline still creates no WebView.
        assertNull(fragment.mWebView)
        shadowOf(cm).setActiveNetworkInfo(online)
        retry.performClick()
        // Once the network is back, retry creates the WebView and it loads the original URL.
        StoreServer.idleUntil { fragment.mWebView != null }
        assertEquals(url, shadowOf(fragment.mWebView!!).lastLoadedUrl)
    }

    @Test
    fun thePageSetsTheTopRightItemAndItsClickLoadsTheLinkInThePage() {
        val activity = open()
        val fragment = activity.mWebBrowserFragment!!
        StoreServer.idleUntil { fragment.mWebView != null }
        val webView = fragment.mWebView!!
        val bridge = shadowOf(webView).getJavascriptInterface("HeyTapJSInterface") as
            com.oppo.store.web.jsbridge.jscalljava.HeyTapJSInterfaceManager
        val link = StubServer.start() + "web/rules"
        // The page asks for a top-right text item, labelled with showText, whose click opens link.
        bridge.invoke("controlTopRight", """{"showType":2,"showText":"规则","clickAction":"$link"}""", "onTopRight")
        val menu = activity.toolbar!!.menu
        // The item is set up asynchronously, so the test waits until action_menu4 becomes visible.
        StoreServer.idleUntil { menu.findItem(R.id.action_menu4)?.isVisible == true }
        val item = menu.findItem(R.id.action_menu4)
        assertTrue(item.isVisible)
        assertEquals("规则", item.title)
        // The bridge also answered the page through its onTopRight callback.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("onTopRight"))
        menu.performIdentifierAction(R.id.action_menu4, 0)
        // Selecting the item loads its link inside the same WebView rather than opening a new
        // page.
        assertEquals(link, shadowOf(webView).lastLoadedUrl)
    }
}
