/*
 * Tests three pieces against StoreServer, each test starting signed out with no goods or live keys
 * on StubServer. OStoreReserveView reserves both SKUs of its entity on a tap, updates the count
 * text and the button label, and once reserved opens its jump URL. A new view of the same goods
 * learns the reserved state from the server. requestLiveSubscribe answers true, with different
 * messages, for a first and a repeat subscription, and false for a null stream. OStoreLiveCardView
 * offers to reserve, counts down or offers to watch depending on the start time, and a live card
 * shows its viewers and player.
 */
package com.heytap.store.business.component

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.heytap.store.HostAccount
import com.heytap.store.StoreServer
import com.heytap.store.business.component.entity.OStoreReserveComponentEntity
import com.heytap.store.business.component.entity.OStoreReserveSkuEntity
import com.heytap.store.business.component.entity.OStoreReserverReportEntity
import com.heytap.store.business.component.utils.requestLiveSubscribe
import com.heytap.store.business.component.view.OStoreReserveView
import com.heytap.store.business.component.view.OStoreLiveCardView
import com.heytap.store.business.component.entity.LiveCardEntity
import com.heytap.store.usercenter.OStoreUserCenterProxy
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import java.time.Duration
import java.text.SimpleDateFormat
import java.util.Locale

/** The reserve button, the live card and the live subscription, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LiveReserveComponentsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun setUp() {
        StoreServer.start()
        HostAccount().register()
        OStoreUserCenterProxy.getInstance().notifyLoginOut()
        // Removing the goods and live keys keeps reservations and subscriptions from carrying over
        // between tests.
        StubServer.state.keys.removeIf { it.startsWith("goods.") || it.startsWith("live.") }
    }

    /**
     * Two SKUs and a starting count of 12896; each reservation the server records adds one to the
     * shown count.
     */
    private fun entity() = OStoreReserveComponentEntity().apply {
        btnContent = "Reserve"
        reservedBtnContent = "Go to the launch"
        isShowReserverCountText = true
        reserveCount = 12896
        isJumpEnable = true
        jumpUrl = "oppostore://store/launch"
        skuInfoList = arrayListOf(OStoreReserveSkuEntity("301", "3001", "phone", "find"), OStoreReserveSkuEntity("302", "3003", "phone", "reno"))
        reportEntity = OStoreReserverReportEntity("sms", "goods", "home", "app", "advert")
    }

    private fun reserveView(): OStoreReserveView = OStoreReserveView(activity).also {
        activity.setContentView(FrameLayout(activity).apply { addView(it) })
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun reservingTwoGoodsMarksTheButtonAndCountsThePeopleOnTheServer() {
        val view = reserveView()
        val counts = mutableListOf<Long>()
        // The callback's second value is the updated count; its first value is ignored.
        view.setData(entity()) { _, count -> counts += count }
        assertEquals("Reserve", view.text(R.id.btn_reserve))
        assertEquals("12896 people reserved", view.text(R.id.tv_reserve_count))

        view.findViewById<View>(R.id.cl_btn_reserve).performClick()
        // Two goods reserved gives 12896 + 2 = 12898.
        StoreServer.idleUntil { view.text(R.id.tv_reserve_count) == "12898 people reserved" }
        assertEquals("12898 people reserved", view.text(R.id.tv_reserve_count))
        assertEquals("Go to the launch", view.text(R.id.btn_reserve))
        assertEquals(12898L, counts.last())

        // reserved with a jump: the next tap opens the launch page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // After the 600 ms wait, a tap on the reserved button opens the jump URL instead of
        // reserving again.
        view.findViewById<View>(R.id.cl_btn_reserve).performClick()
        assertEquals("oppostore://store/launch", shadowOf(activity).nextStartedActivity.dataString)

        // a fresh card of the same goods hears from the server that they are reserved already
        val again = reserveView()
        again.setData(entity())
        // The fresh view starts from the unreserved entity; its tap brings the server's reply that
        // both goods are already reserved, which changes the label but leaves the count at 12898.
        again.findViewById<View>(R.id.cl_btn_reserve).performClick()
        StoreServer.idleUntil { again.text(R.id.btn_reserve) == "Go to the launch" }
        assertEquals("Go to the launch", again.text(R.id.btn_reserve))
        StoreServer.idleUntil { again.text(R.id.tv_reserve_count) == "12898 people reserved" }
        assertEquals("12898 people reserved", again.text(R.id.tv_reserve_count))
    }

    @Test
    fun aLiveStreamIsSubscribedOnceAndAnEmptyStreamIsRefused() {
        val answers = mutableListOf<Pair<Boolean, String>>()
        // The same stream twice, then null, each awaited before the next so the answers stay in
        // order.
        for (stream in listOf("stream-7", "stream-7", null)) {
            val before = answers.size
            requestLiveSubscribe(stream) { ok, msg -> answers += ok to msg }
            // before holds the list size, so the wait ends on this call's answer rather than an
            // earlier one.
            StoreServer.idleUntil { answers.size > before }
        }
        // answers.toString() is the failure message, so a failure shows all the answers.
        assertTrue(answers.toString(), answers.take(2).all { it.first })
        assertEquals(listOf("reserved: we will remind you when it starts", "already reserved"), answers.take(2).map { it.second })
        assertFalse(answers[2].first)
        assertEquals("no live stream", answers[2].second)
    }

    /**
     * Builds a full-width card as the activity's content and binds the data at once.
     */
    private fun liveCard(data: LiveCardEntity): OStoreLiveCardView = OStoreLiveCardView(activity, null).also {
        activity.setContentView(FrameLayout(activity).apply { addView(it, FrameLayout.LayoutParams(-1, -2)) })
        it.setLiveData(data, 2)
    }

    /**
     * The start time is startIn milliseconds after the service time, and both come from the same
     * clock reading.
     */
    private fun stream(startIn: Long) = LiveCardEntity().apply {
        liveTitle = "Launch night"; liveName = "Store host"; streamCode = "stream-9"; roomId = "9"
        streamJumpUrl = "oppostore://store/live?roomId=9"; isCanSubScribe = true
        liveServiceTime = System.currentTimeMillis(); liveStartTime = liveServiceTime + startIn
    }

    @Test
    fun aLiveCardBeforeItsStreamShowsTheStartAndReservesAfterSigningInThenOpensTheRoom() {
        // Three hours ahead is outside the last half hour, so the card shows a time ending in the
        // start's HH:mm and offers to reserve.
        val data = stream(3 * 60 * 60 * 1000L)
        val card = liveCard(data)
        assertEquals("Launch night", card.text(R.id.tv_live_user_title))
        assertEquals("Reserve", card.text(R.id.tv_live_subscribe))
        assertTrue(card.text(R.id.tv_live_time).endsWith(SimpleDateFormat("HH:mm", Locale.getDefault()).format(data.liveStartTime)))

        // The user is signed out; the tap signs in and subscribes, and StubServer records
        // stream-9.
        card.findViewById<View>(R.id.cl_live_subscribe).performClick()
        StoreServer.idleUntil { card.text(R.id.tv_live_subscribe) == "Reserved" }
        assertEquals("Reserved", card.text(R.id.tv_live_subscribe))
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.img_live_subscribe).visibility)
        assertTrue(StubServer.state["live.subscribed"].toString().contains("stream-9"))

        // Once subscribed, the same button opens the room's jump URL.
        card.findViewById<View>(R.id.cl_live_subscribe).performClick()
        assertEquals("oppostore://store/live?roomId=9", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun aLiveCardCountsDownTheLastHalfHourThenOffersToWatchAndALiveStreamShowsItsViewers() {
        // 10.9 s ahead is inside the countdown, so the text reads 00:09 or 00:10 depending on how
        // much time setup takes.
        val card = liveCard(stream(10_900L))
        assertTrue(card.text(R.id.tv_live_time).matches(Regex("Starts in 00:(09|10)")))
        // After 12 s the start has passed, and the card switches to its watch state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        assertEquals("Watch", card.text(R.id.tv_live_subscribe))
        assertEquals("Live now", card.text(R.id.tv_live_time))

        // Started a minute ago and flagged as living; 12345 viewers are shown as 1.2w, the count
        // divided by 10000 to one decimal.
        val living = liveCard(stream(-60_000L).apply { isLiving = true; liveSeeNum = 12345 })
        assertEquals("1.2w", living.text(R.id.tv_live_num))
        // A live card hides the subscribe button and shows the stream area.
        assertEquals(View.GONE, living.findViewById<View>(R.id.cl_live_subscribe).visibility)
        assertEquals(View.VISIBLE, living.findViewById<View>(R.id.fl_live).visibility)
        // the live service's player sits in the card's stream area
        assertEquals(1, living.findViewById<android.view.ViewGroup>(R.id.fl_live).childCount)
    }
}
