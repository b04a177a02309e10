package com.heytap.store.homemodule.adapter.viewholder

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.heytap.network.RetrofitManager
import com.heytap.store.HostAccount
import com.heytap.store.StoreServer
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.business.component.view.OStoreReserveView
import com.heytap.store.business.component.widget.hotzone.OStoreHotZoneLayout
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.api.HomeApiService
import com.heytap.store.homemodule.data.HomeDataBean
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/** The page a feed list lives in: the coupon card finds its view model through it. */
class FeedPageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            addView(RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) })
        }
}

/** J25/J27: the feed's component cards as their creators make them for the home list, over the stand-in's feed 210001. */
@RunWith(RobolectricTestRunner::class)
class FeedComponentHoldersTest {

    private lateinit var activity: AppCompatActivity
    private lateinit var page: FrameLayout
    private lateinit var list: RecyclerView
    private val account = HostAccount()

    @Before
    fun setUp() {
        StoreServer.start()
        StubServer.state.clear()
        account.register()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        activity = controller.setup().get()
        val fragment = FeedPageFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        page = fragment.requireView() as FrameLayout
        list = page.getChildAt(0) as RecyclerView
    }

    private fun component(modelCode: Int): HomeDataBean =
        RetrofitManager.getApiService(HomeApiService::class.java).getHomeRecommend("210001").blockingFirst()
            .data!!.first { it.modelCode == modelCode }

    /** Makes the card of [modelCode] as the home list does (its creator, the list's environment), binds and lays it out. */
    private fun card(creator: HolderCreator, modelCode: Int, bean: HomeDataBean = component(modelCode)): BaseRViewHolder<HomeDataBean> {
        val environment = HomeEnvironment(
            false, false, 0L, true, activity.supportFragmentManager, activity.lifecycle, "Recommended", "210001", 3, 0,
            null, "", 0, null, null, false, ""
        )
        environment.recyclerView = list
        val holder = creator.create(environment, list, modelCode)!!
        page.addView(holder.itemView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        holder.bindData(bean)
        layout()
        return holder
    }

    private fun layout() {
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        page.layout(0, 0, 1080, page.measuredHeight)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun <T : View> find(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), type) }
        else -> emptyList()
    }

    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun j27theCouponCardShowsTheCardsCouponsAndATapDrawsOne() {
        val holder = card(HomeCouponHolder, 835)
        val coupons = holder.itemView.findViewById<RecyclerView>(R.id.home_coupon_rv)
        StoreServer.idleUntil { (coupons.adapter?.itemCount ?: 0) > 0 }
        layout()
        assertEquals(3, coupons.adapter!!.itemCount)
        val first = coupons.getChildAt(0)
        assertTrue(texts(first).toString(), texts(first).containsAll(listOf("100", "Over 1000", "All phones")))

        // the first tap asks the signed-out user to sign in; a tap after the fast-click window draws the coupon
        first.performClick()
        assertTrue(account.signedIn)
        Thread.sleep(900)
        coupons.getChildAt(0).performClick()
        StoreServer.idleUntil { layout(); action(coupons) == "Go shopping" }
        assertEquals("Go shopping", action(coupons))

        // the server keeps it drawn: the card made again shows it so
        page.removeView(holder.itemView)
        val again = card(HomeCouponHolder, 835).itemView.findViewById<RecyclerView>(R.id.home_coupon_rv)
        StoreServer.idleUntil { layout(); again.childCount > 0 }
        assertEquals(View.VISIBLE, again.getChildAt(0).findViewById<View>(R.id.home_coupon_card_got_icon).visibility)
        assertEquals(View.GONE, again.getChildAt(1).findViewById<View>(R.id.home_coupon_card_got_icon).visibility)
    }

    private fun action(coupons: RecyclerView): String? =
        coupons.getChildAt(0)?.findViewById<TextView>(R.id.home_coupon_card_action_tv)?.text?.toString()

    @Test
    fun j25theHotZoneOpensTheLinkOfTheZoneTappedAndShowsItsReserveButton() {
        val holder = card(HomeHotZoneViewHolder, 837)
        val zones = find(holder.itemView, OStoreHotZoneLayout::class.java).single()
        assertTrue(zones.width > 0 && zones.height > 0)
        val reserve = find(zones, OStoreReserveView::class.java).single()
        assertTrue(texts(reserve).toString(), texts(reserve).contains("Reserve"))

        tap(zones, zones.width * 0.75f, zones.height * 0.5f)
        assertEquals("https://www.shop.example/b", shadowOf(activity).nextStartedActivity.dataString)
        tap(zones, zones.width * 0.25f, zones.height * 0.5f)
        assertEquals("https://www.shop.example/a", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun j25theAssistCardShowsTheCardsOfItsAdvertAndATapOpensOne() {
        val holder = card(AssistCardViewHolder, 8311)
        StoreServer.idleUntil { texts(holder.itemView).contains("Old phone for new") }
        layout()
        val shown = texts(holder.itemView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Assist card", "Trade in", "Old phone for new", "Member day")))

        val cards = find(holder.itemView, RecyclerView::class.java).single()
        val tradeIn = (0 until cards.childCount).map { cards.getChildAt(it) }.first { texts(it).contains("Trade in") }
        tradeIn.performClick()
        assertEquals("oppostore://www.opposhop.cn/app/store/trade-in", shadowOf(activity).nextStartedActivity.dataString)
    }
}
