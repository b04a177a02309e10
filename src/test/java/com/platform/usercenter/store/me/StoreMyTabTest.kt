/*
 * Tests `StoreMyFragment`, the store's "my" tab, both signed in and signed out, against
 * `StoreServer`. Signed in, the header row of the `RecyclerView` shows coupons, points, coins and
 * member benefits, the cart badge shows the `StubServer` count, and a coupon tap opens the coupons
 * link. Signed out, the assets show "--" and a tap starts the account sign-in instead of a link.
 * Each test waits with `StoreServer.idleUntil` because these parts fill from separate requests.
 */
package com.platform.usercenter.store.me

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.StoreServer
import com.oneplus.member.R
import com.platform.usercenter.util.CommonAccountHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class StoreMyTabTest {

    @Test
    fun theMyTabShowsTheMembersAssetsCartFloorsAndBenefitsAndOpensAnAssetsLink() {
        StoreServer.start()
        CommonAccountHelper.reqLogin(RuntimeEnvironment.getApplication(), null) // the member signs in
        // Read by the fragment's cart request, so it has to be in place before the fragment is
        // added.
        StubServer.state["cart.count"] = 5
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.StartTheme)
        val activity = controller.setup().get()
        // as VipFragmentObserver creates the "PROFILE" tab from its oms code
        val fragment = StoreMyFragment.newInstance("027200", "我的", "5")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        val cartBadge = view.findViewById<TextView>(R.id.iv_cart_view_tips)
        val floors = view.findViewById<RecyclerView>(R.id.ucvip_personal_my_list)
        // the header (member card, assets, benefits) is the list's first row
        fun text(id: Int) = view.findViewById<TextView>(id)?.text?.toString()
        // The header, the cart badge and the floor list load separately, so all four conditions
        // must hold before any assertion.
        StoreServer.idleUntil {
            text(R.id.my_coupon_value) == "3" && cartBadge.text == "5" && floors.adapter!!.itemCount == 3 &&
                view.findViewById<View>(R.id.my_member_equity)?.visibility == View.VISIBLE
        }
        val coupons = view.findViewById<TextView>(R.id.my_coupon_value)
        val benefits = view.findViewById<View>(R.id.my_member_equity)

        assertEquals("3", coupons.text.toString())
        assertEquals("1280", text(R.id.my_points_value))
        // The coin value is expected with two decimals, as "25.50".
        assertEquals("25.50", text(R.id.my_coinage_value))
        assertEquals("5", cartBadge.text.toString())
        assertEquals(3, floors.adapter!!.itemCount) // the header and the two floors of 027200
        assertEquals(View.VISIBLE, benefits.visibility) // the silver member's benefits (027201, level 2)
        // the floors start below the top bar, which takes the status bar's height too
        assertEquals(view.findViewById<View>(R.id.my_container_toolbar).layoutParams.height,
            (floors.layoutParams as ViewGroup.MarginLayoutParams).topMargin)

        coupons.performClick()
        // The link opens after a delay, so the test waits using the non-consuming peek and then
        // takes the activity with `nextStartedActivity`.
        StoreServer.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("https://www.shop.example/coupons", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun signedOutTheAssetsShowDashesAndTappingOneAsksTheMemberToSignIn() {
        // No sign-in call in this test, so the fragment starts signed out.
        StoreServer.start()
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.StartTheme)
        val activity = controller.setup().get()
        val fragment = StoreMyFragment.newInstance("027200", "我的", "5")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        // "--" is what each asset shows with no member data.
        StoreServer.idleUntil { view.findViewById<TextView>(R.id.my_coupon_value)?.text == "--" }
        val coupons = view.findViewById<TextView>(R.id.my_coupon_value)

        assertEquals("--", coupons.text.toString())
        assertEquals(false, CommonAccountHelper.syncIsLogin(app))
        coupons.performClick()
        // In this environment, asking to sign in completes at once, so the login state flips
        // within the click.
        assertEquals(true, CommonAccountHelper.syncIsLogin(app)) // the account SDK was asked to sign in
        assertNull(shadowOf(activity).nextStartedActivity) // no link opens for an asset the member has not got
    }
}
