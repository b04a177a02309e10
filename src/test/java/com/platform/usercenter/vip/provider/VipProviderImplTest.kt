/*
 * Resolves `IVipProvider` through the ARouter path "/vip/provider" and calls `startUcVipFragment`
 * with an application context, a URL and an extras bundle. It checks that the call returns true
 * and starts `UcVipWebCompatActivity` carrying the URL, the `UcVipWebExtFragment` class name and
 * the bundle under the `WebProRouter` keys.
 */
package com.platform.usercenter.vip.provider

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.heytap.webpro.core.WebProRouter
import com.plateform.usercenter.api.provider.IVipProvider
import com.platform.usercenter.webview.ui.UcVipWebCompatActivity
import com.platform.usercenter.webview.ui.UcVipWebExtFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VipProviderImplTest {
    @Test
    fun vipProviderThroughARouterOpensTheMemberWebPage() {
        val app = RuntimeEnvironment.getApplication()
        val provider = ARouter.getInstance().build("/vip/provider").navigation() as IVipProvider

        assertTrue(provider.startUcVipFragment(app, "https://uc.example/vip/rights", Bundle().apply { putString("from", "test") }))
        // The start goes through the application context, so it is read from the application's
        // shadow, not from an activity.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(UcVipWebCompatActivity::class.java.name, started.component!!.className)
        assertEquals("https://uc.example/vip/rights", started.getStringExtra(WebProRouter.KEY_URL))
        assertEquals(UcVipWebExtFragment::class.java.name, started.getStringExtra(WebProRouter.KEY_FRAGMENT))
        // The extras bundle passed in comes back under `KEY_EXT` with its "from" value intact.
        assertEquals("test", started.getBundleExtra(WebProRouter.KEY_EXT)!!.getString("from"))
    }
}
