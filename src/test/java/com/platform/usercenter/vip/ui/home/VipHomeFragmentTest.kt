/*
 * Builds `VipMainActivity` through to its Home tab and checks `VipHomeFragment`'s card list
 * against the cards `StubServer` serves. `setUp` stores the host, clears any "vipHome" override
 * and sets consent status 1. Tests that need specific cards put a JSON card array under "vipHome"
 * before `open`. Cards are found by view type through `types().indexOf`, then scrolled into view
 * and bound by `cardAt`. `opens` checks a click against the in-app browser link for a page under
 * the vip path.
 */
package com.platform.usercenter.vip.ui.home

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coui.appcompat.viewpager.COUIViewPager2
import com.oneplus.member.R
import com.heytap.usercenter.cta.CtaManager
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.ui.home.holder.LanternGridItemAdapterListener
import com.platform.usercenter.vip.ui.splash.VipMainActivity
import com.platform.usercenter.vip.ui.widget.CountDownView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import stub.server.VipRoutes
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VipHomeFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: FragmentActivity
    private lateinit var list: RecyclerView

    @Before
    fun setUp() {
        app.getSharedPreferences("uc_env", 0).edit().putString("host", StubServer.start()).commit()
        // `StubServer.state` outlives a single test, so a card list set by another test must not
        // carry over.
        StubServer.state.remove("vipHome")
        CtaManager.getInstance().setCtaStatus(1)
    }

    private fun waitFor(what: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (what()) return
            Thread.sleep(30)
        }
        throw AssertionError("timed out")
    }

    /** The main page after consent, on its Home tab, with the server's cards loaded. */
    private fun open() {
        activity = Robolectric.buildActivity(VipMainActivity::class.java).setup().get()
        // A lambda, so the container's fragment is looked up again on each call while the main
        // page is still being set up.
        val main = { activity.supportFragmentManager.findFragmentById(R.id.start_main_container) }
        // The Home fragment is a child of the main container's fragment, and the test waits until
        // it is resumed before reading its view.
        waitFor { main()?.childFragmentManager?.fragments.orEmpty().any { it is VipHomeFragment && it.isResumed } }
        list = main()!!.childFragmentManager.fragments.first { it is VipHomeFragment }.requireView()
            .findViewById(R.id.ucvip_portal_home_list)
        // Cards arrive from the server after the fragment resumes, so the test waits for at least
        // one row.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
    }

    private fun types() = (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) }

    private fun cardAt(position: Int): View {
        list.scrollToPosition(position)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.opens(page: String) {
        performClick()
        assertEquals("uc://platform.usercenter.com/browser?url=https://uc.example/vip/$page",
            shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun homeShowsEachCardTypeFromTheServerAndItsLinksOpen() {
        open()
        // device, member (with the member card's entries), lanterns, official picks, welfare, game rights, coupons,
        // goods, activities, new member gifts, mall rights, stores, tasks, carousel
        assertEquals(listOf(1, 3, 1000, 12, 13, 5, 9, 10, 7, 4, 11, 14, 15, 8), types())

        // every card lays out as the list scrolls down to it
        types().indices.forEach { cardAt(it) }

        val device = cardAt(0)
        assertEquals("Find X", device.text(R.id.device_name))
        assertEquals("Used for 120 days", device.text(R.id.usage_duration))
        device.opens("device")

        val member = cardAt(1)
        assertEquals("Gold member", member.text(R.id.level))
        assertEquals("300", member.text(R.id.point_title))
        assertEquals("Get", member.text(R.id.btn_text))

        // Index 3 holds the official picks card, whose first group entry is titled "Care plan".
        assertEquals("Care plan", cardAt(3).findViewById<RecyclerView>(R.id.vip_card_group_recycleview)
            .findViewHolderForAdapterPosition(0)!!.itemView.text(R.id.title))

        // the game-rights and new-member-gift pages fill their pagers; the running activity counts down to its end
        cardAt(types().indexOf(5)).findViewById<View>(R.id.ucvip_portal_btn_game_receive).opens("game")
        (cardAt(types().indexOf(4)).findViewById<View>(R.id.ucvip_portal_iv_game).parent as View).opens("gift")
        val activityItem = cardAt(types().indexOf(7)).findViewById<RecyclerView>(R.id.linear_recycleview)
            .findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Summer sale", activityItem.text(R.id.tv_title))
        val left = activityItem.findViewById<CountDownView>(R.id.count_down_view).getTimeText()
        // The pattern accepts any remaining second from 40 to 49, which leaves slack for time
        // passing during the test. The text doubles as the failure message.
        assertTrue(left, left.matches(Regex("02:30:4\\d")))
        activityItem.opens("sale")
    }

    @Test
    fun aDoneTaskIsClaimedIntoTheMemberCardAndATaskToDoOpensItsPage() {
        open()
        val taskCard = cardAt(types().indexOf(15))
        val tasks = taskCard.findViewById<RecyclerView>(R.id.rv_task)
        waitFor { tasks.findViewHolderForAdapterPosition(1) != null }
        // The first task row is done, so its normal-style button shows the claim action.
        val claim = tasks.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.btn_normal)
        assertEquals(View.VISIBLE, claim.visibility)
        assertEquals("Claim", claim.text.toString())

        claim.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "10 points claimed" }
        // Reads the server's stored state after the claim, to confirm the first task's action
        // status was changed to "2".
        val serverTask = VipRoutes.home().getJSONArray("cards").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
            .first { it.getString("cardCode") == "TASK" }.getJSONArray("contents").getJSONObject(0)
        assertEquals("2", serverTask.getString("taskActionStatus"))
        // the member card is read again: its points grew by the task's reward
        waitFor { cardAt(1).text(R.id.point_title) == "310" }

        val toDo = cardAt(types().indexOf(15)).findViewById<RecyclerView>(R.id.rv_task)
        waitFor { toDo.findViewHolderForAdapterPosition(1) != null }
        // The second task row is still to do, so it shows the light-style button, which opens its
        // page.
        val go = toDo.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.btn_light)
        assertEquals("Go", go.text.toString())
        go.opens("mall")
    }

    @Test
    fun aLinearLanternRowAndAnUnknownCardTakeTheirOwnTypes() {
        // One UNSLIDE card with `layoutType` 1001 and one card whose code the app does not know.
        val cards = JSONArray()
            .put(JSONObject().put("id", 1).put("cardCode", "UNSLIDE").put("layoutType", 1001)
                .put("contents", JSONArray().put(JSONObject().put("title", "Benefits"))))
            .put(JSONObject().put("id", 2).put("cardCode", "NEXT_YEAR_CARD").put("title", "?"))
        StubServer.state["vipHome"] = JSONObject().put("cards", cards)
        open()
        // The layout type is used directly as the view type, and the unknown code maps to -99.
        assertEquals(listOf(1001, -99), types())
        assertEquals("Benefits", cardAt(0).findViewById<RecyclerView>(R.id.linear_recycleview)
            .findViewHolderForAdapterPosition(0)!!.itemView.text(R.id.lantern_tv))
    }

    @Test
    fun aMallRightShowsItsLabel() {
        open()
        val right = cardAt(types().indexOf(11)).findViewById<RecyclerView>(R.id.grid_recycleview)
        waitFor { right.findViewHolderForAdapterPosition(0) != null }
        val label = right.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.label)
        assertEquals(View.VISIBLE, label.visibility)
        assertEquals("New", label.text.toString())
    }

    @Test
    fun newMemberGiftsAndOfficialPicksWithNoContentsLeaveTheRestOfTheHomeShowing() {
        // A gifts card with an empty contents array, a picks card with no contents key, and a
        // lantern row after them.
        val cards = JSONArray()
            .put(JSONObject().put("id", 1).put("cardCode", "NEWER_GIFT").put("title", "New member gifts").put("contents", JSONArray()))
            .put(JSONObject().put("id", 2).put("cardCode", "SPECIAL_AREA_ONE").put("title", "Official picks"))
            .put(JSONObject().put("id", 3).put("cardCode", "UNSLIDE").put("layoutType", 1001)
                .put("contents", JSONArray().put(JSONObject().put("title", "Benefits"))))
        StubServer.state["vipHome"] = JSONObject().put("cards", cards)
        open()
        assertEquals(listOf(4, 12, 1001), types())
        // The gifts card still gets its type and pager, but the pager has no pages.
        assertEquals(0, cardAt(0).findViewById<COUIViewPager2>(R.id.ucvip_portal_viewpager_page_turn).adapter!!.itemCount)
        // The picks card keeps its row but hides it, and the lantern row after it still binds.
        assertEquals(View.GONE, cardAt(1).visibility)
        assertEquals("Benefits", cardAt(2).findViewById<RecyclerView>(R.id.linear_recycleview)
            .findViewHolderForAdapterPosition(0)!!.itemView.text(R.id.lantern_tv))
    }

    @Test
    fun aLanternGridRowShowsTheEntriesOfTheItemBoundLast() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fun row(vararg titles: String) = VipHomeDto.UnSlideDto().apply {
            contents = titles.map { VipHomeDto.UnSlideDto.UnSlideContent().apply { title = it } }
        }
        // A holder made directly for view type 1000, without any list or fragment.
        val holder = LanternGridItemAdapterListener().onCreate(activity, FrameLayout(activity), 1000)
        holder.onBind(0, row("Coupons"))
        // Binding the same holder a second time replaces the first row's entries rather than
        // adding to them.
        holder.onBind(0, row("Points", "Gifts"))
        assertEquals(2, holder.binding.gridRecycleview.adapter!!.itemCount)
        // The span count matches the 2 entries of the last bind.
        assertEquals(2, (holder.binding.gridRecycleview.layoutManager as GridLayoutManager).spanCount)
    }
}
