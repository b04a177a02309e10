package com.heytap.store.homemodule

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.HostAccount
import com.heytap.store.StoreServer
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper
import com.heytap.store.homemodule.adapter.HomeMainAdapter
import com.heytap.store.usercenter.OStoreUserCenterProxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/** The shop home's feed page shows its feed from the server stand-in; the event page and the black-card area opened by a link show the feed's other branches. */
@RunWith(RobolectricTestRunner::class)
class HomeSubFragmentTest {
    @Before
    fun setUp() {
        StoreServer.start()
        StubServer.state.clear()
    }

    /** Opens the page [page] by [link] from [from] as the shop does, and returns its feed page. */
    private fun open(
        link: String,
        from: Activity = Robolectric.buildActivity(Activity::class.java).setup().get(),
        page: Class<out AppCompatActivity> = HomeEventsActivity::class.java,
    ): HomeSubFragment {
        DeeplinkHelper.navigation(from, link)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(started, 0)!!
        assertEquals(page.name, resolved.activityInfo.name)
        val activity = Robolectric.buildActivity(page, started).setup().get()
        return activity.supportFragmentManager.fragments.single() as HomeSubFragment
    }

    @Test
    fun theShopHomeShowsItsFeedFromTheServerAndScrollsBackToTheTop() {
        val home = SdkHome()
        // the feed's cards in the server's order, from the parallax banner to the coupons, the first ones laid out
        assertEquals(listOf(826, 828, 801), home.cards().take(3))
        assertEquals(835, home.cards().last())
        assertEquals(0, home.list.getChildAdapterPosition(home.list.getChildAt(0)))
        // scrolled down to the coupons, the card shows; the home's scroll to the top brings the first card back
        assertEquals(View.VISIBLE, home.card(835).visibility)
        home.root.scrollToTop()
        home.idle()
        assertEquals(0, home.list.getChildAdapterPosition(home.list.getChildAt(0)))
    }

    @Test
    fun aPageWithoutItsAdvertIdShowsNothingHereYet() {
        val page = open("oppostore://www.opposhop.cn/app/store/bigevent?tab_name=Events")
        StoreServer.idleUntil { "Nothing here yet" in SdkHome.texts(page.requireView()) }
        assertTrue("Nothing here yet" in SdkHome.texts(page.requireView()))
        assertEquals(null, page.binding!!.subRecommendGoods.adapter?.itemCount?.takeIf { it > 0 })
    }

    @Test
    fun aShopLinkOpensTheBlackCardAreaWhoseBuyButtonBuysTheCardAfterSignIn() {
        val account = HostAccount().apply { register() }
        val link = "oppostore://www.opposhop.cn/homecomponent/BlackCardAreaActivity?oms_id=210001"
        val page = open(link, SdkHome().activity, BlackCardAreaActivity::class.java)
        val button = page.binding!!.ilBlackcardBtn
        StoreServer.idleUntil { button.tvBlackcardOpend.text.isNotEmpty() }
        // the member's card (blackInfoDetail): its price, the struck-through original price and the button's word
        assertEquals("¥99", button.tvBlackcardPrice.text.toString())
        assertEquals("199", button.tvBlackcardUnderPrice.text.toString())
        assertEquals("Renew", button.tvBlackcardOpend.text.toString())
        // the black card's own first card leads the feed
        fun first() = (page.binding!!.subRecommendGoods.adapter as? HomeMainAdapter)?.data?.firstOrNull()?.modelCode
        StoreServer.idleUntil { first() == 83811 }
        assertEquals(83811, first())
        // the buy button signs the member in, then buys one card (its skuId) now
        button.clBlackCardBottomBtn.performClick()
        StoreServer.idleUntil { StubServer.state["buynow.7001"] != null }
        assertTrue(account.signedIn)
        assertEquals(1, StubServer.state["buynow.7001"])
    }

    @Test
    fun aSignInReloadsTheFeedAtOnceOrWhenTheHiddenPageShowsAgain() {
        val account = HostAccount().apply { register() }
        val page = open("oppostore://www.opposhop.cn/app/store/bigevent?oms_id=210001")
        StoreServer.idleUntil { page.viewModel.items.value?.cacheData == false }
        val shown = page.viewModel.items.value
        // hidden, the page keeps its feed through a sign-in
        page.parentFragmentManager.beginTransaction().hide(page).commitNow()
        account.signedIn = true
        OStoreUserCenterProxy.getInstance().notifyLogin()
        StoreServer.idleUntil { false.also { Thread.sleep(50) } || page.viewModel.items.value !== shown }
        assertSame(shown, page.viewModel.items.value)
        // shown again, it asks the server for its feed once more
        page.parentFragmentManager.beginTransaction().show(page).commitNow()
        StoreServer.idleUntil { page.viewModel.items.value !== shown && page.viewModel.items.value?.cacheData == false }
        assertTrue(page.viewModel.items.value !== shown)
    }
}
