/*
 * Checks the share calls a member web page can make through its JS bridge, plus the mini-program
 * link helper. openPage builds the activity from the intent the provider started and returns its
 * web view. callPage invokes a bridge method with JSON and the callback name "onAnswer", then
 * drains the main looper so the answer or a dialog appears. Results are read from the clipboard
 * and from the last JavaScript the web view evaluated.
 */
package com.platform.usercenter.webview

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.heytap.store.StoreServer
import com.heytap.webpro.jsapi.JsApiBridge
import com.oneplus.member.R
import com.platform.usercenter.vip.provider.VipProviderImpl
import com.platform.usercenter.webview.ui.UcVipWebCompatActivity
import com.platform.usercenter.webview.ui.UcVipWebExtFragment
import com.platform.usercenter.webview.util.ShareUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UcVipWebShareTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = StoreServer.start()

    /** Opens a member page as the member provider does and hands back its web view. */
    private fun openPage(link: String): Pair<FragmentActivity, WebView> {
        VipProviderImpl().startUcVipFragment(app, link, null)
        // The intent the provider started is taken from the application shadow and replayed to
        // build the page. single() fails unless the activity holds exactly one fragment.
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(UcVipWebCompatActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as UcVipWebExtFragment
        // The fragment's root view is cast straight to WebView, so this fails if the layout wraps
        // it.
        return activity to fragment.view as WebView
    }

    private fun callPage(webView: WebView, method: String, json: String) {
        (shadowOf(webView).getJavascriptInterface(JsApiBridge.NAME) as JsApiBridge).invoke(method, json, "onAnswer")
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the first item of the primary clip; !! fails if nothing has been copied.
     */
    private fun clipboardText() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun aPagesShareCallSharesToItsTargetAndUnknownCallsAreRefused() {
        val (_, webView) = openPage("https://member.example/act/day")
        // With platform 8 the share must end by copying the url argument to the clipboard, query
        // included.
        callPage(webView, "share", """{"title":"会员日","url":"https://member.example/act/day?a=1","platform":8}""")
        assertEquals("https://member.example/act/day?a=1", clipboardText())

        callPage(webView, "openWallet", "{}")
        // A method the bridge doesn't know answers through the callback with code 404, which shows
        // up as the start of the last evaluated script.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.startsWith("window[\"onAnswer\"]({\"code\":404"))
    }

    @Test
    fun getShareInfoSharesTheServersInfoThroughTheDialogWithWeChatMomentsAndCopyLink() {
        val (_, webView) = openPage("https://member.example/act/day")
        callPage(webView, "getShareInfo", """{"shareId":"member-day","miniProgram":-1}""")
        // The dialog appears only after the server's share info comes back, so StoreServer is
        // idled until it shows rather than idling once.
        StoreServer.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val items = listOf(R.id.share_item_1, R.id.share_item_2, R.id.share_item_3).map { dialog.findViewById<View>(it) }
        // The first three items are checked by label, in order; the third is the copy-link item
        // clicked below.
        assertEquals(listOf("微信", "朋友圈", "复制链接"), items.map { it.findViewById<TextView>(R.id.dialog_txt).text.toString() })

        items[2].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The copied link is the server's share URL for shareId member-day with its own
        // utm_source, not the page's address.
        assertEquals("https://member.example/act/member-day?utm_source=push", clipboardText())
    }

    @Test
    fun aMiniProgramLinkGetsTheAppsTrackingAndKeepsThePagesSourceAsMedium() {
        // The inner url parameter is percent-encoded. After parsing, the outer id stays "7", the
        // inner utm_source is replaced with the app's value, and its original "push" moves to
        // utm_medium.
        val url = ShareUtils.addReportDataForMiniProgramUrl("pages/web/index?id=7&url=https%3A%2F%2Fm.example%2Fa%3Futm_source%3Dpush")
        val inner = android.net.Uri.parse(android.net.Uri.parse(url).getQueryParameter("url"))
        assertEquals("7", android.net.Uri.parse(url).getQueryParameter("id"))
        assertEquals("share_507_myoppo", inner.getQueryParameter("utm_source"))
        assertEquals("push", inner.getQueryParameter("utm_medium"))
    }
}
