/*
 * Exercises the poster dialog's cards and its rename flow, both of which wait on the store server.
 * show() opens the dialog, passes in the posters, waits until the first card's name is filled,
 * then idles 300 ms. card() reaches bound cards through the pager's inner RecyclerView, and
 * rename() goes through the nickname dialog. The first test also checks that a changed name is
 * used by a new dialog in the same activity. The second checks that a refused name leaves the
 * cards unchanged.
 */
package com.heytap.store.platform.share

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.heytap.store.StoreServer
import com.heytap.store.platform.share.bean.CustomizePoster
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CustomizePosterDialogTest {
    /**
     * show() and rename() both wait through StoreServer.idleUntil, so the server is started before
     * each test.
     */
    @Before
    fun server() = StoreServer.start()

    private fun activity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_COUI_Light)
        return controller.setup().get()
    }

    /** The dialog as a page's poster request would show it, with the nickname from the stand-in. */
    private fun show(activity: AppCompatActivity, vararg posters: CustomizePoster): CustomizePosterDialog {
        val dialog = CustomizePosterDialog(activity)
        dialog.show()
        dialog.setPosterContent(posters.toList())
        // The name starts null and is filled only once the store server has answered, so reading
        // cards before this would see no nickname.
        StoreServer.idleUntil { dialog.mCardAdapter!!.getData().first().name != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return dialog
    }

    private fun card(dialog: CustomizePosterDialog, position: Int): View {
        // ViewPager2 keeps its pages in a RecyclerView at child 0, which is the only way here to
        // find a bound card by position.
        val pages = dialog.findViewById<ViewPager2>(R.id.viewpager2)!!.getChildAt(0) as RecyclerView
        return pages.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(card: View, id: Int) = card.findViewById<TextView>(id).text.toString()

    private fun rename(dialog: CustomizePosterDialog, name: String): ChangeNameDialog {
        card(dialog, 0).findViewById<View>(R.id.tv_nick_name).performClick()
        val nameDialog = ShadowDialog.getLatestDialog() as ChangeNameDialog
        // The confirm button is not clickable until a name has been typed.
        assertFalse(nameDialog.findViewById<View>(R.id.sure)!!.isClickable)
        nameDialog.findViewById<EditText>(R.id.name_et)!!.setText(name)
        nameDialog.findViewById<View>(R.id.sure)!!.performClick()
        // Waits until the name dialog has closed, whichever way the rename turned out.
        StoreServer.idleUntil { !nameDialog.isShowing }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return nameDialog
    }

    @Test
    fun theCardsShowTheNicknameAndAChangedNicknameStaysChanged() {
        val activity = activity()
        // The first poster's nameContent is split around {name} and the literal \n sequence into
        // title, name and tips. The second has no {name}, so its card hides the name view.
        val dialog = show(activity, CustomizePoster(nameContent = "我是{name}\\n邀请你一起来逛", color = "#FF0000FF"),
            CustomizePoster(nameContent = "好物推荐\\n长按识别二维码购买"))
        assertEquals(2, dialog.mCardAdapter!!.itemCount)
        val first = card(dialog, 0)
        assertEquals(listOf("我是", "Shopper", "邀请你一起来逛"), listOf(text(first, R.id.tv_nick_title), text(first, R.id.tv_nick_name), text(first, R.id.share_tips)))
        // The poster's colour string is applied to the name view as the ARGB int 0xFF0000FF.
        assertEquals(0xFF0000FF.toInt(), first.findViewById<TextView>(R.id.tv_nick_name).currentTextColor)
        assertEquals(View.GONE, card(dialog, 1).findViewById<View>(R.id.tv_nick_name).visibility)
        assertTrue(shadowOf(activity.application).latestPopupWindow.isShowing)

        rename(dialog, "小明")
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        // A successful rename updates every card's name, including the card that has no name view.
        assertEquals(listOf("小明", "小明"), dialog.mCardAdapter!!.getData().map { it.name })
        assertEquals("小明", text(card(dialog, 0), R.id.tv_nick_name))
        dialog.dismiss()

        // A fresh dialog on the same activity shows the new name, so the change outlives the
        // dialog that made it.
        val again = show(activity, CustomizePoster(nameContent = "{name}"))
        assertEquals("小明", text(card(again, 0), R.id.tv_nick_name))
    }

    @Test
    fun aRefusedNicknameLeavesTheCardsAsTheyWere() {
        val dialog = show(activity(), CustomizePoster(nameContent = "我是{name}"))
        val before = dialog.mCardAdapter!!.getData().single().name
        // Seventeen characters, one more than the 16-character limit named in the expected toast.
        rename(dialog, "一二三四五六七八九十一二三四五六七")
        assertEquals("昵称不能超过16个字", ShadowToast.getTextOfLatestToast())
        assertEquals(before, dialog.mCardAdapter!!.getData().single().name)
        assertEquals(before, text(card(dialog, 0), R.id.tv_nick_name))
    }
}
