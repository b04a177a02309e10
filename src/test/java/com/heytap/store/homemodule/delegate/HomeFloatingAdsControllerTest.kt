package com.heytap.store.homemodule.delegate

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.StoreServer
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer

/** J28: the home's bottom bubble and floating icon, as DelegateManagement puts them on a home page's root. */
@RunWith(RobolectricTestRunner::class)
class HomeFloatingAdsControllerTest {
    @Before
    fun setUp() {
        StoreServer.start()
        StubServer.state.clear()
    }

    private fun activity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.StartTheme)
        return controller.setup().get()
    }

    /** A home page's root with the floating ads of a signed-out user on it. */
    private fun openPage(): FrameLayout {
        val activity = activity()
        val root = FrameLayout(activity)
        activity.setContentView(root)
        val management = DelegateManagement(DelegateEnv(false, false, true, true, false, false, "home", "1", null, "home"))
        management.createFloatAdDelegate(root)
        management.floatingAdManager!!.onLogout()
        return root
    }

    @Test
    fun bubbleShowsFromTheServerAndClosedAdsStayClosed() {
        val page = openPage()
        StoreServer.idleUntil { page.findViewById<TextView>(R.id.bottom_ad_text)?.text?.isNotEmpty() == true }
        assertEquals("New here? A gift is waiting", page.findViewById<TextView>(R.id.bottom_ad_text).text.toString())
        assertEquals("Get it", page.findViewById<TextView>(R.id.bottom_ad_btn).text.toString())

        page.findViewById<View>(R.id.bottom_ad_close_btn).performClick()
        assertNull(page.findViewById<View>(R.id.bottom_container))
        StoreServer.idleUntil { (StubServer.state["home.bubble.closed"] as? Set<*>)?.isNotEmpty() == true }

        // the next visit: the bubble stays closed, so the new user's floating icon shows instead
        val next = openPage()
        StoreServer.idleUntil { next.findViewById<View>(R.id.home_floating_layout) != null }
        assertNull(next.findViewById<View>(R.id.bottom_container))
        next.findViewById<View>(R.id.floating_close_btn).performClick()
        assertNull(next.findViewById<View>(R.id.home_floating_layout))
    }
}
