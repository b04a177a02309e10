/*
 * Hosts a HomeSubFragment directly in a plain AppCompatActivity, with the arguments a home tab
 * gets plus those each test adds, and drives its refresh layout. A link tab must host a
 * HomeWebFragment that loads the tab's url in its own frame and reloads only when pulled at the
 * page's top. A goods tab pulled offline must show the no-network toast and keep the items it
 * loaded.
 */
package com.heytap.store.homemodule.delegate

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.StoreServer
import com.heytap.store.homemodule.HomeSubFragment
import com.heytap.store.homemodule.HomeWebFragment
import com.oneplus.member.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.time.Duration

/** The shop home's delegates as a home tab runs them: the link tab's web page and the pull to refresh. */
@RunWith(RobolectricTestRunner::class)
class HomeSubFragmentDelegatesTest {
    /**
     * Base url of StubServer; paths are appended to it as they are.
     */
    private lateinit var host: String

    @Before
    fun setUp() {
        StoreServer.start()
        host = StubServer.start()
    }

    /** The tab as HomeRootPagerAdapter makes it from the server's tab. */
    private fun open(args: Bundle.() -> Unit): HomeSubFragment {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup so the activity is created with it.
        controller.get().setTheme(R.style.StartTheme)
        val activity = controller.setup().get()
        val fragment = HomeSubFragment().apply {
            arguments = Bundle().apply {
                putInt("tab_position", 1)
                putBoolean("is_tab_visible", true)
                putBoolean("need_top_bar_bg", true)
                // The test's own arguments are added after the defaults, so they can replace them.
                args()
            }
        }
        // commitNow adds the fragment at once, and idling the looper then runs what its views
        // post.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    /**
     * The SmartRefreshLayout that wraps the tab's content.
     */
    private fun HomeSubFragment.refreshLayout() = requireView().findViewById<SmartRefreshLayout>(R.id.sub_recommend_refresh)

    /** A pull let go past the header: the layout refreshes. */
    private fun pull(layout: SmartRefreshLayout) {
        // autoRefresh opens the header and starts the refresh; 1.5 s of looper time lets the
        // animation and the refresh listener run.
        layout.autoRefresh()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
    }

    @Test
    fun aLinkTabShowsItsPageUnderTheHomeAndAPullReloadsIt() {
        val url = host + "web/index"
        val fragment = open {
            putInt("tab_type", 2)
            putString("tab_name", "Events")
            putString("url", url)
        }
        val web = fragment.childFragmentManager.fragments.filterIsInstance<HomeWebFragment>().single()
        // mWebView is set once the web fragment has created its view, so the test waits for it.
        StoreServer.idleUntil { web.mWebView != null }
        val webView = web.mWebView!!
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // in the tab's frame, instead of the feed, and without a browser bar of its own
        assertSame(fragment.requireView().findViewById<View>(R.id.pf_home_web_frame), web.requireView().parent)
        assertNull(fragment.requireView().findViewById<View>(R.id.sub_recommend_goods))
        assertEquals(View.GONE, web.requireView().findViewById<View>(R.id.browser_toolbar).visibility)

        val layout = fragment.refreshLayout()
        pull(layout)
        // At the page's top the pull reloads the web view once.
        assertEquals(1, shadowOf(webView).reloadInvocations)

        // a pull refreshes the page only while it shows its top
        webView.scrollTo(0, 300)
        pull(layout)
        assertEquals(1, shadowOf(webView).reloadInvocations)
        // scrollToTop brings the web view back to 0, after which a pull reloads again.
        fragment.scrollToTop()
        assertEquals(0, webView.scrollY)
        pull(layout)
        assertEquals(2, shadowOf(webView).reloadInvocations)
    }

    @Test
    fun offlineAPullSaysSoAndReloadsNothing() {
        val fragment = open {
            putInt("tab_type", 1)
            putString("tab_name", "Phones")
            putString("oms_id", "210020")
        }
        // Waits for the loaded answer rather than the cached one, so the items compared at the end
        // are the loaded ones.
        StoreServer.idleUntil { fragment.viewModel.items.value?.cacheData == false }
        val loaded = fragment.viewModel.items.value
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Removes the active network, so the pull cannot reach the server.
        shadowOf(cm).setActiveNetworkInfo(null)

        val layout = fragment.refreshLayout()
        pull(layout)
        StoreServer.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(fragment.getString(R.string.base_pull_refresh_no_network), ShadowToast.getTextOfLatestToast())
        // The layout must return to None, the refresh ended and the header closed, before the
        // items are compared.
        StoreServer.idleUntil { layout.state == com.scwang.smart.refresh.layout.constant.RefreshState.None }
        // assertSame: the items are the very object loaded before, so no refresh replaced them.
        assertSame(loaded, fragment.viewModel.items.value)
    }
}
