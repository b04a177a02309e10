package com.oppo.store.web

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.heytap.store.StoreServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/** J37: a link opens the shop's browser, which loads the server's page and shows its title. */
@RunWith(RobolectricTestRunner::class)
class WebBrowserActivityTest {
    private lateinit var url: String

    @Before
    fun setUp() {
        StoreServer.start()
        url = StubServer.start() + "web/index"
    }

    private fun open(): WebBrowserActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClassName(app, WebBrowserActivity::class.java.name)
        return Robolectric.buildActivity(WebBrowserActivity::class.java, intent).setup().get()
    }

    /** What the WebView does with a page: its title, then the end of the load. */
    private fun load(webView: WebView, loadedUrl: String) {
        val html = OkHttpClient().newCall(Request.Builder().url(loadedUrl).build()).execute().use { it.body!!.string() }
        val title = Regex("<title>(.*)</title>").find(html)!!.groupValues[1]
        shadowOf(webView).webChromeClient!!.onReceivedTitle(webView, title)
        shadowOf(webView).webViewClient.onPageFinished(webView, loadedUrl)
    }

    @Test
    fun aLinkLoadsTheServersPageAndItsTitleShows() {
        val activity = open()
        val fragment = activity.mWebBrowserFragment!!
        StoreServer.idleUntil { fragment.mWebView != null }
        val webView = fragment.mWebView!!
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertNotNull(shadowOf(webView).getJavascriptInterface("HeyTapJSInterface"))
        load(webView, url)
        assertEquals("商城活动", fragment.title)
        assertEquals(url, fragment.currentUrl)
    }
}
