/*
 * Tests the push-category settings screen against the stub server, whose "pushCategories" entry in
 * StubServer.state holds each category's switchStatus as last uploaded. setUp points the app at
 * the server and removes that entry, so one test's uploads don't carry into the next. It also
 * creates the notification channel before any activity opens. waitFor polls the main looper until
 * a condition holds. switchAt and serverSwitch read a row's switch and a category's stored status,
 * so each step can compare the screen with what was uploaded.
 */
package com.platform.usercenter.vip.ui.mine

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import android.app.NotificationChannel
import com.platform.usercenter.newcommon.util.NotificationHelper
import com.oneplus.member.R
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class MinePushCategoryListTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        app.getSharedPreferences("uc_env", 0).edit().putString("host", StubServer.start()).commit()
        StubServer.state.remove("pushCategories")
        // The app's notification channel, which its push module creates once per process at init.
        (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            NotificationChannel(NotificationHelper.CHANNEL_ID, "messages", NotificationManager.IMPORTANCE_DEFAULT))
    }

    /**
     * Polls up to 100 times, idling the main looper and sleeping 30 ms between checks. A condition
     * therefore gets roughly three seconds before the test fails with "timed out".
     */
    private fun waitFor(what: () -> Boolean) {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (what()) return
            Thread.sleep(30)
        }
        throw AssertionError("timed out")
    }

    private fun open() = Robolectric.buildActivity(MinePushCategoryListActivity::class.java).setup().get()

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, and !! then
     * throws; that is why the waits below also wait for the row's holder.
     */
    private fun RecyclerView.switchAt(position: Int): CompoundButton =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.ucvip_portal_item_vip_mine_notification_ns)

    /**
     * Can only be called once the screen has made the server fill the entry: before that the cast
     * fails on null, and first throws if no category has that name.
     */
    private fun serverSwitch(category: String): Boolean {
        val all = StubServer.state["pushCategories"] as JSONArray
        return (0 until all.length()).map { all.getJSONObject(it) }.first { it.getString("category") == category }
            .getBoolean("switchStatus")
    }

    @Test
    fun turningACategoryOffAfterConfirmingUploadsItAndOnAgainAtOnce() {
        val list = open().findViewById<RecyclerView>(R.id.ucvip_portal_vip_fragment_setting_rv)
        // Five categories are expected; row 4 is the one the server stores as PROMOTIONS, as the
        // checks below show.
        waitFor { list.adapter!!.itemCount == 5 && list.findViewHolderForAdapterPosition(4) != null }
        val promotions = list.switchAt(4)
        assertEquals(true, promotions.isChecked)

        // Turning a switch off opens a confirm dialog; the change is uploaded only after its
        // positive button is clicked.
        promotions.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The server and the row are awaited separately. VIP_RIGHTS staying on shows that only the
        // clicked category changed.
        waitFor { !serverSwitch("PROMOTIONS") }
        waitFor { !list.switchAt(4).isChecked }
        assertEquals(true, serverSwitch("VIP_RIGHTS"))

        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        // Turning the switch back on is expected to upload with no dialog, as the wait below
        // checks, so no dialog button is clicked.
        list.switchAt(4).performClick()
        waitFor { serverSwitch("PROMOTIONS") }
    }

    @Test
    fun notificationsOffShowsTheSystemSettingHintAndGreysTheSwitches() {
        // The shadow reports notifications off before the activity is created, so the screen
        // starts in that state.
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.ucvip_portal_vip_fragment_setting_rv)
        waitFor { list.adapter!!.itemCount == 5 && list.findViewHolderForAdapterPosition(1) != null }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ucvip_portal_vip_fragment_setting_notification_hint).visibility)
        // With notifications off, the hint is visible and row 1's switch is not clickable.
        assertFalse(list.switchAt(1).isClickable)

        activity.findViewById<View>(R.id.ucvip_portal_vip_setting_notification_hint_message_button).performClick()
        // The hint's button must start the system's app notification settings; the application
        // shadow records that intent.
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }
}
