/*
 * With consent status 2, a profile link carrying cta_status=1 shows the "CtaFullGuide" dialog.
 * Cancelling that dialog must finish the link activity without starting anything.
 */
package com.platform.usercenter.deeplink

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import com.heytap.store.StoreServer
import com.heytap.usercenter.cta.CtaManager
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Deep links in basic mode: a link that asks for full consent shows its guide first. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkBasicModeTest {
    @Test
    fun aLinkAskingForFullConsentIsLeftWhenItsGuideIsCancelled() {
        CtaManager.getInstance().setCtaStatus(2)
        val link = Robolectric.buildActivity(DeepLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("uc://platform.usercenter.com/main/PROFILE?cta_status=1"))).setup().get()
        // The guide is added asynchronously, so the test idles until the fragment exists before
        // reaching for its dialog.
        StoreServer.idleUntil { link.supportFragmentManager.findFragmentByTag("CtaFullGuide") != null }
        (link.supportFragmentManager.findFragmentByTag("CtaFullGuide") as DialogFragment).dialog!!.cancel()
        StoreServer.idleUntil { link.isFinishing }
        assertTrue(link.isFinishing)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
