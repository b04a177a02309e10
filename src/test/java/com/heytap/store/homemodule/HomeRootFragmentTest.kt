/*
 * Opens the shop home's root through SdkHome with AppConfig.sdkEnv off, and waits until the tabs
 * exist and the toolbar icon shows. Selecting a tab moves the pager and updates the current tab
 * name, both in HomeRootModel and through IHomeService. Once a HostAccount is registered and
 * IHomeService sets a cart count and link, the cart shows the count, signs the user in and opens
 * that link. A pending DeepLinkTarget set before the root opens selects the tab of its channel
 * once the tabs arrive, and is then cleared.
 */
package com.heytap.store.homemodule

import android.view.View
import com.heytap.store.HostAccount
import com.heytap.store.StoreServer
import com.heytap.store.base.core.util.app.AppConfig
import com.heytap.store.homemodule.helper.DeepLinkHelper
import com.heytap.store.homemodule.helper.DeepLinkTarget
import com.heytap.store.homemodule.model.HomeRootModel
import com.heytap.store.homeservice.IHomeService
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.homemodule.adapter.HomeMainAdapter
import com.oneplus.member.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/** The shop home's root in OStoreSdkHomeActivity, as IHomeService hands it out, in the shop app (not the SDK): its tabs and their feeds. */
@RunWith(RobolectricTestRunner::class)
class HomeRootFragmentTest {
    /**
     * A getter, so the service is looked up from the router on each use.
     */
    private val service get() = HTAliasRouter.getInstance().getService(IHomeService::class.java)!!
    private lateinit var home: SdkHome
    private val activity get() = home.activity

    @Before
    fun setUp() {
        StoreServer.start()
        StubServer.state.clear()
        // AppConfig is a shared instance, so tearDown sets sdkEnv back to true for the tests that
        // follow.
        AppConfig.getInstance().sdkEnv = false
    }

    @After
    fun tearDown() {
        AppConfig.getInstance().sdkEnv = true
    }

    private fun openRoot(): HomeRootFragment {
        home = SdkHome()
        val root = home.root
        // Waits for both conditions, because the tests read the tabs and the toolbar icon right
        // away.
        StoreServer.idleUntil { (root.binding?.rootTabLayout?.tabCount ?: 0) > 0 && root.binding?.rootTabLeftAd?.visibility == View.VISIBLE }
        return root
    }

    @Test
    fun theRootShowsTheServersTabsAndToolbarIconAndSwitchesTabs() {
        val root = openRoot()
        val binding = root.binding!!
        val tabs = binding.rootTabLayout
        assertEquals(listOf("Home", "Phones", "Events"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(View.VISIBLE, tabs.visibility)
        // the toolbar icon of advert 210011 (model 821), a still picture
        assertEquals(View.VISIBLE, binding.rootTabLeftAd.visibility)
        assertTrue(binding.rootTabLeftAd.mDefaultUrl.endsWith("/media/tool.png"))

        tabs.getTabAt(1)!!.select()
        // Selecting a tab changes the pager asynchronously, so the test waits for currentItem
        // before checking the names.
        StoreServer.idleUntil { binding.rootViewPager.currentItem == 1 }
        assertEquals(1, binding.rootViewPager.currentItem)
        assertEquals("Phones", HomeRootModel.tabString)
        assertEquals("Phones", service.getCurrentTabName(root))
        // the tab shows its own feed (advert 210020)
        val phones = home.page(1)
        // The Phones page's feed lists its cards in server order, by model code.
        assertEquals(listOf(828, 812, 818), (phones.binding!!.subRecommendGoods.adapter as HomeMainAdapter).data.map { it.modelCode })
    }

    @Test
    fun theCartOpensTheLinkTheHostGaveOnceTheUserSignsIn() {
        val root = openRoot()
        // The account is registered before the cart tap, so the sign-in the tap triggers can
        // complete.
        val account = HostAccount().apply { register() }
        service.updateCartCount(root, 3, "https://www.shop.example/cart?us=home")
        val cart = root.binding!!.cartCountView
        assertEquals("3", cart.findViewById<android.widget.TextView>(R.id.iv_cart_view_tips).text.toString())

        cart.findViewById<View>(R.id.iv_cart_view).performClick()
        // peek leaves the intent in place, so nextStartedActivity below still returns it.
        StoreServer.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue(account.signedIn)
        assertEquals("https://www.shop.example/cart?us=home", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun aTabLinkWaitsForTheTabsAndOpensTheTabOfItsChannel() {
        // a shop link to the home's "Phones" channel (advert 210020) came before the home opened
        DeepLinkHelper.pendingTarget = DeepLinkTarget(-1, "210020")
        val root = openRoot()
        StoreServer.idleUntil { root.binding!!.rootViewPager.currentItem == 1 && root.binding!!.rootTabLayout.selectedTabPosition == 1 }
        assertEquals(1, root.binding!!.rootViewPager.currentItem)
        assertEquals(1, root.binding!!.rootTabLayout.selectedTabPosition)
        // The pending target is cleared once it has been applied.
        assertEquals(null, DeepLinkHelper.pendingTarget)
    }
}
