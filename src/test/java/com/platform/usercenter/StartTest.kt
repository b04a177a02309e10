package com.platform.usercenter

import android.widget.TextView
import com.oneplus.member.R
import com.platform.usercenter.vip.ui.splash.VipMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun freshInstallShowsConsentThenInitRunsOnAgree() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(MemberApplication::class.java, app.javaClass)
        val activity = Robolectric.buildActivity(VipMainActivity::class.java).setup().get()
        val agree = activity.findViewById<TextView>(R.id.start_cta_agree)
        assertNotNull(agree)
        agree!!.performClick()
        ShadowLooper.idleMainLooper()
        assertNull(activity.findViewById(R.id.start_cta_agree))
        assertEquals(true, UcCommonInit.isCta)
    }
}
