/*
 * Runs the whole member app on Robolectric against StubServer, with one feed route overridden to
 * answer a single lattice card (8110). Each test checks the same timing: the page's cache read and
 * the network answer both finish before the main thread runs again. The RxJava io scheduler is
 * replaced by one single-thread executor. inOrder blocks that thread with a latch while the page
 * opens, so both pieces of work queue behind it. After releasing the latch, inOrder waits for a
 * known log line and settles the main looper. The tests then assert that no OStoreStateView is
 * visible, and that the visible text comes from the network answer, including on a second open
 * after the answer has changed.
 */
package com.heytap.store.homemodule

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.base.widget.state.view.OStoreStateView
import com.heytap.store.splash.ui.OStoreSdkHomeActivity
import com.oneplus.member.R
import com.platform.usercenter.deeplink.DeepLinkActivity
import com.platform.usercenter.vip.ui.splash.VipMainActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import stub.server.StubServer

/**
 * Shop home and Shop tab: a feed that the network answered right after the page's cache read is neither
 * covered by the page's loading view nor replaced by the cache.
 */
@RunWith(RobolectricTestRunner::class)
class HomeSubLoadingTest {
    /**
     * The single thread runs queued io tasks in the order they were submitted, which inOrder
     * relies on.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val io = Executors.newSingleThreadExecutor()
    /** The feeds' answer: one lattice (8110) of three products. */
    private var answer = ""

    /**
     * Twenty rounds of a 50 ms sleep and a main-looper idle, about one second, give background
     * work time to post back to the main thread.
     */
    private fun settle() = repeat(20) {
        Thread.sleep(50)
        ShadowLooper.idleMainLooper()
    }

