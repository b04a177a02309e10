/*
 * Walks one OStoreStateView through three states: the loading text, then the network-error page,
 * whose button passes its type and label to the click action, and finally an empty page built from
 * a StateEmptyBean that reuses the same tip view and hides the button.
 */
package com.heytap.store.base.widget.state

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.base.widget.state.data.StateEmptyBean
import com.heytap.store.base.widget.state.view.OStoreStateView
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OStoreStateViewTest {

    private fun stateView(): OStoreStateView {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        return OStoreStateView(activity).also { activity.setContentView(it, ViewGroup.LayoutParams(-1, -1)) }
    }

    /**
     * Reads a TextView's current text as a String so it can be compared with assertEquals.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theStatePageShowsLoadingThenTheNetworkErrorWithRetryThenEmpty() {
        val view = stateView()
        val clicks = mutableListOf<Pair<String, String>>()
        view.initView(clickAction = { type, content -> clicks += type to content })

        view.showLoadView()
        assertEquals("加载中…", view.text(R.id.tv_loading))

        view.showNetWorkError()
        assertEquals("网络未连接，请检查网络设置", view.text(R.id.tv_error_tip))
        // The tap goes to the button's TextView; the click action receives the pair made of
        // "buttonText" and the button's label.
        view.findViewById<TextView>(R.id.tv_error_btn_tip).performClick()
        assertEquals(listOf("buttonText" to "重新加载"), clicks)

        view.showEmptyView(StateEmptyBean("还没有订单"))
        assertEquals("还没有订单", view.text(R.id.tv_error_tip))
        // The empty state reuses tv_error_tip from the error state, so here the hidden button is
        // what tells the two pages apart.
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.tv_error_btn_tip).visibility)
    }
}
