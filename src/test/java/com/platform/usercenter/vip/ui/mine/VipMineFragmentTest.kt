/*
 * Adds the Me-tab fragment to a bare activity and checks two things: its mFactory is set once the
 * fragment is attached, and its push-settings entry starts the push-category list activity.
 */
package com.platform.usercenter.vip.ui.mine

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VipMineFragmentTest {
    @Test
    fun meTabIsInjectedAndOpensThePushSettings() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.StartTheme)
        val activity = controller.setup().get()
        val fragment = VipMineFragment.newInstance()
        // commitNow runs the transaction at once, so the fragment's view and mFactory already
        // exist when the assertions run.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertNotNull(fragment.mFactory)

        fragment.requireView().findViewById<View>(R.id.ucvip_portal_mine_push_settings).performClick()
        assertEquals(MinePushCategoryListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
