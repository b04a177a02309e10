/*
 * Checks how the member app wires in the shop code against StoreServer. consent() repeats what the
 * app does after consent by calling the store jump on AppDiffProviderImpl. Member config requests
 * must go through the shop builder and be copied into the KV store. Each request from that builder
 * must carry the member source type, channel and version exactly once. The web tab page must get
 * those values as cookies only after consent and a resume.
 */
package com.platform.usercenter.shop

import android.app.Activity
import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.StoreServer
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.base.core.util.SpUtil
import com.oneplus.member.R
import com.platform.usercenter.configcenter.ConfigKvProxy
import com.platform.usercenter.diff.china.AppDiffProviderImpl
import com.platform.usercenter.shop.common.configcenter.McGlobalConfigViewModel
import com.platform.usercenter.shop.common.network.builder
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopPlumbingTest {

    @Before
    fun setUp() = StoreServer.start()

    /** What the member app does once the user consented (UCActivityLifeCycleCallback): it sets the shop up. */
    private fun consent(activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()) =
        AppDiffProviderImpl().jump2HeytapStore(activity, "", null)

    @Test
    fun theMemberConfigChannelAsksThroughTheShopBuilderAndKeepsItsCopy() {
        consent()
        McGlobalConfigViewModel.requestCommonConfig()
        // Waits until the config holds a value for that key, since the request answers
        // asynchronously.
        StoreServer.idleUntil { McGlobalConfigViewModel.getStringConfig("COMMON_RECOMMEND_TITLE_LIST", "") != "" }

        assertEquals(",为你推荐,猜你喜欢,", McGlobalConfigViewModel.getStringConfig("COMMON_RECOMMEND_TITLE_LIST", ""))
        // The raw reply is kept under mc_common_config in the KV store, so it contains the key
        // read above.
        assertTrue(ConfigKvProxy.getInstance().getString("mc_common_config").value!!.contains("COMMON_RECOMMEND_TITLE_LIST"))
        // An unknown key returns the given default, here 7.
        assertEquals(7, McGlobalConfigViewModel.getIntConfig("NO_SUCH_KEY", 7))
    }

    @Test
    fun everyRequestCarriesTheMemberSourceChannelAndVersionOnce() {
        // The url already carries s_channel=other, while the assertions below expect one member
        // channel value. So the builder must replace that parameter rather than add a second one.
        val url = UrlConfig.ENV.serverApiHost.trimEnd('/') + "/fuxi/config/v1/queryConfigCenterValuesV2?scenario=common_config&s_channel=other"
        // response.request is the request as it went out, so parameters the builder adds on the
        // way are visible on it.
        builder.build().newCall(Request.Builder().url(url).build()).execute().use { response ->
            val sent = response.request.url
            assertEquals(listOf("507"), sent.queryParameterValues("source_type"))
            assertEquals(listOf("myoppo"), sent.queryParameterValues("s_channel"))
            assertEquals(listOf("100000"), sent.queryParameterValues("s_version"))
            assertEquals("common_config", sent.queryParameter("scenario"))
        }
    }

    @Test
    fun theWebTabsPageGetsTheMemberAppsCookiesOnceTheUserConsented() {
        val page = UrlConfig.ENV.serverApiHost.trimEnd('/') + "/cn/app/category/index"
        // the helper writes the cookies on a worker thread; Robolectric's cookie store is not safe to read meanwhile
        fun cookies(): String {
            while (true) try {
                return CookieManager.getInstance().getCookie(page).orEmpty()
            } catch (e: ConcurrentModificationException) {
                Thread.sleep(5)
            }
        }
        SpUtil.putBooleanOnBackground("clear_cookie", false) // the one-time clearing of old cookies is done
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // setTheme is called before setup(), so it takes effect before onCreate inflates the
        // views.
        controller.get().setTheme(R.style.StartTheme)
        val activity = controller.setup().get()
        // as VipFragmentObserver creates the web tab from the tab's link
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, StoreWebFragment.newInstance(page)).commitNow()
        // This wait is expected to run out without a match, giving any cookie writes time to land;
        // the next line then requires that none carries s_version.
        StoreServer.idleUntil { cookies().contains("s_version") }
        assertFalse(cookies(), cookies().contains("s_version"))

        // Consent is given on the same activity that hosts the web tab.
        consent(activity)
        controller.pause().resume() // the member comes back to the tab
        StoreServer.idleUntil { cookies().contains("s_version") }
        // Each assertion prints the cookie string as its message, so a failure shows what was set.
        assertTrue(cookies(), cookies().contains("source_type=507"))
        assertTrue(cookies(), cookies().contains("s_channel=myoppo"))
        assertTrue(cookies(), cookies().contains("s_version=100000"))
    }
}
