/*
 * Opens the feedback deep link through DeepLinkActivity with consent already given and a
 * Chinese-mainland locale, then reads the extras that the started feedback page received.
 */
package com.heytap.usercenter.feedback

import android.content.Intent
import android.net.Uri
import com.customer.feedback.sdk.activity.FeedbackActivity
import com.heytap.usercenter.cta.CtaManager
import com.platform.usercenter.deeplink.DeepLinkActivity
import com.platform.usercenter.mcnetwork.safe.access.OpenidAccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @Test
    @Config(qualifiers = "zh-rCN")
    fun feedbackLinkOpensTheFeedbackPageWithTheAppsSettings() {
        // Status 1 is set first, so the deep link is handled as if consent were already given.
        CtaManager.getInstance().setCtaStatus(1)
        Robolectric.buildActivity(DeepLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("uc://platform.usercenter.com/feedback"))).setup()
        // The intent is only started after work that needs real time, so the test sleeps up to
        // about a second in 50 ms steps and runs the main looper after each step.
        repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        val app = RuntimeEnvironment.getApplication()
        val page = shadowOf(app).nextStartedActivity!!
        assertEquals(FeedbackActivity::class.java.name, page.component!!.className)
        // Signed out: the app-scoped id stands for the account; a CN device keeps its data in region 0.
        assertEquals(OpenidAccess.getApid(app), page.getStringExtra("id"))
        assertEquals(0, page.getIntExtra("country", -1))
        // uiMode is expected to be 1 and orientation 3 in the extras passed on.
        assertEquals(1, page.getIntExtra("uiMode", -1))
        assertEquals(3, page.getIntExtra("orientation", -1))
        // agree is true here because consent was given before the link was opened.
        assertTrue(page.getBooleanExtra("agree", false))
    }
}
