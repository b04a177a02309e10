/*
 * Robolectric test of a first launch against the StubServer host. VipMainActivity first shows the
 * consent message while the app stays uninitialised. One tap on agree then removes that message,
 * keeps the activity open, marks consent, makes the router service available and raises the
 * launcher red dot to 2. Each stage is followed by settle(), so background replies and posted
 * main-thread work have landed before anything is asserted.
 */
package com.platform.usercenter

import android.view.View
import android.widget.TextView
import com.oneplus.member.R
import com.platform.usercenter.reddot.RedDotManager
import com.platform.usercenter.vip.ui.splash.VipMainActivity
import com.platform.usercenter.vip.ui.viewmodel.VipSplashViewModel
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Five rounds of a 200 ms real sleep plus one second of main-looper time. That gives worker
     * threads about 1 s of wall time and delayed main-thread tasks 5 s of simulated time.
     */
    private fun settle() = repeat(5) {
        Thread.sleep(200)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun freshInstallAsksConsentAndInitRunsOnceAgreed() {
        val app = RuntimeEnvironment.getApplication()
        // Guards that the runner built the app's own Application class, so its startup code ran.
        assertEquals(MemberApplication::class.java, app.javaClass)
        // commit() writes synchronously, so the host is stored before the activity below is built.
        app.getSharedPreferences("uc_env", 0).edit().putString("host", StubServer.start()).commit()

        val activity = Robolectric.buildActivity(VipMainActivity::class.java).setup().get()
        settle()
        // The expected text is built from the same format resource and arguments, so any change to
        // its wording or placeholders must match here.
        assertEquals(app.getString(R.string.ucvip_cta_extend_privacy_agreement_message_v2, app.getString(R.string.app_name),
            app.getString(R.string.ucvip_cta_privacy_agreement_policy_link)),
            activity.findViewById<TextView>(R.id.start_cta_message)!!.text.toString())
        assertFalse(UcCommonInit.isCta)
        // The tab list is fetched before consent; the red dot waits for it.
        assertTrue(app.getSharedPreferences(VipSplashViewModel.TAB_CACHE, 0)
            .getString(VipSplashViewModel.TAB_CACHE, "")!!.contains("HEYTAP_MEMBER"))
        assertEquals(0, RedDotManager.getInstance().launcherRedDot)

        activity.findViewById<View>(R.id.start_cta_agree)!!.performClick()
        settle()
        // Null means the message view left the hierarchy, not merely that it is hidden.
        assertNull(activity.findViewById(R.id.start_cta_message))
        assertFalse(activity.isFinishing)
        assertTrue(UcCommonInit.isCta)
        assertNotNull(UcRouterAgent.getInstance().getRouterService())
        assertEquals(2, RedDotManager.getInstance().launcherRedDot)
    }
}
