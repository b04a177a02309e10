/*
 * Drives the message centre and a service-account message list against the StubServer host, whose
 * state map keeps unread counts and message changes between requests. Each test signs in first,
 * then uses waitFor() to wait out asynchronous loads before touching rows. The centre must page in
 * a second page on scroll and mark a tapped message read both on screen and on the server. It must
 * also read all from the menu and show the same state when reopened. The service list must delete
 * all from the menu and stay empty on reopen. It must also show only the items handed to its
 * adapter.
 */
package com.platform.usercenter.msgcenter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.oneplus.member.R
import com.platform.usercenter.msgcenter.adapter.ServiceNumberAdapter
import com.platform.usercenter.msgcenter.ui.MessageCenterActivity
import com.platform.usercenter.msgcenter.ui.ServiceNumberMsgListActivity
import com.platform.usercenter.mvvm.dto.UserMessageListBean
import com.platform.usercenter.util.CommonAccountHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class MessageCenterTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        app.getSharedPreferences("uc_env", 0).edit().putString("host", StubServer.start()).commit()
        // Drops message changes left by an earlier test, so reads and deletes do not carry over.
        StubServer.state.remove("messages")
        CommonAccountHelper.reqLogin(app, null)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Polls up to 100 times, draining the main looper and sleeping 30 ms between checks, about 3 s
     * at most. It then fails with an AssertionError.
     */
    private fun waitFor(what: () -> Boolean) {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (what()) return
            Thread.sleep(30)
        }
        throw AssertionError("timed out")
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    private fun Activity.list() = findViewById<RecyclerView>(R.id.recycle_view)
    private fun Activity.menuItem() = findViewById<Toolbar>(R.id.base_toolbar).menu.findItem(R.id.msg_menu_action)
    /**
     * findViewHolderForAdapterPosition gives null for rows that are not laid out, so this throws
     * if the row is off screen.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /** The state view's text while it shows one. */
    private fun Activity.stateText() = (findViewById<android.view.ViewGroup>(R.id.error_loading_view).getChildAt(1) as TextView)
        .takeIf { it.isShown }?.text?.toString()

    @Test
    fun messageCentrePagesMarksReadAndReadAllStays() {
        val activity = open(MessageCenterActivity::class.java)
        val list = activity.list()
        // Needs more than one row, so a lone row does not count as a loaded page.
        waitFor { list.adapter!!.itemCount > 1 }
        assertEquals("Message 12", list.row(0).text(R.id.tv_msg_title))
        assertTrue(activity.menuItem().isVisible)
        // Scrolling to the end of the first page fetches the second: 12 messages and the footer.
        list.scrollToPosition(9)
        waitFor { list.adapter!!.itemCount == 13 }
        // Back to the top, so row 0 has a view holder again before it is tapped.
        list.scrollToPosition(0)
        ShadowLooper.idleMainLooper()

        // Tapping an unread message hides its dot and the server keeps it read.
        list.row(0).performClick()
        assertEquals(View.GONE, list.row(0).findViewById<View>(R.id.iv_msg_unread).visibility)
        // The tap must also reach the server, seen as its unread count dropping to 2.
        waitFor { StubServer.state["unreadCount"] == 2 }

        // Runs the menu item as a tap would, here reading all.
        activity.findViewById<Toolbar>(R.id.base_toolbar).menu.performIdentifierAction(R.id.msg_menu_action, 0)
        waitFor { StubServer.state["unreadCount"] == 0 }
        // The read-all result must also reach rows already on screen.
        waitFor { list.row(1).findViewById<View>(R.id.iv_msg_unread).visibility == View.GONE }

        val again = open(MessageCenterActivity::class.java).list()
        waitFor { again.adapter!!.itemCount > 1 }
        // A new activity loads from the server, so this proves the read state was stored there.
        assertEquals(View.GONE, again.row(1).findViewById<View>(R.id.iv_msg_unread).visibility)
    }

    @Test
    fun serviceAccountListShowsItsMessagesAndDeletesAll() {
        val intent = Intent(app, ServiceNumberMsgListActivity::class.java).putExtra("serviceCode", "shop")
        val activity = open(ServiceNumberMsgListActivity::class.java, intent)
        val list = activity.list()
        waitFor { list.adapter!!.itemCount == 6 }
        assertEquals("Message 11", list.row(0).text(R.id.tv_msg_title))

        activity.findViewById<Toolbar>(R.id.base_toolbar).menu.performIdentifierAction(R.id.msg_menu_action, 0)
        // Deleting everything hides the list and leaves the empty-state text.
        waitFor { list.visibility == View.GONE }
        assertEquals(app.getString(R.string.pages_state_empty), activity.stateText())

        // Deleted stays deleted: the list opens empty again.
        val again = open(ServiceNumberMsgListActivity::class.java, intent)
        waitFor { again.stateText() != null }
        assertEquals(app.getString(R.string.pages_state_empty), again.stateText())
        assertEquals(0, again.list().adapter!!.itemCount)
    }

    @Test
    fun aServiceAccountListHandedOtherMessagesShowsThoseAlone() {
        val list = open(ServiceNumberMsgListActivity::class.java,
            Intent(app, ServiceNumberMsgListActivity::class.java).putExtra("serviceCode", "shop")).list()
        waitFor { list.adapter!!.itemCount == 6 }
        val fresh = UserMessageListBean.MessageEntity().apply { id = "f1"; title = "Fresh" }
        (list.adapter as ServiceNumberAdapter).updateList(listOf(fresh.toMessageItem(fresh)))
        ShadowLooper.idleMainLooper()
        assertEquals(1, list.childCount)
        assertEquals("Fresh", list.row(0).text(R.id.tv_msg_title))
    }
}
