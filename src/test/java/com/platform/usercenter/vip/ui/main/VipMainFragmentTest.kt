/*
 * Drives the main activity under Robolectric against the local stub server and checks its tab bar
 * and the page behind each tab. Each test writes the host that StubServer.start returns into the
 * "uc_env" preferences before the activity is built. Between steps, settle lets replies and posted
 * main-looper work finish. The first test opens on a requested tab and then switches tabs. The
 * second accepts the consent screen, signs in from one tab and checks that an already created tab
 * also shows the member.
 */
package com.platform.usercenter.vip.ui.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.usercenter.cta.CtaManager
import com.oneplus.member.R
import com.platform.usercenter.store.home.StoreHomePageFragment
import com.platform.usercenter.store.me.StoreMyFragment
import com.platform.usercenter.vip.ui.mine.VipMineFragment
import com.platform.usercenter.vip.ui.splash.VipMainActivity
import com.platform.usercenter.webview.ui.UcVipWebExtFragment
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class VipMainFragmentTest {
    /**
     * Alternates real 200 ms sleeps, which give work on other threads time to finish, with
     * one-second main-looper idles that run whatever that work posted back; five rounds make about
     * one second of wall time.
     */
    private fun settle() = repeat(5) {
        Thread.sleep(200)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun showsTheServersTabsOnTheAskedTabAndSwitches() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("uc_env", 0).edit().putString("host", StubServer.start()).commit()
        CtaManager.getInstance().setCtaStatus(1)
        // KEY_TAB_ID "PROFILE" asks for the tab labelled "Me". The assertions below expect the
        // pager to start at that tab's index, with a resumed VipMineFragment behind it.
        val intent = Intent(app, VipMainActivity::class.java).putExtra("KEY_TAB_ID", "PROFILE")
        val activity: FragmentActivity = Robolectric.buildActivity(VipMainActivity::class.java, intent).setup().get()
        settle()
        val main = activity.supportFragmentManager.findFragmentById(R.id.start_main_container) as VipMainFragment
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // The labels come from the stub server's tab data, so each tab's position is looked up by
        // name rather than fixed.
        val names = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        assertTrue(names.containsAll(listOf("Home", "Member", "Points", "Me")))
        assertEquals(names.indexOf("Me"), main.mViewPager.currentItem)
        assertTrue(main.childFragmentManager.fragments.any { it is VipMineFragment && it.isResumed })

        tabs.getTabAt(names.indexOf("Points"))!!.select()
        settle()
        assertEquals(names.indexOf("Points"), main.mViewPager.currentItem)
        // Points is shown by a web fragment, so the check is on the URL in its "webpro_url"
        // argument, not on any view.
        val points = main.childFragmentManager.fragments.first { it is UcVipWebExtFragment && it.isResumed }
        assertEquals("https://uc.example/credits/index", points.requireArguments().getString("webpro_url"))

        // the shop's home tab (an oms code) is the shop home page
        tabs.getTabAt(names.indexOf("Shop"))!!.select()
        settle()
        // "Shop" was not among the names checked above. If it were missing, indexOf would give -1
        // and getTabAt would return null, so the !! would fail before this assertion.
        assertTrue(main.childFragmentManager.fragments.any { it is StoreHomePageFragment && it.isResumed })
    }

    @Test
    fun signingInFromTheMyTabRefreshesItWithTheMembersData() {
        val app = RuntimeEnvironment.getApplication()
        val host = StubServer.start()
        app.getSharedPreferences("uc_env", 0).edit().putString("host", host).commit()
        // The same stub host also goes into the UrlConfig.HOST_SETTING system property, so both
        // settings name the one server that the Shop and My tabs below load from.
        System.setProperty(UrlConfig.HOST_SETTING, host)
        val activity: FragmentActivity = Robolectric.buildActivity(VipMainActivity::class.java).setup().get()
        settle()
        // No consent status is set in this test, so the agree button is clicked instead, and
        // settle lets the tabs appear before the main fragment is looked up.
        activity.findViewById<View>(R.id.start_cta_agree)!!.performClick()
        settle()
        val main = activity.supportFragmentManager.findFragmentById(R.id.start_main_container) as VipMainFragment
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // Finds a tab by its exact label; first throws NoSuchElementException if no tab carries
        // that name.
        fun select(name: String) = tabs.getTabAt((0 until tabs.tabCount).first { tabs.getTabAt(it)!!.text == name })!!.select()
        select("Shop")
        settle()
        // The shop page's view is kept so it can be checked after switching away, while another
        // tab is showing.
        val shop = main.childFragmentManager.fragments.first { it is StoreHomePageFragment }.requireView()
        select("My")
        settle()
        val my = main.childFragmentManager.fragments.first { it is StoreMyFragment && it.isResumed }.requireView()
        val coupons = my.findViewById<TextView>(R.id.my_coupon_value)
        // "--" is the coupon value before sign-in. After the click and settle it must read the
        // member's 3 coupons, with 1280 points beside it.
        assertEquals("--", coupons.text.toString())

        coupons.performClick() // signed out, the asset asks the account to sign in
        settle()
        assertEquals("3", coupons.text.toString())
        assertEquals("1280", my.findViewById<TextView>(R.id.my_points_value).text.toString())
        // the shop tab, still alive, shows the signed-in member in its toolbar
        assertEquals("local", shop.findViewById<TextView>(R.id.store_home_toolbar_user_name).text.toString())
    }
}
