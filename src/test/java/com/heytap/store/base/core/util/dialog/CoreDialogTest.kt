/*
 * Shows the shop's dialogs from CoreDialogUtil and CoreDialogHelper over an AppCompat activity. It
 * checks their text, what each positive button reports or opens, and that the notification guide
 * can't be cancelled.
 */
package com.heytap.store.base.core.util.dialog

import android.app.Activity
import android.app.NotificationManager
import android.content.DialogInterface
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.StoreServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CoreDialogTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        StoreServer.start()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The androidx AlertDialog needs an AppCompat theme, so it is set on the activity before
        // setup creates it.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        activity = controller.setup().get()
    }

    /**
     * The latest shown dialog is cast to the androidx AlertDialog, so a helper showing any other
     * dialog type fails here.
     */
    private fun shownDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun anAlertShowsItsTextsAndReportsTheButtonTapped() {
        val tapped = mutableListOf<String>()
        CoreDialogUtil.showAlertDialog(activity, mapOf("title" to "删除地址", "content" to "确定删除吗？", "positive" to "删除", "negative" to "取消")) {
            tapped += it
        }
        val dialog = shownDialog()
        assertTrue(dialog.isShowing)
        assertEquals("确定删除吗？", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("删除", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Exactly one entry: one tap is reported once, as TYPE_POSITIVE.
        assertEquals(listOf(CoreDialogUtil.TYPE_POSITIVE), tapped)
    }

    @Test
    fun withNotificationsOffTheGuideLeadsToTheNotificationSettings() {
        shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // With notifications off, the guide is expected to show and return true.
        assertTrue(CoreDialogHelper.showMessagePermissionGuide(activity, mutableMapOf(), mapOf("content" to "开启通知，开售提醒不错过")))
        val dialog = shownDialog()
        assertFalse(shadowOf(dialog).isCancelable)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The positive button leads to the app notification settings screen, seen among the
        // activities the application started.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
    }
}
