/*
 * Covers the login wait for deep links. With consent, a need_login link starts DeepLinkService
 * carrying the link and ends up signed in. Fed login broadcasts, the service reopens its saved
 * link only on the result the test treats as success. It starts that link once even when the
 * broadcast arrives twice in a row.
 */
package com.platform.usercenter.deeplink

import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.heytap.usercenter.cta.CtaManager
import com.heytap.usercenter.accountsdk.AccountAgent
import com.platform.usercenter.util.DeeplinkConstant
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DeepLinkServiceTest {
    /**
     * A getter, so each use reads the current application object.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Builds the broadcast the service listens for, with the JSON {"result":n} Base64-encoded
     * without line breaks in the extra; e.g. n = 30001002 sends {"result":30001002}.
     */
    private fun loginBroadcast(result: Int) = Intent(DeeplinkConstant.BROADCAST_USERCENTER_ACCOUNT_LOGIN)
        .putExtra("extra_broadcast_action_userentity_key",
            Base64.encodeToString("""{"result":$result}""".toByteArray(), Base64.NO_WRAP))

    @Test
    fun aLinkNeedingLoginWaitsForTheLoginAndThenOpens() {
        CtaManager.getInstance().setCtaStatus(1)
        val link = "uc://platform.usercenter.com/vipMain?need_login=true"
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        ShadowLooper.idleMainLooper()

        val service = shadowOf(app).nextStartedService
        assertEquals(DeepLinkService::class.java.name, service.component!!.className)
        assertEquals(link, service.getStringExtra(DeepLinkService.EXTRA_URL))
        assertTrue(AccountAgent.isLogin(app))
    }

    @Test
    fun onlyASuccessfulLoginReopensTheSavedLinkAndRepeatsWithinASecondAreDropped() {
        val link = "uc://platform.usercenter.com/vipMain"
        // Each call builds, creates and starts a fresh service holding the same saved link.
        fun service() = Robolectric.buildService(DeepLinkService::class.java,
            Intent().putExtra(DeepLinkService.EXTRA_URL, link)).create().startCommand(0, 1)
        // Moves the main looper's clock on by 2 seconds before any service is built.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

        val failed = service()
        app.sendBroadcast(loginBroadcast(30001002))
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(app).nextStartedActivity)
        // Destroying the first service leaves only the second to react to the next broadcasts.
        failed.destroy()

        service()
        app.sendBroadcast(loginBroadcast(30001001))
        app.sendBroadcast(loginBroadcast(30001001))
        ShadowLooper.idleMainLooper()
        assertEquals(link, shadowOf(app).nextStartedActivity.dataString)
        // A second empty poll proves the repeated broadcast started nothing more.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
