/*
 * Builds the feed footer and the tab layout on their own in a plain AppCompatActivity, without the
 * home. The footer is inflated and converted through a BaseViewHolder, first with its defaults and
 * then with a text colour and the black card background. The tab layout is measured by hand and
 * tapped with synthetic touches at two alpha values.
 */
package com.heytap.store.homemodule.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeFeedViewsTest {

    private fun activity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The AppCompat theme is set before setup so views that need its attributes can inflate.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        return controller.setup().get()
    }

    @Test
    fun theFeedFooterTakesTheThemeTextColourAndTheBlackCardBackground() {
        val activity = activity()
        val footer = HomeFooterLoadMoreView()
        // Inflated with a parent for its layout parameters but not attached to it.
        val view = LayoutInflater.from(activity).inflate(footer.layoutId, FrameLayout(activity), false)
        val holder = BaseViewHolder(view)

        footer.convert(holder)
        // Without setBlackCardArea the footer leaves the root's background unset.
        assertEquals(null, view.background)

        footer.setTextColor(Color.RED)
        footer.setBlackCardArea(true, R.color.pf_home_store_black_card_area_bg)
        // The new settings take effect only on the next convert, which applies the colour to all
        // three state texts and sets the background.
        footer.convert(holder)
        listOf(R.id.tv_loading_text, R.id.tv_load_fail_tips, R.id.tv_load_end_tips).forEach {
            assertEquals(Color.RED, view.findViewById<TextView>(it).currentTextColor)
        }
        assertEquals(
            ContextCompat.getColor(activity, R.color.pf_home_store_black_card_area_bg),
            (view.background as ColorDrawable).color
        )
    }

    @Test
    fun aFadedTabBarTakesNoTouches() {
        val activity = activity()
        val tabs = AlphaControlTabLayout(activity)
        tabs.tabMode = com.google.android.material.tabs.TabLayout.MODE_FIXED
        tabs.tabGravity = com.google.android.material.tabs.TabLayout.GRAVITY_FILL
        tabs.addTab(tabs.newTab().setText("Recommended"))
        tabs.addTab(tabs.newTab().setText("Phones"))
        activity.setContentView(tabs)
        // Measured and laid out at 400 by 100, two fixed tabs with fill gravity share the width,
        // so x 300 falls within the second tab.
        tabs.measure(
            android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(100, android.view.View.MeasureSpec.EXACTLY)
        )
        tabs.layout(0, 0, 400, 100)
        // A down and an up at (300, 50), then the main looper runs what the tap posts, such as the
        // selection.
        val tapSecondTab = {
            val now = SystemClock.uptimeMillis()
            tabs.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300f, 50f, 0))
            tabs.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 300f, 50f, 0))
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
        }

        // Below full alpha the tap must leave the first tab selected; at full alpha the same tap
        // selects the second.
        tabs.alpha = 0.8f
        tapSecondTab()
        assertEquals(0, tabs.selectedTabPosition)

        tabs.alpha = 1f
        tapSecondTab()
        assertEquals(1, tabs.selectedTabPosition)
    }
}
