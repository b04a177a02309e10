/*
 * Opens DeepLinkActivity with a view intent and inspects the activity it starts. A browser link
 * opens its decoded url even before consent. Once the consent status is 1, the vipMain link opens
 * VipMainActivity with a tab id extra.
 */
package com.platform.usercenter.deeplink

import android.content.Intent
import android.net.Uri
import com.heytap.usercenter.cta.CtaManager
import com.platform.usercenter.vip.ui.splash.VipMainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DeepLinkActivityTest {
    private fun open(link: String): Intent? {
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        repeat(20) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        // nextStartedActivity removes the intent it returns, so each open() sees only the start
        // caused by its own link.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun vipMainOpensTheMainPageOnItsTabAndBrowserOpensTheLinkWithoutConsent() {
        val browser = open("uc://platform.usercenter.com/browser?url=https%3A%2F%2Fstore.example%2Fcn")!!
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://store.example/cn", browser.dataString)

        CtaManager.getInstance().setCtaStatus(1)
        val main = open("uc://platform.usercenter.com/vipMain")!!
        assertEquals(VipMainActivity::class.java.name, main.component!!.className)
        assertEquals("HEYTAP_MEMBER", main.getStringExtra("KEY_TAB_ID"))
    }
}
