/*
 * Drives SearchLayout on Robolectric's paused main looper, where delayed work runs only when the
 * test advances the clock. A null hot-word list shows the empty placeholder and gives an empty
 * current word. A two-word list shows the first word once the layout settles, and flipping moves
 * on to the second. Taps on the hot-word area and then the quick-search button reach the listener
 * in that order.
 */
package com.heytap.store.base.core.view.search

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.base.core.protobuf.IconDetails
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchLayoutTest {
    private fun searchLayout(): SearchLayout {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_COUI_Light)
        val activity = controller.setup().get()
        return SearchLayout(activity).also { activity.setContentView(it, ViewGroup.LayoutParams(-1, -2)) }
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due in that span;
     * until then, delayed posts in the layout stay pending.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun theSearchBoxFlipsItsHotWordsAndReportsTheOneShownAndTheClicks() {
        val search = searchLayout()
        val clicks = mutableListOf<String>()
        search.setOnSearchClickListener(object : SearchLayout.OnSearchClickListener {
            override fun onContainerClick() { clicks += "container" }
            override fun onHotWordClick() { clicks += "hotWord" }
            override fun onQuickClick() { clicks += "quick" }
        })

        // Passing null means no hot words: the placeholder becomes visible and getHotWordString()
        // returns an empty string.
        search.initHotRv(null)
        assertEquals(View.VISIBLE, search.findViewById<TextView>(R.id.hotWordEmpty).visibility)
        assertEquals("", search.getHotWordString())

        search.initHotRv(listOf(IconDetails("手机"), IconDetails("耳机")))
        // 400 ms lets the layout's posted setup run before the first word is read.
        idle(400)
        assertEquals("手机", search.getHotWordString())
        assertTrue(!search.noHotWords())

        search.startFlipping()
        // After 3500 ms the shown word is expected to have moved from the first entry to the
        // second; stopFlipping() then halts the timer.
        idle(3500)
        assertEquals("耳机", search.getHotWordString())
        search.stopFlipping()

        // The expected list has no "container" entry, because the container itself is never
        // tapped; each of the two taps adds one label, in order.
        search.findViewById<View>(R.id.searchClickLayout).performClick()
        search.findViewById<View>(R.id.tvQuickSearch).performClick()
        assertEquals(listOf("hotWord", "quick"), clicks)
    }
}
