/*
 * Checks that the cloud config value "sha256_salt" is not fetched when the user picks basic mode
 * on the consent screen. It must arrive once the consent status is raised to 1 and the config
 * manager is asked to refresh.
 */
package com.platform.usercenter.configcenter

import android.view.View
import com.heytap.usercenter.cta.CtaManager
import com.oneplus.member.R
import com.platform.usercenter.vip.ui.splash.VipMainActivity
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class CloudConfigGateTest {
    private fun settle() = repeat(5) {
        Thread.sleep(200)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /**
     * Reads the salt with an empty default, so the default comes back until a fetched value is
     * stored.
     */
    private fun salt() = UcConfigManager.getInstance().getValue("sha256_salt", "", String::class.java)

    @Test
    fun cloudConfigIsFetchedOnlyWithFullConsent() {
        RuntimeEnvironment.getApplication().getSharedPreferences("uc_env", 0).edit()
            .putString("host", StubServer.start()).commit()
        Robolectric.buildActivity(VipMainActivity::class.java).setup().get()
            .findViewById<View>(R.id.start_cta_basic)!!.performClick()
        settle()
        assertEquals("", salt())

        CtaManager.getInstance().setCtaStatus(1)
        // refresh() asks again without rebuilding the activity, so the status change alone decides
        // the second result.
        UcConfigManager.getInstance().refresh()
        settle()
        assertEquals("member-salt", salt())
    }
}
