/*
 * Tests OStoreIntegralExpView against StoreServer with activity ids 501 and 502, plus a name
 * override for 502. The view loads both activities and reports true through the data callback. It
 * shows the running activity with its content and number, and the later one with a countdown.
 * Tapping the running activity signs the user in (code 11), draws the points (code 12 with the
 * server's message), shows a dialog and reloads the list so the item shows as drawn. The server
 * refuses a second draw, which is reported as 12 with a null message.
 */
package com.heytap.store.business.component

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.heytap.store.HostAccount
import com.heytap.store.StoreServer
import com.heytap.store.business.component.entity.IntegralExpEntity
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.view.OStoreIntegralExpView
import com.heytap.store.usercenter.OStoreUserCenterProxy
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import stub.server.StubServer

/** Points boost: the activities from the server stand-in, a countdown for one not started, a draw for one running. */
@RunWith(RobolectricTestRunner::class)
class IntegralExpComponentTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun setUp() {
        StoreServer.start()
        HostAccount().register()
        // Starting signed out makes the first draw go through sign-in, which is why code 11 comes
        // first.
        OStoreUserCenterProxy.getInstance().notifyLoginOut()
        // Removes every credits key from StubServer so no activity starts out already drawn.
        StubServer.state.keys.removeIf { it.startsWith("credits.") }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theBoostsShowWithTheirNamesAndADrawGivesPointsAndMarksTheActivityDrawn() {
        val view = OStoreIntegralExpView(activity, null)
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        val clicks = mutableListOf<Pair<Int?, String?>>()
        val shown = mutableListOf<Boolean>()
        view.bindData(
            IntegralExpEntity(OStoreHeaderInfo().apply { title = "Points boost"; titleShow = true }, "501,502", mapOf("502" to "Night boost")),
            clickAction = { code, _, item -> clicks += code to item?.getResultMessage },
            mGetDataCallback = { shown += it }
        )
        val list = view.viewBinding.recycler
        // Waits until both items are bound, not just counted, since their views are read next.
        StoreServer.idleUntil { (list.adapter?.itemCount ?: 0) == 2 && list.findViewHolderForAdapterPosition(1) != null }

        assertEquals(View.VISIBLE, view.visibility)
        // The data callback fired once, with true.
        assertEquals(listOf(true), shown)
        assertEquals("Points boost", view.viewBinding.storeHeader.viewBinding.idLeftTitle.text.toString())
        val running = list.findViewHolderForAdapterPosition(0)!!.itemView
        val later = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Double points weekend", running.text(R.id.tv_integral_content))
        assertEquals("2", running.text(R.id.tv_integral_number))
        assertEquals(View.GONE, running.findViewById<View>(R.id.cv_integral_countdown).visibility)
        // The map entry for 502 supplies this item's content text.
        assertEquals("Night boost", later.text(R.id.tv_integral_content))
        // An activity that has not started shows its countdown view, with text ending in the fixed
        // suffix checked here.
        assertTrue(later.text(R.id.cv_integral_countdown).endsWith("开抢"))

        // drawing signs the user in, gives the points in a dialog and the reloaded list shows it drawn
        running.performClick()
        // The wait ends only when both callbacks have arrived and the reloaded first item shows
        // its drawn mark.
        StoreServer.idleUntil { clicks.size == 2 && list.findViewHolderForAdapterPosition(0)
            ?.itemView?.findViewById<View>(R.id.img_integral_exp_get)?.visibility == View.VISIBLE }
        // Code 11 with an empty message arrives first, then code 12 with the server's success
        // text.
        assertEquals(listOf(11 to "", 12 to "领取成功"), clicks)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertTrue("credits.drawn" in StubServer.state.keys)

        // a second draw of the same activity is refused by the server
        view.getDrawIntegralExp("501", 0, null)
        // The direct call draws 501 again at position 0; the third callback arrives with code 12
        // and no message.
        StoreServer.idleUntil { clicks.size == 3 }
        assertEquals(12 to null, clicks.last())
    }
}
