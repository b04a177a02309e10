/*
 * Runs `StoreHomePageFragment` end to end, as the home tab creates it from an oms id, a title and
 * an oms code key. Location permission and a GPS fix are set before the activity exists, and the
 * page is then expected to fill its toolbar name, stacked cards and nearest shop from
 * `StoreServer`. A single `idleUntil` waits for all three, since each loads on its own. The test
 * then checks the card pager's height, the shop name and the link the first card opens.
 */
package com.platform.usercenter.store.home

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.heytap.store.StoreServer
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The shop home tab, as VipFragmentObserver makes the "HOME_PAGE" tab from its oms code. */
@RunWith(RobolectricTestRunner::class)
class StoreHomePageFragmentTest {

    @Test
    fun theShopHomeTabShowsItsToolbarStackedCardsAndNearbyShop() {
        // The server must be up before the fragment is added, so its first requests reach it.
        StoreServer.start()
        // the member allowed location, and the phone has a fix in Futian
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.5431; longitude = 114.0579; time = System.currentTimeMillis()
        })
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.StartTheme)
        val activity = controller.setup().get()
        // The first argument matches the oms code embedded in the third.
        val fragment = StoreHomePageFragment.newInstance("027100", "商城", "omscode_027100_home")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val page = fragment.requireView()
        val name = page.findViewById<TextView>(R.id.store_home_toolbar_user_name)
        // `cards()` and `shop()` look the views up again on every call, because they may not exist
        // yet while the feed is still loading. The wait below therefore uses `?.` on them.
        fun cards() = page.findViewById<ViewPager2>(R.id.viewPager)
        fun shop() = page.findViewById<TextView>(R.id.tv_store_name)
        // All three conditions must hold together. This covers toolbar text, a laid-out card
        // inside the pager, and a shop name.
        StoreServer.idleUntil { name.text.isNotEmpty() && cards()?.findViewById<View>(R.id.parent_layout) != null && shop()?.text?.isNotEmpty() == true }

        assertEquals("你好，请登录", name.text.toString())
        // the stacked cards at their height in the feed, then the shop nearest to the fix
        assertEquals((200 * activity.resources.displayMetrics.density).toInt(), cards().height)
        assertEquals("Experience Store Futian", shop().text.toString())
        cards().findViewById<View>(R.id.parent_layout).performClick()
        // The first card opens the link of the first product detail in the feed.
        assertEquals("https://www.shop.example/products/8201", shadowOf(activity).nextStartedActivity.dataString)
    }
}
