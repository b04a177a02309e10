package com.heytap.store.homemodule.widget

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.homemodule.data.FloatingAdData
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** How the bottom bubble lays out its close buttons and its countdown. */
@RunWith(RobolectricTestRunner::class)
class HomeBottomAdLayoutTest {
    private fun data(text: String, buttonText: String) = FloatingAdData(7, 1, text, "", "", buttonText, "", true)

    @Test
    fun closeButtonsAndAnEndedCountdownFollowTheBubblesData() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.StartTheme)
        val bubble = LayoutInflater.from(controller.setup().get()).inflate(R.layout.pf_home_bottom_ad_layout, null) as HomeBottomAdLayout

        // without a button the close button moves inside the bubble
        bubble.setData(data("Hello", ""))
        assertEquals(View.VISIBLE, bubble.findViewById<View>(R.id.bottom_ad_inner_close_btn).visibility)
        assertEquals(View.GONE, bubble.findViewById<View>(R.id.bottom_ad_close_btn).visibility)
        assertEquals(View.GONE, bubble.findViewById<View>(R.id.bottom_ad_btn).visibility)

        // a countdown that is over shows the text after it, or hides the bubble when there is none
        bubble.setData(data("Ends in ${FloatingAdData.COUNT_SYMBOL}", "Go").apply { countdownText = "Sale is over" })
        assertEquals("Sale is over", bubble.findViewById<TextView>(R.id.bottom_ad_text).text.toString())
        assertEquals(View.VISIBLE, bubble.findViewById<View>(R.id.bottom_ad_close_btn).visibility)
        var hidden = false
        bubble.onHideListener = { hidden = true }
        bubble.setData(data("Ends in ${FloatingAdData.COUNT_SYMBOL}", "Go"))
        assertTrue(hidden)
    }
}
