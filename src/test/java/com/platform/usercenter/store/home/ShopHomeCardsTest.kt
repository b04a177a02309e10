/*
 * Tests three parts of the shop home tab on their own: `HomeToolbarView`, `ServiceShopHolder` and
 * `StackCardIExtendHolder`, the last two wrapped in `HomeExtendHolderWrapper` and fed
 * `UcHomeDataBean` cards from `feedCard`. `setUp` starts `StoreServer`, builds a themed activity
 * and commits a bare `Fragment` that the shop holders take as their host. Each test waits with
 * `StoreServer.idleUntil` for server-filled text before it asserts. It then checks view visibility
 * and the data string of the activity a click starts.
 */
package com.platform.usercenter.store.home

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.heytap.store.StoreServer
import com.oneplus.member.R
import com.platform.usercenter.store.home.data.UcHomeDataBean
import com.platform.usercenter.store.home.data.shop.AdvertStoreConfigVO
import com.platform.usercenter.store.home.data.shop.AdvertStoreInfoVO
import com.platform.usercenter.store.home.data.shop.ToolBarBackground
import com.platform.usercenter.store.home.data.shop.ToolBarData
import com.platform.usercenter.store.home.data.shop.ToolbarInfo
import com.platform.usercenter.store.home.data.shop.ToolbarMenuItemVo
import com.platform.usercenter.store.home.holder.HomeExtendHolderWrapper
import com.platform.usercenter.store.home.holder.ServiceShopHolder
import com.platform.usercenter.store.home.holder.StackCardIExtendHolder
import com.platform.usercenter.store.home.widget.HomeToolbarView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The shop home tab's own parts: the toolbar, the nearby shop card and the stacked cards. */
@RunWith(RobolectricTestRunner::class)
class ShopHomeCardsTest {
    private lateinit var activity: AppCompatActivity
    /**
     * A plain fragment that only hosts `ServiceShopHolder`. It is committed in `setUp`, so it is
     * already attached to the activity when a holder is built from it.
     */
    private val fragment = Fragment()

