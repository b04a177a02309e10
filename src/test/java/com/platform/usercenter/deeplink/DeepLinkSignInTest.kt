/*
 * Signs in through a need_login deep link, then pays through a requestPay link. The StubServer
 * host is stored both in the uc_env preferences and in the UrlConfig system property, and consent
 * is agreed in VipMainActivity. The link must leave the account signed in, with the account helper
 * holding the same token. The payment link must then produce exactly one PayTaskHelper log line
 * for order A7.
 */
package com.platform.usercenter.deeplink

import android.content.Intent
import android.net.Uri
import android.view.View
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.usercenter.accountsdk.AccountAgent
import com.oneplus.member.R
import com.platform.usercenter.util.CommonAccountHelper
import com.platform.usercenter.vip.ui.splash.VipMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class DeepLinkSignInTest {
    private fun settle() = repeat(20) {
        Thread.sleep(50)
        ShadowLooper.idleMainLooper()
    }

    private fun open(link: String) {
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        settle()
    }

    @Test
    fun aNeedLoginLinkSignsInSoTheNextPaymentLinkStartsThePayment() {
        val app = RuntimeEnvironment.getApplication()
        val host = StubServer.start()
        app.getSharedPreferences("uc_env", 0).edit().putString("host", host).commit()
        System.setProperty(UrlConfig.HOST_SETTING, host)
        val main = Robolectric.buildActivity(VipMainActivity::class.java).setup().get()
        settle()
        main.findViewById<View>(R.id.start_cta_agree)!!.performClick()
        // Consent is given before the links, so they are not held on a consent screen.
        settle()

        open("uc://platform.usercenter.com/main/PROFILE?need_login=true")
        assertTrue(AccountAgent.isLogin(app))
        assertEquals(AccountAgent.getToken(app), CommonAccountHelper.userToken)

        // Uri.encode keeps the braces, quotes and commas of the JSON intact as one query value.
        open("uc://platform.usercenter.com/requestPay?payParams=" + Uri.encode("""{"orderId":"A7","amount":100}"""))
        assertTrue(ShadowLog.getLogsForTag("PayTaskHelper").single().msg.startsWith("payment A7"))
    }
}
