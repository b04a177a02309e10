/*
 * DemoScreen is the smallest StoreBaseActivity with an app bar and a loading view, and it counts
 * reload calls. The first test walks it from loading to the network error, through the retry tap
 * back to loading, and then to content. The second follows a shop link from DeepLinkActivity into
 * WebBrowserActivity and checks the floating return button built from the link's back_url and
 * btn_name.
 */
package com.heytap.store.base.core.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.heytap.store.StoreServer
import com.heytap.store.platform.mvvm.BaseViewModel
import com.heytap.usercenter.cta.CtaManager
import com.oneplus.member.R
import com.oppo.store.web.WebBrowserActivity
import com.platform.usercenter.deeplink.DeepLinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import stub.server.StubServer
import java.time.Duration

/** A shop screen as the shop's screens are written: an app bar, state views over a plain layout. */
class DemoScreen : StoreBaseActivity<BaseViewModel, ViewDataBinding>() {
    /**
     * Incremented by reload(), so the test can see when the base class calls it.
     */
    var reloads = 0
    override val needAppBar = true
    override val needLoadingView = true
    override val layoutId = R.layout.pf_core_fragment_container
    override fun onCreateActivityFragment() {}
    override fun createViewModel() = BaseViewModel()
    override fun reload() {
        reloads++
    }
}

@RunWith(RobolectricTestRunner::class)
class StoreBaseActivityTest {
    private fun open(intent: Intent? = null): DemoScreen {
        val controller = Robolectric.buildActivity(DemoScreen::class.java, intent)
        // The theme goes on before setup, because setup runs onCreate, which inflates the layout
        // against it.
        controller.get().setTheme(R.style.Theme_COUI_Light)
        return controller.setup().get()
    }

    private fun DemoScreen.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun theScreenShowsLoadingThenRetriesFromTheNetworkErrorAndShowsItsContent() {
        val screen = open()
        screen.title = "商城"
        assertEquals("加载中…", screen.text(R.id.tv_loading).text.toString())
        assertTrue(screen.toolbar!!.isShown)

        screen.showNetWorkErrorView()
        assertEquals("网络未连接，请检查网络设置", screen.text(R.id.tv_error_tip).text.toString())
        screen.text(R.id.tv_error_btn_tip).performClick()
        assertEquals("加载中…", screen.text(R.id.tv_loading).text.toString())
        assertEquals(0, screen.reloads)
        // Tapping retry shows loading again at once, but reload runs only after the main looper
        // advances, here within 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(1, screen.reloads)

        screen.showActivityContentView()
        // The loading view may be removed or just hidden; either way it must not be shown.
        assertEquals(null, screen.findViewById<View>(R.id.tv_loading)?.takeIf { it.isShown })
    }

    @Test
    fun aShopLinkFromAnotherAppOpensItsScreenWithTheReturnButtonThatGoesBackToTheCaller() {
        StoreServer.start()
        CtaManager.getInstance().setCtaStatus(1) // the user consented
        val link = StubServer.start() + "web/index?back_url=caller%3A%2F%2Fback&btn_name=Caller&backstyle=1"
        val app = RuntimeEnvironment.getApplication()
        // another app opens the link through the member app's shop entry
        Robolectric.buildActivity(DeepLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("uc://platform.usercenter.com/heytap_store/deeplink?url=" + Uri.encode(link)))).setup()
        // Waits up to 5 seconds for DeepLinkActivity to start the next screen; nextStartedActivity
        // then consumes that intent to build it.
        StoreServer.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(WebBrowserActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        screen.onWindowFocusChanged(true)

        val windowManager = screen.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The return button is the last view added to the window manager after the focus change;
        // its label is the second child of its first child.
        val returnButton = Shadow.extract<ShadowWindowManagerImpl>(windowManager).views.last() as ViewGroup
        val label = (returnButton.getChildAt(0) as ViewGroup).getChildAt(1) as TextView
        assertEquals("返回Caller", label.text.toString())
        returnButton.performClick()
        assertEquals("caller://back", shadowOf(app).nextStartedActivity.dataString)
        // The button opens the decoded back_url, and the screen keeps the link taken out of the
        // deeplink's url parameter.
        assertEquals(link, screen.jumpUrl)
    }
}
