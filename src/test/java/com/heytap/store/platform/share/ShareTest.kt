/*
 * Tests the share panel built by OStoreShareManager and the plain ShareDialog. bean() gives a
 * title, a full url, a short url and a customShow list that yields the three targets the first
 * test expects. Copying the link puts the short url on the clipboard. The SMS test registers an
 * activity for smsto so the share intent resolves, then checks the message body. The last test
 * checks that the cancel button calls OnCancelListener once and closes the panel.
 */
package com.heytap.store.platform.share

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.platform.share.bean.ShareBean
import com.heytap.store.platform.share.bean.SharePlatform
import com.heytap.store.platform.share.utils.OStoreShareManager
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    private fun activity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_COUI_Light)
        return controller.setup().get()
    }

    private fun bean() = ShareBean().apply {
        title = "新品手机"
        url = "https://store.example/product/1"
        shortUrl = "https://s.example/p1"
        customShow = "1,2,8"
    }

    @Test
    fun theShareDialogOffersThePagesTargetsAndCopyLinkPutsTheShortLinkOnTheClipboard() {
        val activity = activity()
        val clicked = mutableListOf<SharePlatform?>()
        val model = OStoreShareManager.shareDialog(activity, bean(), object : OStoreShareManager.OnShareDialogListener {
            override fun onShareItemClick(platform: SharePlatform?) { clicked += platform }
            override fun callBack(code: Int, msg: String, platform: SharePlatform?) {}
        })!!
        // The window under test sits two levels deep: the returned model's share dialog holds
        // mShareDialog, whose dialog is the one checked.
        val dialog = model.shareDialog.mShareDialog!!.dialog
        assertTrue(dialog.isShowing)
        val labels = listOf(R.id.share_item_1, R.id.share_item_2, R.id.share_item_3).map { dialog.findViewById<android.view.View>(it)!!.findViewById<TextView>(R.id.dialog_txt).text.toString() }
        assertEquals(listOf("微信", "朋友圈", "复制链接"), labels)

        dialog.findViewById<android.view.View>(R.id.share_item_3)!!.performClick()
        // Runs the posted click work so the clipboard write and the dismissal are done before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://s.example/p1", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(listOf<SharePlatform?>(SharePlatform.COPYLINK), clicked)
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun sharingBySmsSendsTheTitleAndLinkToTheMessagingApp() {
        val activity = activity()
        // The package manager gets an activity that handles ACTION_VIEW on the smsto scheme, so an
        // smsto intent resolves to it.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addActivityIfNotPresent(ComponentName("sms.app", "sms.app.Compose"))
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addIntentFilterForActivity(
            ComponentName("sms.app", "sms.app.Compose"), IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("smsto"); addCategory(Intent.CATEGORY_DEFAULT) })
        OStoreShareManager.sharePlatform(activity, SharePlatform.SMS, bean(), null)
        val sent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Uri.parse("smsto:"), sent.intent.data)
        // The body is the title and the full url joined with no separator; shortUrl does not
        // appear.
        assertEquals("新品手机https://store.example/product/1", sent.intent.getStringExtra("sms_body"))
    }

    @Test
    fun theCancelButtonTellsTheCallerThePanelWasCancelled() {
        val dialog = ShareDialog(activity())
        var cancelled = 0
        dialog.setOnCancelListener(object : ShareDialog.OnCancelListener {
            override fun onCancel(dialog: DialogInterface) { cancelled++ }
        })
        dialog.show()
        // Taps the panel's cancel button directly, and the looper idle lets the listener run and
        // the panel close.
        dialog.mShareDialog!!.mNearButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, cancelled)
        assertTrue(!dialog.mShareDialog!!.isShowing)
    }
}
