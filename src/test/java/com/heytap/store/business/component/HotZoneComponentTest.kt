/*
 * Checks OStoreHotZoneView. bindData sizes the zone to the entity's 1000 by 500 and places a
 * reserve button and picture overlays at their start coordinates. Taps become area clicks: areas 0
 * (x 0 to 500) and 1 (x 400 to 600) overlap between 400 and 500, and a tap there reports area 1,
 * the higher level. Each area tap reports type 10 with the area's original position, and the
 * header's more link reports 1 with -1. Once started, the carousel overlay moves to its next
 * picture, and a rebind without lists removes the overlays and hides the header.
 */
package com.heytap.store.business.component

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.heytap.store.StoreServer
import com.heytap.store.business.component.entity.HotZoneCarouserEntity
import com.heytap.store.business.component.entity.HotZoneEntity
import com.heytap.store.business.component.entity.HotZoneItemEntity
import com.heytap.store.business.component.entity.HotZonePicEntity
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.OStoreReserveComponentEntity
import com.heytap.store.business.component.view.OStoreHotZoneView
import com.heytap.store.business.component.view.OStoreReserveView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Hot zone: a picture with link areas, an overlaid picture, a carousel and a reserve button. */
@RunWith(RobolectricTestRunner::class)
class HotZoneComponentTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Makes a full-height area from x0 to x1 whose level equals its position, so area 1 ranks
     * above area 0.
     */
    private fun zone(position: Int, x0: Float, x1: Float) = HotZoneItemEntity().apply {
        originalPosition = position; level = position; startX = x0; endX = x1; startY = 0f; endY = 500f; link = "oppostore://zone/$position"
    }

    /**
     * Sends a down and an up at the same point 50 ms apart straight to the view, which handles
     * them as one tap.
     */
    private fun View.tap(x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun theZonesReportTheTopmostAreaTappedAndTheOverlaysSitWhereTheyAreSet() {
        StoreServer.start()
        val view = OStoreHotZoneView(activity, null)
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        val clicks = mutableListOf<Pair<Int, Int>>()
        val entity = HotZoneEntity().apply {
            width = 1000; height = 500; bgUrl = "https://img.example/zone.png"
            headerInfo = OStoreHeaderInfo().apply { title = "Hot"; titleShow = true; showMore = true }
            hotZoneItemLists = listOf(zone(0, 0f, 500f), zone(1, 400f, 600f))
            hotZonePicLists = listOf(HotZonePicEntity().apply { url = "https://img.example/a.gif"; startX = 700f; startY = 20f; imgWidth = 100; imgHeight = 80 })
            hotZoneBannerLists = listOf(HotZoneCarouserEntity().apply { startX = 800f; startY = 300f; viewWidth = 150; urlLists = listOf("https://img.example/p1.png", "https://img.example/p2.png") })
            hotZoneBtnLists = listOf(OStoreReserveComponentEntity().apply { skuId = 3001; originalPosition = 0; startX = 40.9f; startY = 400f; btnContent = "Reserve" })
        }
        view.bindData(entity, { type, area -> clicks += type to area })
        // Runs the posted work so the children and their margins exist before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val zoneView = view.viewBinding.cvHotZone

        assertEquals(View.VISIBLE, view.viewBinding.headLayout.visibility)
        // The zone takes the entity's width and height exactly as given.
        assertEquals(1000, zoneView.layoutParams.width)
        assertEquals(500, zoneView.layoutParams.height)
        val reserve = (0 until zoneView.childCount).map { zoneView.getChildAt(it) }.single { it is OStoreReserveView }
        // startX 40.9 becomes a left margin of 40: the fraction is dropped, not rounded up.
        assertEquals(40, (reserve.layoutParams as FrameLayout.LayoutParams).leftMargin)
        // Overlays are the children tagged with a String; the picture comes first and the carousel
        // second, at margins 700 and 800.
        val overlays = (0 until zoneView.childCount).map { zoneView.getChildAt(it) }.filter { it.tag is String }
        assertEquals(listOf(700, 800), overlays.map { (it.layoutParams as FrameLayout.LayoutParams).leftMargin })

        // where two areas overlap the upper one wins
        zoneView.tap(100f, 100f)
        // Tap at 100 hits only area 0; tap at 450 lies in both areas and area 1 wins; tap at 900
        // is outside both and records nothing, so three taps add two entries.
        zoneView.tap(450f, 100f)
        zoneView.tap(900f, 100f)
        // The header's second more-title link reports type 1 with area -1.
        view.viewBinding.headLayout.viewBinding.tvMoreTitle2.performClick()
        assertEquals(listOf(10 to 0, 10 to 1, 1 to -1), clicks)

        // the carousel turns to its next picture while started, and a rebind without overlays (their lists absent) clears them
        view.startBanner()
        // After 3100 ms the carousel has advanced once, and the overlay's content description
        // names the second picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        assertEquals("https://img.example/p2.png", overlays[1].contentDescription)
        view.stopBanner()
        // This entity has no header info and no overlay lists, so the header hides and the zone is
        // left with one child.
        view.bindData(HotZoneEntity().apply { width = 1000; height = 500 })
        assertEquals(View.GONE, view.viewBinding.headLayout.visibility)
        assertEquals(1, zoneView.childCount)
    }
}
