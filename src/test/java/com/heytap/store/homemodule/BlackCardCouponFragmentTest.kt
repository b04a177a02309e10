/*
 * Opens BlackCardCouponFragment in a themed AppCompatActivity with a status-1 coupon, meaning none
 * are left, and watches its buttons through the click callback. The commit button records no click
 * and starts no activity. The close button passes its own view id to the callback.
 */
package com.heytap.store.homemodule

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.homemodule.data.coupon.CouponInfo
import com.heytap.store.homemodule.data.coupon.HomeCouponData
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The black card's coupon panel (the feed's coupon card opens it, FeedComponentHoldersTest): a coupon with none left. */
@RunWith(RobolectricTestRunner::class)
class BlackCardCouponFragmentTest {
    /**
     * Collects the ids the panel passes to its callback. JUnit creates a fresh test instance for
     * each test, so every test starts with an empty list.
     */
    private val clicks = mutableListOf<Int>()

    /**
     * Wraps a CouponInfo through fromCouponInfo. The status defaults to 0, and the test passes 1
     * for the none-left case.
     */
    private fun coupon(status: Int = 0) = HomeCouponData.fromCouponInfo(
        "black", "black", CouponInfo(
            id = 7, amount = "50", useCondition = "Over 500", useScope = "Phones", memberType = "black",
            cashGiftNum = 5, link = "https://www.shop.example/phones", status = status
        )
    )

    private fun open(data: HomeCouponData): Pair<AppCompatActivity, BlackCardCouponFragment> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, so the views inflated while the activity is created use
        // it.
        controller.get().setTheme(R.style.StartTheme)
        val activity = controller.setup().get()
        val panel = BlackCardCouponFragment(data) { id, _ -> clicks += id }
        // commitNow attaches the panel at once, so requireView works on the very next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
        return activity to panel
    }

    @Test
    fun aCouponWithNoneLeftDoesNothingAndCloseTellsTheHolder() {
        val (activity, panel) = open(coupon(status = 1))
        panel.requireView().findViewById<TextView>(R.id.tv_commit).performClick()
        assertEquals(emptyList<Int>(), clicks)
        assertNull(shadowOf(activity).nextStartedActivity)

        panel.requireView().findViewById<android.view.View>(R.id.img_blackcard_close).performClick()
        assertEquals(listOf(R.id.img_blackcard_close), clicks)
    }
}
