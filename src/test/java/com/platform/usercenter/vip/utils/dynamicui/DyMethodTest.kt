/*
 * Calls the dynamic-UI helper methods directly, mostly on a fresh Robolectric activity. The tests
 * cover deep links under two consent states, the values recorded for a card event, the turn-taking
 * and pausing of card timers, and a login jump that posts its target link on LiveEventBus.
 * Outcomes are read through Robolectric shadows, with the main looper idled after calls that post
 * work.
 */
package com.platform.usercenter.vip.utils.dynamicui

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.heytap.usercenter.cta.CtaManager
import com.platform.usercenter.newcommon.router.LinkInfo
import com.platform.usercenter.vip.net.entity.home.HomeDataUserInfoDto
import com.platform.usercenter.vip.utils.dynamicui.method.DyBuryingPointMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyDeepLinkMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyUtilMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyJumpMethod
import com.platform.usercenter.liveeventbus.LiveEventBus
import com.heytap.usercenter.accountsdk.AccountAgent
import org.junit.Assert.assertTrue
import androidx.appcompat.app.AppCompatActivity
import com.oneplus.member.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DyMethodTest {
    private fun link(url: String) = LinkInfo.Builder().linkType("NATIVE").linkUrl(url).build()

    @Test
    fun cardLinkOpensAtOnceWithFullConsentAndAfterTheGuideInBasicMode() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CtaManager.getInstance().setCtaStatus(1)
        DyDeepLinkMethod.deepLinkByLinkInfo(activity, link("uc://platform.usercenter.com/vipMain"))
        // With status 1 the link is started at once, with no looper idle, as the intent's data
        // URI.
        assertEquals("uc://platform.usercenter.com/vipMain", shadowOf(activity).nextStartedActivity.dataString)

        // Status 2 holds the link back: nothing starts until the dialog's positive button is
        // clicked. After that the same URL opens and the status reads 1.
        CtaManager.getInstance().setCtaStatus(2)
        DyDeepLinkMethod.deepLinkByLinkInfo(activity, link("uc://platform.usercenter.com/sign?needLogin=true"))
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(activity).nextStartedActivity)
        val guide = ShadowDialog.getLatestDialog() as AlertDialog
        guide.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val opened: Intent? = shadowOf(activity).nextStartedActivity
        assertNotNull(opened)
        assertEquals("uc://platform.usercenter.com/sign?needLogin=true", opened!!.dataString)
        assertEquals(1, CtaManager.getInstance().getCtaStatus())
    }

    @Test
    fun cardEventCarriesTheMemberAndDynamicUiVersion() {
        val user = HomeDataUserInfoDto().apply { heytapVip = 3; deviceActiveTime = "2024-01-01" }
        // Two trailing nulls are passed, and the newest element of g8.a.EVENTS is read back. The
        // level 3 must arrive as the string "3", the activation time unchanged, dy_version "0",
        // event "view" and an empty track_id.
        DyBuryingPointMethod.homeStatisticMap("home", "p1", "card_show", user, null, null)
        val event = g8.a.EVENTS.last()
        assertEquals("3", event["user_vip_level"])
        assertEquals("2024-01-01", event["device_active_time"])
        assertEquals("0", event["dy_version"])
        assertEquals("view", event["event"])
        assertEquals("", event["track_id"])
    }

    @Test
    fun cardTimerCallsItsCardsInTurnWhileTheActivityRuns() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.StartTheme)
        val activity = controller.setup().get()
        val calls = mutableListOf<Int>()
        // Both timers share the key "card" and the arguments 1000 and 0, differing only in id.
        // Three idled seconds must yield calls 1, 2, 1, so the two take turns rather than both
        // firing on each tick.
        DyUtilMethod.startTimer(activity, "card", 1, 1000, 0) { calls += 1 }
        DyUtilMethod.startTimer(activity, "card", 2, 1000, 0) { calls += 2 }
        repeat(3) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
        assertEquals(listOf(1, 2, 1), calls.take(3))
        // Three more idled seconds after pause must add no calls, so the timers have to stop once
        // the activity pauses.
        controller.pause()
        val before = calls.size
        repeat(3) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
        assertEquals(before, calls.size)
    }

    @Test
    fun loginJumpSignsInAndHandsTheTargetLinkToTheMainPage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CtaManager.getInstance().setCtaStatus(1)
        var posted: LinkInfo? = null
        // The observer is registered under j8.a.a before the jump runs. observeForever needs no
        // lifecycle owner, so it catches the posted LinkInfo in a plain test.
        LiveEventBus.get(j8.a.a, LinkInfo::class.java).observeForever { posted = it }
        // The JSON has one linkDetail entry. After a looper idle the account must be signed in,
        // and that entry's URL is what reaches the observer.
        DyJumpMethod.processLoginJump(activity, true,
            """{"linkDetail":[{"linkType":"NATIVE","linkUrl":"uc://platform.usercenter.com/vipMain"}]}""")
        ShadowLooper.idleMainLooper()
        assertTrue(AccountAgent.isLogin(activity))
        assertEquals("uc://platform.usercenter.com/vipMain", posted!!.linkUrl)
    }
}
