/*
 * Launches VipMainActivity, taps one of the consent screen's buttons and checks CtaManager's
 * status and UcCommonInit.isCta afterwards. launchAndChoose idles the main looper after the click
 * so that posted work runs before anything is read.
 */
package com.heytap.usercenter.cta

import android.view.View
import com.oneplus.member.R
import com.platform.usercenter.UcCommonInit
import com.platform.usercenter.vip.ui.splash.VipMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    private fun launchAndChoose(button: Int): VipMainActivity {
        val activity = Robolectric.buildActivity(VipMainActivity::class.java).setup().get()
        activity.findViewById<View>(button)!!.performClick()
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun refusingClosesTheAppWithoutInitAndBasicModeLetsInitGoOn() {
        // Refusing leaves status 0 and finishes the activity before any init is marked done.
        assertTrue(launchAndChoose(R.id.start_cta_refuse).isFinishing)
        assertEquals(0, CtaManager.getInstance().getCtaStatus())
        assertFalse(UcCommonInit.isCta)

        // Runs after the refusal in the same test and the same CtaManager instance; choosing basic
        // mode sets status 2, which isPassCta treats as passed.
        assertFalse(launchAndChoose(R.id.start_cta_basic).isFinishing)
        assertEquals(2, CtaManager.getInstance().getCtaStatus())
        assertTrue(CtaManager.getInstance().isPassCta())
        assertTrue(UcCommonInit.isCta)
    }
}
