package com.platform.usercenter.deeplink

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import com.heytap.usercenter.cta.CtaManager
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** J2 in basic mode: a link that asks for full consent shows its guide first. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkBasicModeTest {
    private fun settle() = repeat(20) {
        Thread.sleep(50)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aLinkAskingForFullConsentIsLeftWhenItsGuideIsCancelled() {
        CtaManager.getInstance().setCtaStatus(2)
        val link = Robolectric.buildActivity(DeepLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("uc://platform.usercenter.com/main/PROFILE?cta_status=1"))).setup().get()
        settle()
        (link.supportFragmentManager.findFragmentByTag("CtaFullGuide") as DialogFragment).dialog!!.cancel()
        settle()
        assertTrue(link.isFinishing)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
