/*
 * Checks LoadingView2 inside a Robolectric activity: it shows its loading layout first, then
 * switches to the error layout with its network tip text, and a tap on the whole view runs the
 * retry callback once.
 */
package com.heytap.store.base.core.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoadingView2Test {
    @Test
    fun theLoadingViewShowsTheNetworkErrorAndItsTapRetries() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the activity before setup() creates it, so the content view is built
        // under that theme.
        controller.get().setTheme(R.style.Theme_COUI_Light)
        val activity = controller.setup().get()
        val loading = LoadingView2(activity).also { activity.setContentView(it, ViewGroup.LayoutParams(-1, -1)) }
        var retries = 0

        loading.showLoadingProcess()
        assertEquals(View.VISIBLE, loading.findViewById<View>(R.id.loading_layout).visibility)

        loading.showLoadingNetworkError { retries++ }
        assertEquals(View.VISIBLE, loading.findViewById<View>(R.id.loaded_error_layout).visibility)
        assertEquals("网络未连接", loading.findViewById<TextView>(R.id.txv_loaded_error_tips).text.toString())
        // The click goes to the LoadingView2 itself, not to a child, so the retry lambda has to be
        // reached from the root view; the counter then reads 1.
        loading.performClick()
        assertEquals(1, retries)
    }
}
