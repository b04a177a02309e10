/*
 * Checks how the shop-side link helpers treat member-app links and unknown shop routes.
 * `jumpDeepLink` receives link JSON, `jumpDeepLinkAndReport` a plain uc link with a report
 * callback, and `DeeplinkHelper.navigation` a store route that no page handles. The first two must
 * start an activity inside this app's package with the uc link as data. The third must report the
 * route as unreached and start nothing.
 */
package com.platform.usercenter.store.home.router

import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.base.core.util.deeplink.DeepLinkInterpreter
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper
import com.heytap.store.base.core.util.deeplink.navigationcallback.NavigationCallback
import com.heytap.store.business.component.utils.jumpDeepLinkAndReport
import com.heytap.store.homemodule.utils.jumpDeepLink
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoreRouterFallbackTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.StartTheme)
        activity = controller.setup().get()
        HTAliasRouter.init(RuntimeEnvironment.getApplication(), false) // as the start does: the router loads its interceptor
    }

    @Test
    fun aShopLinkCarryingMemberLinkDataOpensThroughTheMemberAppsLinkHandling() {
        // a shop floor's link that carries the member app's link data rather than a shop route
        jumpDeepLink(activity, """{"linkDetail":[{"linkType":"NATIVE","linkUrl":"uc://platform.usercenter.com/vipMain"}]}""")

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("uc://platform.usercenter.com/vipMain", opened.dataString)
        assertEquals(activity.packageName, opened.`package`) // opened by the member app's LinkInfo, inside the app
    }

    @Test
    fun aMemberLinkFromAShopWidgetOpensInTheMemberAppAndTheWidgetStillReports() {
        var reported = false
        // The callback only flips a flag, so the final assertion shows it ran even though the
        // member app opened the link.
        jumpDeepLinkAndReport(activity, "uc://platform.usercenter.com/vipMain") { reported = true }

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("uc://platform.usercenter.com/vipMain", opened.dataString)
        assertEquals(activity.packageName, opened.`package`)
        assertEquals(true, reported)
    }

    @Test
    fun aShopRouteThatNoPageTakesIsReportedUnreachedAndOpensNothing() {
        // With `checkActivities(true)`, Robolectric throws instead of recording a start when no
        // activity resolves an intent. An unknown route therefore cannot appear to open something.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        var unreached: String? = null
        DeeplinkHelper.navigation(activity, "store://www.shop.example/app/none", null, object : NavigationCallback {
            override fun onArrival(interpreter: DeepLinkInterpreter) {}
            // Only this callback records anything, so a non-null result proves the unreached path
            // was the one taken.
            override fun onUnArrival(interpreter: DeepLinkInterpreter, reason: String?) {
                unreached = interpreter.url
            }
            override fun onInterrupt(interpreter: DeepLinkInterpreter) {}
        })

        assertEquals("store://www.shop.example/app/none", unreached)
        // Nothing was recorded as started, which confirms that no fallback page opened.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
