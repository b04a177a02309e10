/*
 * Covers two share dialogs that report the chosen target through OnPosterItemClickListener. One is
 * the product poster dialog, built from a Base64 PNG. The other is the live poster dialog, whose
 * poster is set later. Clicks records each platform code with its ShareBean, so a test can check
 * both what was sent and that nothing was sent. The live test first taps before any poster exists,
 * then sets a null poster and expects the default drawable to be used.
 */
package com.heytap.store.platform.share

import android.graphics.Bitmap
import android.os.Looper
import android.util.Base64
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.heytap.store.platform.share.bean.ShareBean
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class PosterShareDialogTest {
    private fun activity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_COUI_Light)
        return controller.setup().get()
    }

    private class Clicks : OnPosterItemClickListener {
        val got = mutableListOf<Pair<Int, ShareBean>>()
        override fun onItemClick(platform: Int, shareBean: ShareBean) { got += platform to shareBean }
    }

    @Test
    fun theProductPosterShowsItsTargetsAndSharesItsPictureToWechat() {
        val out = ByteArrayOutputStream()
        // A 4×6 bitmap, so finding width 4 on the shared bean proves it carries this decoded
        // poster.
        Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
        // NO_WRAP keeps the encoded poster free of line breaks, as one string argument.
        val poster = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        val dialog = PosterShareDialog(activity(), poster)
        val clicks = Clicks()
        dialog.setOnShareClick(clicks)
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.ll_dialog_content)!!.visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.ll_dialog_content_lan)!!.visibility)
        val labels = listOf(R.id.share_weixin_view, R.id.share_friends_view, R.id.share_save_view).map {
            dialog.findViewById<View>(it)!!.findViewById<android.widget.TextView>(R.id.dialog_txt).text.toString()
        }
        assertEquals(listOf("微信", "朋友圈", "保存图片"), labels)

        dialog.findViewById<View>(R.id.share_weixin_view)!!.performClick()
        // One tap gives exactly one report, with platform 91 and the poster bitmap, and the dialog
        // closes itself.
        assertEquals(91, clicks.got.single().first)
        assertEquals(4, clicks.got.single().second.imgBitmap.width)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theLivePosterRefusesToShareBeforeItsPosterAndFallsBackToTheDefaultPoster() {
        val dialog = LivePosterDialog(activity())
        val clicks = Clicks()
        dialog.setOnShareClick(clicks)
        dialog.show()
        dialog.findViewById<View>(R.id.share_friends_view)!!.performClick()
        // Idling runs the posted toast so ShadowToast can read its text; the listener must not
        // have been called.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("海报还未生成，请重试", ShadowToast.getTextOfLatestToast())
        assertTrue(clicks.got.isEmpty())

        dialog.show()
        dialog.setShareTitle("直播间")
        dialog.setLivePoster(null, null)
        assertEquals("res:///${R.drawable.default_poster}", dialog.getPosterUrl())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.fl_poster_loading_view)!!.visibility)
        dialog.findViewById<View>(R.id.share_friends_view)!!.performClick()
        val (platform, bean) = clicks.got.single()
        // The friends target reports platform 92, and the bean carries the title set above with
        // shareType set for a poster share.
        assertEquals(92, platform)
        assertEquals("直播间", bean.title)
        assertEquals("海报", bean.shareType)
        assertNotNull(dialog.findViewById<View>(R.id.iv_live_poster))
        dialog.release()
    }
}
