/*
 * Checks, under Robolectric, that the store web tab built from a category link carrying a
 * `carturl` parameter embeds a `WebBrowserFragment` and shows the cart count that `StubServer`
 * reports. The server is started, a `HostAccount` registered and the member signed in before the
 * activity is built. The cart count is put into `StubServer.state` before the fragment is added,
 * so the value is in place whenever the tab asks for it.
 */
package com.platform.usercenter.shop

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.HostAccount
import com.heytap.store.StoreServer
import com.oneplus.member.R
import com.heytap.store.usercenter.OStoreUserCenterProxy
import com.oppo.store.web.WebBrowserFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class StoreWebTabTest {
    @Test
    fun theWebTabLoadsItsLinkAndShowsTheCartBadge() {
        StoreServer.start()
        HostAccount().register()
        OStoreUserCenterProxy.getInstance().isLogin(true) // the member signs in
        // The badge is expected to show exactly this number as text, so the assertions below
        // compare against the string "5".
        StubServer.state["cart.count"] = 5
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the not-yet-created activity so it is in place when `setup()`
        // creates it and its views inflate.
        controller.get().setTheme(R.style.StartTheme)
        val activity = controller.setup().get()
        // as VipFragmentObserver creates the web tab from the tab's link
        val fragment = StoreWebFragment.newInstance("https://store.example/cn/app/category/index?carturl=https://store.example/cn/app/cart/index")
        // `commitNow` attaches the fragment synchronously, so `requireView()` on the next line
        // already has a view to search.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val badge = fragment.requireView().findViewById<TextView>(R.id.iv_cart_view_tips)
        // The count arrives after a server round trip, so the test waits for the badge text to
        // read "5" instead of asserting straight away.
        StoreServer.idleUntil { badge.text == "5" }

        assertTrue((fragment as StoreWebFragment).webFragment is WebBrowserFragment)
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.cart_count_view).visibility)
        assertEquals("5", badge.text.toString())
    }
}