    /**
     * A depth-first walk that includes the view itself, so a matching root is returned as a
     * single-item list.
     */
    private fun <T : View> find(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), type) }
        else -> emptyList()
    }

    /**
     * Only views that are currently shown count, so text on hidden views does not pass or fail the
     * checks.
     */
    private fun shown(page: Activity): List<String> =
        find(page.window.decorView, TextView::class.java).filter { it.isShown }.map { it.text.toString() }

    /** The page shows the changed answer's first product, not the cached one. */
    private fun assertRenewed(page: Activity) =
        shown(page).let { assertTrue(it.toString(), "Product renewed 1" in it && "Product lattice 1" !in it) }

    /**
     * Passes only when no OStoreStateView in the window is currently shown.
     */
    private fun noStateView(page: Activity) =
        assertEquals(emptyList<OStoreStateView>(), find(page.window.decorView, OStoreStateView::class.java).filter { it.isShown })

    /** The start and consent, with [feed] answered by [answer] and the app's io work on one thread. */
    private fun start(feed: String): VipMainActivity {
        // The same host goes into the uc_env preferences, the UrlConfig system property and the
        // JSON's {host} placeholders, so all requests reach this server.
        val host = StubServer.start()
        app.getSharedPreferences("uc_env", 0).edit().putString("host", host).commit()
        System.setProperty(UrlConfig.HOST_SETTING, host)
        // Takes the first object with modelCode 8110 from the advert file; first throws if there
        // is none.
        val lattice = JSONArray(StubServer.data("advert_210001.json").replace("{host}", host.removeSuffix("/")))
            .let { all -> (0 until all.length()).map { all.getJSONObject(it) }.first { it.getInt("modelCode") == 8110 } }
        answer = """{"code":200,"data":[$lattice]}"""
        // The earlier dispatcher is kept so every other path is still answered by its usual
        // routes.
        val routes = StubServer.server!!.dispatcher
        StubServer.server!!.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path!!.startsWith("/configs/web/advert/$feed")) StubServer.json(answer) else routes.dispatch(request)
        }
        // The handler is global to RxJava, so every io task in the app runs on the one executor.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }
        val main = Robolectric.buildActivity(VipMainActivity::class.java).setup().get()
        settle()
        // The safe call skips the tap when no consent button is present.
        main.findViewById<View>(R.id.start_cta_agree)?.performClick()
        settle()
        return main
    }

    /**
     * Runs [open] with the io thread held, then lets the page's cache read and its feed's answer both land
     * before the main thread runs again: the read's report comes first.
     */
    private fun <T> inOrder(open: () -> T): T {
        val held = CountDownLatch(1)
        // This task blocks the only io thread, so anything the page queues while opening waits
        // behind it.
        io.execute { held.await() }
        // Counting the logs first lets the loop below check only the lines written after this
        // point.
        val logged = ShadowLog.getLogs().size
        val page = open()
        held.countDown()
        val end = System.currentTimeMillis() + 5000
        // Polls for up to 5 seconds for the log line that follows the cache read. A timeout does
        // not fail the test here; it just moves on.
        while (ShadowLog.getLogs().drop(logged).none { "首页校验规则" in it.msg } && System.currentTimeMillis() < end) Thread.sleep(10)
        Thread.sleep(100)
        settle()
        return page
    }

    /** The shop link's activity, as the member app starts it. */
    private fun shopLink(): Intent {
        // The shop link travels encoded as the url parameter of the member app's deep link.
        val link = "uc://platform.usercenter.com/heytap_store/deeplink?url=" +
            Uri.encode("oppostore://www.shop.example/sdkHomecomponent/SDKHomeActivity")
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        settle()
        // Drains the started activities until one resolves to OStoreSdkHomeActivity. first throws
        // if the queue runs out before that.
        return generateSequence { shadowOf(app).nextStartedActivity }
            .first { app.packageManager.resolveActivity(it, 0)?.activityInfo?.name == OStoreSdkHomeActivity::class.java.name }
    }

    /** Taps the main page's Shop tab and lets the main thread run until the tab asked for its feed. */
    private fun shopTab(main: VipMainActivity): VipMainActivity {
        var tab: View? = find(main.window.decorView, TextView::class.java).first { it.text.toString() == "Shop" }
        // The "Shop" label itself may not take clicks, so the loop climbs to the nearest clickable
        // parent.
        while (tab != null && !tab.isClickable) tab = tab.parent as? View
        val logged = ShadowLog.getLogs().size
        tab!!.performClick()
        val end = System.currentTimeMillis() + 5000
        // The main looper is idled inside the loop, because the tab's request and its log line
        // need the main thread to run.
        while (ShadowLog.getLogs().drop(logged).none { "正在请求数据" in it.msg } && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return main
    }

    @Test
    fun theFeedAnsweredAfterTheEmptyCacheReadIsNotCoveredByTheLoadingView() {
        start("210001")
        val started = shopLink()
        // The shop home opens inside inOrder, so its cache read and feed answer land together.
        val shop = inOrder { Robolectric.buildActivity(OStoreSdkHomeActivity::class.java, started).setup().get() }

        noStateView(shop)
        // a tap at the first product, sent through the window, opens it
        val window = shop.window.decorView
        val product = find(window, TextView::class.java).first { it.text.toString() == "Product lattice 1" }
        // The tap point is the product's center in window coordinates, so the event goes through
        // the normal touch dispatch.
        val at = IntArray(2).also { product.getLocationInWindow(it) }
        val x = at[0] + product.width / 2f
        val y = at[1] + product.height / 2f
        val time = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, make a single tap.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        settle()
        // any drains the started activities until it finds the product link.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.dataString == "https://www.shop.example/products/9100" })
    }

    @Test
    fun theShopHomeOpenedAgainShowsTheFeedAnsweredAfterItsCacheRead() {
        start("210001")
        val started = shopLink()
        inOrder { Robolectric.buildActivity(OStoreSdkHomeActivity::class.java, started).setup().get() }
        // Later feed requests get the changed answer, while the stored cache still holds the old
        // one.
        answer = answer.replace("Product lattice", "Product renewed")
        // The same intent opens a second home, which reads the cache written by the first.
        val again = inOrder { Robolectric.buildActivity(OStoreSdkHomeActivity::class.java, started).setup().get() }

        assertRenewed(again)
    }

    @Test
    fun theShopTabShowsTheFeedAnsweredAfterItsCacheReadOnFirstAndSecondOpen() {
        // the Shop tab's feed (oms code 027100)
        val main = start("027100")
        val first = inOrder { shopTab(main) }
        noStateView(first)
        shown(first).let { assertTrue(it.toString(), "Product lattice 1" in it) }

        answer = answer.replace("Product lattice", "Product renewed")
        // A new main activity, so the Shop tab opens a second time with the first answer cached.
        val next = Robolectric.buildActivity(VipMainActivity::class.java).setup().get()
        settle()
        val second = inOrder { shopTab(next) }
        assertRenewed(second)
    }
}
