/*
 * Covers the consent texts and the revoke panel. clickLink finds the ClickableSpan under a given
 * phrase in a TextView's text and fires it, and the started intent is then checked. revoke opens
 * the panel through CtaManager, collects every value its LiveData emits, taps a button and returns
 * what was emitted. The revoke test runs three panels in a row against one CtaManager, so each
 * step starts from the status the previous one left.
 */
package com.heytap.usercenter.cta

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.heytap.usercenter.cta.common.privacy.CtaPrivacyLinkGenerator
import com.heytap.webpro.core.WebProRouter
import com.oneplus.member.R
import com.platform.usercenter.vip.ui.splash.VipMainActivity
import com.platform.usercenter.webview.ui.UcVipWebCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ConsentTextsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun clickLink(view: TextView, link: String) {
        val text = view.text as Spanned
        // The span lookup covers exactly the phrase's characters, and single() fails if more or
        // fewer than one clickable span lies there.
        val start = text.toString().indexOf(link)
        text.getSpans(start, start + link.length, ClickableSpan::class.java).single().onClick(view)
    }

    @Test
    fun consentTextLinksToThePrivacyPolicy() {
        val activity = Robolectric.buildActivity(VipMainActivity::class.java).setup().get()
        val message = activity.findViewById<TextView>(R.id.start_cta_message)
        assertTrue(message.text.toString(), message.text.startsWith("Welcome to "))
        clickLink(message, "Privacy Policy")
        // Robolectric records the started intent without launching it, so the page is checked from
        // the intent alone.
        val page = shadowOf(app).nextStartedActivity!!
        assertEquals(UcVipWebCompatActivity::class.java.name, page.component!!.className)
        // The web page receives the generator's privacy policy address as the KEY_URL extra.
        assertEquals(CtaPrivacyLinkGenerator.privacyPolicyTerm, page.getStringExtra(WebProRouter.KEY_URL))
    }

    private fun revoke(activity: FragmentActivity, choice: Int): List<Int> {
        val results = mutableListOf<Int>()
        // Values arrive only while observed, so the observer is attached before idling shows the
        // panel.
        CtaManager.getInstance().showRevokeView(activity.supportFragmentManager).observeForever { results += it }
        ShadowLooper.idleMainLooper()
        // The panel is the only child fragment of the fragment tagged CtaRevoke.
        val panel = activity.supportFragmentManager.findFragmentByTag("CtaRevoke")!!.childFragmentManager.fragments.single()
        panel.requireView().findViewById<View>(choice).performClick()
        ShadowLooper.idleMainLooper()
        return results
    }

    @Test
    fun revokePanelKeepsMovesToBasicModeOrRevokes() {
        val manager = CtaManager.getInstance()
        manager.setCtaStatus(1)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // Confirming emits 0 but leaves the status at 1, so it keeps the user's full consent.
        assertEquals(listOf(0), revoke(activity, R.id.btn_confirm))
        assertEquals(1, manager.getCtaStatus())
        // The basic-mode choice emits 2 and moves the status to 2.
        assertEquals(listOf(2), revoke(activity, R.id.txt_base))
        assertEquals(2, manager.getCtaStatus())

        // In basic mode the panel offers no basic mode and says so in its text.
        CtaManager.getInstance().showRevokeView(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        val panel = activity.supportFragmentManager.findFragmentByTag("CtaRevoke")!!.childFragmentManager.fragments.single()
        assertEquals(View.GONE, panel.requireView().findViewById<View>(R.id.txt_base).visibility)
        assertTrue(panel.requireView().findViewById<TextView>(R.id.txt_statement).text.contains("closes"))
        panel.requireView().findViewById<View>(R.id.txt_exit).performClick()
        ShadowLooper.idleMainLooper()
        // Exiting from basic mode sets the status to 0.
        assertEquals(0, manager.getCtaStatus())
    }
}