    @Before
    fun setUp() {
        StoreServer.start()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.StartTheme)
        activity = controller.setup().get()
        // Added by tag with no container, so the fragment has no view of its own and serves only
        // as a host.
        activity.supportFragmentManager.beginTransaction().add(fragment, "tab").commitNow()
    }

    /**
     * Sets only the code, which fills two of the positional slots, and the link. Every other value
     * is a fixed blank, null, `true` or 1.
     */
    private fun menu(code: String, link: String) = ToolbarMenuItemVo(null, null, code, "", link, "", code, true, 1)

    /**
     * Only `modelCode` and the store list (the last positional slot) vary. The tests pass 8313
     * with the shop holder and 8211 with the stacked cards.
     */
    private fun feedCard(modelCode: Int, stores: List<AdvertStoreConfigVO>? = null) =
        UcHomeDataBean("", null, "", null, modelCode, 0, 0, "", null, null, null, 0, null, false, 0, stores)

    @Test
    fun theToolbarShowsOneSlotPerEntryAndItsClickOpensTheLink() {
        val toolbar = HomeToolbarView(activity)
        activity.setContentView(toolbar)
        val entries = listOf(menu("msg", "https://www.shop.example/messages"), menu("cart", "https://www.shop.example/cart"))
        // Two entries against three toolbar slots. The assertion below expects slots 1 and 2
        // visible and slot 3 `GONE`, so the number of visible slots follows the number of entries.
        toolbar.setToolbarData(ToolBarData(0, 0, 1, 0, ToolbarInfo(null, entries, ToolBarBackground("", 1, "#000000", ""))))
        val name = toolbar.findViewById<TextView>(R.id.store_home_toolbar_user_name)
        // The user name is filled asynchronously, so the test waits until it is non-empty before
        // reading it.
        StoreServer.idleUntil { name.text.isNotEmpty() }

        assertEquals("你好，请登录", name.text.toString())
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), listOf(R.id.rl_store_home_toolbar_1, R.id.rl_store_home_toolbar_2,
            R.id.rl_store_home_toolbar_3).map { toolbar.findViewById<View>(it).visibility })
        // The second slot belongs to the second entry, so its click should start an activity whose
        // data is the cart link.
        toolbar.findViewById<View>(R.id.rl_store_home_toolbar_2).performClick()
        assertEquals("https://www.shop.example/cart", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun theNearbyShopAsksForLocationFirstThenShowsTheClosestShopAndOpensIt() {
        // A cached store with an empty shop name, bound through the card. The expectations that
        // follow depend only on the permission state, not on this name.
        val cached = AdvertStoreConfigVO(storeTypeName = "授权体验店", storeInfo = AdvertStoreInfoVO(shopName = ""))
        // without the location permission: the tip, no shop
        val denied = HomeExtendHolderWrapper(ServiceShopHolder(fragment))
        // Bound before any location permission is granted, so the holder must show the permission
        // tip instead of shop details.
        denied.bindData(feedCard(8313, listOf(cached)))
        // Title 0 is filled even without permission, which gives the wait a signal that binding
        // has finished.
        StoreServer.idleUntil { denied.itemView.findViewById<TextView>(R.id.store_home_shop_title0).text.isNotEmpty() }
        assertEquals(View.VISIBLE, denied.itemView.findViewById<View>(R.id.store_home_shop_no_permission_tip_layout).visibility)
        assertEquals(View.GONE, denied.itemView.findViewById<View>(R.id.store_shop_info_layout).visibility)

        // granted, with a fix: the shops near it come from the server
        val app = RuntimeEnvironment.getApplication()
        // Permission, an enabled GPS provider and a last-known fix with the current time are all
        // set before the next holder is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.5431; longitude = 114.0579; time = System.currentTimeMillis()
        })
        // No `bindData` call here. The shop name the test waits for is filled for the fix by the
        // server, not from the cached card.
        val shop = HomeExtendHolderWrapper(ServiceShopHolder(fragment))
        val name = shop.itemView.findViewById<TextView>(R.id.tv_store_name)
        StoreServer.idleUntil { name.text.isNotEmpty() }
        assertEquals("Experience Store Futian", name.text.toString())
        assertEquals(View.GONE, shop.itemView.findViewById<View>(R.id.store_home_shop_no_permission_tip_layout).visibility)
        shop.itemView.findViewById<View>(R.id.layout_page_shop_container).performClick()
        // A click on the shop container opens that shop's own link, which ends in its code.
        assertEquals("https://www.shop.example/stores/SZ001", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun theStackedCardsShowTheFeedsPicturesAndOpenTheirLinks() {
        val holder = StackCardIExtendHolder(activity)
        val card = HomeExtendHolderWrapper(holder)
        activity.setContentView(card.itemView)
        // Three details whose links end in 8201, 8202 and 8203, all with empty pictures.
        val details = (1..3).map {
            com.heytap.store.homemodule.data.HomeItemDetail(link = "https://www.shop.example/products/820$it", pic = "")
        }
        card.bindData(feedCard(8211).also { it.details = details })
        // The holder inflates `parent_layout` once the details are laid out, so the test waits for
        // the view to exist rather than for text.
        StoreServer.idleUntil { card.itemView.findViewById<View>(R.id.parent_layout) != null }

        val pager = card.itemView.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager)
        // The pager's adapter reports `Int.MAX_VALUE` items, not the 3 details bound.
        assertEquals(Int.MAX_VALUE, pager.adapter!!.itemCount)
        card.itemView.findViewById<View>(R.id.parent_layout).performClick()
        // Clicking the shown card opens the first detail's link, the one ending in 8201.
        assertEquals("https://www.shop.example/products/8201", shadowOf(activity).nextStartedActivity.dataString)
    }
}
