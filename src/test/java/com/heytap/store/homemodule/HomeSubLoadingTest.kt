package com.heytap.store.homemodule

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

/** J22: the shop home's feed, answered after the page found no cache, is not covered by the page's loading view. */
@RunWith(RobolectricTestRunner::class)
class HomeSubLoadingTest {
    private fun settle() = repeat(20) {
        Thread.sleep(50)
        ShadowLooper.idleMainLooper()
    }

    private fun <T : View> find(view: View, type: Class<T>): List<T> = when {
        type.isInstance(view) -> listOf(type.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it), type) }
        else -> emptyList()
    }

    @Test
    fun theFeedAnsweredAfterTheEmptyCacheReadIsNotCoveredByTheLoadingView() {
        val app = RuntimeEnvironment.getApplication()
        val host = StubServer.start()
        app.getSharedPreferences("uc_env", 0).edit().putString("host", host).commit()
        System.setProperty(UrlConfig.HOST_SETTING, host)
        // the feed (advert 210001) answers with one lattice of three products
        val lattice = JSONArray(StubServer.data("advert_210001.json").replace("{host}", host.removeSuffix("/")))
            .let { all -> (0 until all.length()).map { all.getJSONObject(it) }.first { it.getInt("modelCode") == 8110 } }
        val routes = StubServer.server!!.dispatcher
        StubServer.server!!.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path!!.startsWith("/configs/web/advert/210001")) StubServer.json("""{"code":200,"data":[$lattice]}""")
                else routes.dispatch(request)
        }
        // one io thread, so that the page's cache read finishes before its request
        val io = Executors.newSingleThreadExecutor()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }

        val main = Robolectric.buildActivity(VipMainActivity::class.java).setup().get()
        settle()
        main.findViewById<View>(R.id.start_cta_agree)!!.performClick()
        settle()
        val link = "uc://platform.usercenter.com/heytap_store/deeplink?url=" +
            Uri.encode("oppostore://www.shop.example/sdkHomecomponent/SDKHomeActivity")
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        settle()
        val started = generateSequence { shadowOf(app).nextStartedActivity }
            .first { app.packageManager.resolveActivity(it, 0)?.activityInfo?.name == OStoreSdkHomeActivity::class.java.name }

        // the io thread is held while the shop home opens, then the cache read and the answer both land
        // before the main thread runs again: the read's report comes first
        val held = CountDownLatch(1)
        io.execute { held.await() }
        val logged = ShadowLog.getLogs().size
        val shop = Robolectric.buildActivity(OStoreSdkHomeActivity::class.java, started).setup().get()
        held.countDown()
        val end = System.currentTimeMillis() + 5000
        while (ShadowLog.getLogs().drop(logged).none { "首页校验规则" in it.msg } && System.currentTimeMillis() < end) Thread.sleep(10)
        Thread.sleep(100)
        settle()

        val window = shop.window.decorView
        assertEquals(emptyList<OStoreStateView>(), find(window, OStoreStateView::class.java).filter { it.isShown })
        // a tap at the first product, sent through the window, opens it
        val product = find(window, TextView::class.java).first { it.text.toString() == "Product lattice 1" }
        val at = IntArray(2).also { product.getLocationInWindow(it) }
        val x = at[0] + product.width / 2f
        val y = at[1] + product.height / 2f
        val time = SystemClock.uptimeMillis()
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        settle()
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.dataString == "https://www.shop.example/products/9100" })
    }
}
