/*
 * Opens the shop home before each test with cleared StubServer state and a registered HostAccount,
 * then scrolls the feed to component cards and drives them. The hot zone is tapped at a point, the
 * assist card through its list, and the coupon card through sign-in, drawing and the black card's
 * exchange panel. The last test instead binds two HomeRecycleViewHolder instances by hand and
 * checks the tracked event of a tap. Helpers search view trees by type and send touches at a
 * point.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.HostAccount
import com.heytap.store.StoreServer
import com.heytap.store.base.core.util.SpUtil
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.business.component.view.OStoreChangeNewView
import com.heytap.store.business.component.view.OStoreReserveView
import com.heytap.store.business.component.widget.hotzone.OStoreHotZoneLayout
import com.heytap.store.homemodule.BlackCardCouponFragment
import com.heytap.store.homemodule.SdkHome
import com.heytap.store.homemodule.SdkHome.Companion.texts
import com.heytap.store.homemodule.data.BusinessDetail
import com.heytap.store.homemodule.data.CardSpecialDetail
import com.heytap.store.homemodule.data.CardSpecialInfo
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemDetail
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import stub.statistics.HostStatistics

/** The home feed's component cards, scrolled to in the shop home that the member app opens (feed 210001). */
@RunWith(RobolectricTestRunner::class)
class FeedComponentHoldersTest {
    /**
     * Built in setUp after the server state is cleared, so each test sees a freshly loaded feed.
     */
    private lateinit var home: SdkHome
    private val activity get() = home.activity
    private val account = HostAccount()

    @Before
    fun setUp() {
        StoreServer.start()
        StubServer.state.clear()
        account.register()
        home = SdkHome()
    }

    /**
     * Scrolls the feed to the first card with the module code and returns its laid-out view.
     */
    private fun card(modelCode: Int): View = home.item(home.cards().indexOf(modelCode))

    /**
     * Depth-first search in child order for views of the given type; a match is returned without
     * searching its own children, and visibility is not checked.
     */
    private fun <T : View> find(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), type) }
        else -> emptyList()
    }

    /**
     * Sends a down and an up at the same point 50 ms apart, in the view's own coordinates, so the
     * view's touch handling sees a short tap at (x, y), which performClick cannot give.
     */
    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun j25theHotZoneOpensTheZoneTappedAndTheAssistCardItsCards() {
        val zones = find(card(837), OStoreHotZoneLayout::class.java).single()
        assertTrue(texts(find(zones, OStoreReserveView::class.java).single()).contains("Reserve"))
        // The point is given as fractions of the laid-out size, so the tap reaches the same zone
        // whatever size the card has.
        tap(zones, zones.width * 0.75f, zones.height * 0.5f)
        assertEquals("https://www.shop.example/b", shadowOf(activity).nextStartedActivity.dataString)

        // the assist card shows the cards of its own advert; a tap opens one
        val assist = card(8311)
        // The assist card loads its own cards after binding, so the test waits for one of their
        // texts before reading the rest.
        StoreServer.idleUntil { texts(assist).contains("Old phone for new") }
        assertTrue(texts(assist).toString(), texts(assist).containsAll(listOf("Assist card", "Trade in", "Member day")))
        val cards = find(assist, RecyclerView::class.java).single()
        (0 until cards.childCount).map { cards.getChildAt(it) }.first { texts(it).contains("Trade in") }.performClick()
        assertEquals("oppostore://www.opposhop.cn/app/store/trade-in", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun j27theCouponCardDrawsACouponAfterSignInAndTheBlackCardOneInItsPanel() {
        val coupons = card(835).findViewById<RecyclerView>(R.id.home_coupon_rv)
        // The coupons appear after the card binds, so the test waits for the list to lay out a
        // child.
        StoreServer.idleUntil { coupons.childCount > 0 }
        // Three coupons in the adapter; the third, at position 2, is the black card's coupon used
        // below.
        assertEquals(3, coupons.adapter!!.itemCount)
        assertTrue(texts(coupons.getChildAt(0)).toString(), texts(coupons.getChildAt(0)).containsAll(listOf("100", "Over 1000", "All phones")))

        // the first tap asks the signed-out user to sign in; a tap after the fast-click window draws the coupon
        coupons.getChildAt(0).performClick()
        assertTrue(account.signedIn)
        Thread.sleep(900)
        coupons.getChildAt(0).performClick()
        // Looks the holder up by adapter position on each call, since drawing may rebind the row
        // and leave another view as child 0; null while the row is not laid out.
        fun action(at: Int) = coupons.findViewHolderForAdapterPosition(at)?.itemView?.findViewById<TextView>(R.id.home_coupon_card_action_tv)?.text?.toString()
        StoreServer.idleUntil { action(0) == "Go shopping" }
        assertEquals("Go shopping", action(0))

        // the black card's coupon opens its panel (the member has gifts enough); exchanged there, it leads to its link
        val blackCard = home.item(2, coupons)
        Thread.sleep(900)
        blackCard.performClick()
        // The panel is a BlackCardCouponFragment nested in the fragment tagged couponFragment;
        // null until both are added and the inner one has a view.
        fun panel() = activity.supportFragmentManager.findFragmentByTag("couponFragment")?.childFragmentManager?.fragments?.filterIsInstance<BlackCardCouponFragment>()?.firstOrNull()?.view
        StoreServer.idleUntil { panel() != null }
        val commit = panel()!!.findViewById<TextView>(R.id.tv_commit)
        assertEquals("立即兑换（需要1个礼金）", commit.text.toString())
        // The first tap on the commit button exchanges the coupon and its text changes once the
        // server answers; the second tap, on the changed button, opens the coupon's link.
        commit.performClick()
        StoreServer.idleUntil { commit.text.toString() == "去使用" }
        commit.performClick()
        assertEquals("https://www.shop.example/coupons/7003", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun eachTradeInCardReportsItsOwnModule() {
        // Sets the privacy flag and registers HostStatistics as the track proxy, so taps record
        // events that the test reads from HostStatistics.EVENTS.
        SpUtil.putBooleanOnBackground("privacy_statu", true)
        HTStoreFacade.getInstance().registerTrackProxy(0, HostStatistics)
        // Builds a holder around a new OStoreChangeNewView and binds a bean whose title and module
        // code are both the given name, with one product inside.
        fun bind(module: String) = HomeRecycleViewHolder(OStoreChangeNewView(activity, null), "Home", "210001").apply {
            val product = BusinessDetail().apply { productName = "Find X" }
            bindData(HomeDataBean(title = module, moduleCode = module, details = listOf(
                HomeItemDetail(cardSpecialInfo = CardSpecialInfo(listOf(CardSpecialDetail(listOf(product))))))))
        }
        val first = bind("Trade in")
        // A second holder bound afterwards with another module; the assertion shows a tap on the
        // first card still reports the first module, not the one bound last.
        bind("Recycle")
        (first.itemView as OStoreChangeNewView).viewBinding!!.cardContainer.performClick()
        // The second element of the last recorded event is its property map, whose module_code
        // must be the first holder's.
        assertEquals("Trade in", (HostStatistics.EVENTS.last().second as Map<*, *>)["module_code"])
    }
}
