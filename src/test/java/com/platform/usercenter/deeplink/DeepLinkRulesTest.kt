/*
 * Runs three links through DeepLinkActivity in sequence. Refusing consent finishes the activity
 * with nothing started, and agreeing opens VipMainActivity on the PROFILE tab. A min_version of
 * 999999 shows a dialog while the activity stays and nothing starts. The steps share app state, so
 * their order matters.
 */
package com.platform.usercenter.deeplink

import android.content.Intent
import android.net.Uri
import android.view.View
import com.oneplus.member.R
import com.platform.usercenter.vip.ui.splash.VipMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DeepLinkRulesTest {
    /**
     * Returns the activity without settling, so each caller decides when queued work runs.
     */
    private fun open(link: String) =
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    private fun settle() = repeat(20) {
        Thread.sleep(50)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun consentComesFirstThenTheMainTabAndANewerMinVersionAsksForAnUpdate() {
        val app = RuntimeEnvironment.getApplication()
        val refused = open("uc://platform.usercenter.com/main/PROFILE")
        refused.findViewById<View>(R.id.start_cta_refuse)!!.performClick()
        settle()
        assertTrue(refused.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)

        open("uc://platform.usercenter.com/main/PROFILE").findViewById<View>(R.id.start_cta_agree)!!.performClick()
        settle()
        val main = shadowOf(app).nextStartedActivity
        assertEquals(VipMainActivity::class.java.name, main.component!!.className)
        assertEquals("PROFILE", main.getStringExtra("KEY_TAB_ID"))

        val old = open("uc://platform.usercenter.com/vipMain?min_version=999999")
        // No settle() comes before this, so the dialog must already be showing once setup()
        // returns.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(old.isFinishing)
        // An empty start queue here also confirms the earlier start was taken off it at the
        // previous poll.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
