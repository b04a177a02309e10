/*
 * Checks NearAlertDialog as the cart-failure dialog is built. cartDialog gives a titled dialog
 * with red positive text and sets the message after create; each test then adds its buttons and
 * shows it. The first test reads the shown views and the window gravity, then taps the positive
 * button. The second checks that a null message and unset buttons leave their views hidden.
 */
package com.heytap.nearx.uikit

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.heytap.nearx.uikit.widget.dialog.NearAlertDialog
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NearAlertDialogTest {

    /**
     * setup() runs the activity through create, start and resume; the AppCompat theme is applied
     * afterwards but before any dialog is built from this context.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
    }

    /** Built as the shop's cart-failure dialog builds it. */
    private fun cartDialog(message: String?) = NearAlertDialog.Builder(activity)
            .setTitle("加入购物车失败")
            .setPositiveTextColor(Color.RED)
            .create()
            .apply { setMessage(message) }

    @Test
    fun showsTitleMessageAndButtonsAtTheBottomAndAButtonRunsItsListenerThenCloses() {
        val dialog = cartDialog("库存不足")
        var clicked = 0
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消") { d, _ -> d.dismiss() }
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "去购物车清理") { _, which -> clicked = which }
        dialog.show()

        assertEquals("加入购物车失败", dialog.findViewById<TextView>(R.id.nx_alert_title)!!.text.toString())
        assertEquals("库存不足", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(View.VISIBLE, dialog.findViewById<Button>(android.R.id.button2)!!.visibility)
        // button3 is the neutral slot, which is never set here, so it stays gone while the set
        // negative button2 shows.
        assertEquals(View.GONE, dialog.findViewById<Button>(android.R.id.button3)!!.visibility)
        assertEquals(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, dialog.window!!.attributes.gravity)
        val positive = dialog.findViewById<Button>(android.R.id.button1)!!
        assertEquals("去购物车清理", positive.text.toString())
        assertEquals(Color.RED, positive.currentTextColor)

        positive.performClick()
        // Idling the main looper runs the work the click queued, so the listener and the closing
        // have both happened before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked)
        // The positive listener only records which, so the dialog closing shows that it dismisses
        // itself after a button's listener runs.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun withoutMessageOnlyTheTitleAndTheSetButtonShow() {
        val dialog = cartDialog(null)
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定") { d, _ -> d.dismiss() }
        dialog.show()

        assertTrue(dialog.isShowing)
        assertEquals(View.GONE, dialog.findViewById<TextView>(android.R.id.message)!!.visibility)
        assertEquals(View.GONE, dialog.findViewById<Button>(android.R.id.button2)!!.visibility)
        assertEquals("确定", dialog.findViewById<Button>(android.R.id.button1)!!.text.toString())
    }
}
