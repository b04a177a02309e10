/*
 * Tests the captcha dialogs. Each opens a page, and answer() plays that page: it posts the answer
 * to the StubServer check endpoint, then calls the registered JavaScript bridge with the returned
 * token or a failure. The newer dialog must show the question 3 + 4 and label its cancel button
 * with the action_name extra. On answer 7 it must finish with RESULT_OK and a 36-character token.
 * The older dialog must return RESULT_FIRST_USER for a wrong answer and RESULT_CANCELED when
 * cancelled.
 */
package com.platform.usercenter.member.captcha

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import com.oneplus.member.R
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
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
import org.robolectric.shadows.ShadowLooper
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class CaptchaTest {
    /**
     * Set in setUp() and joined directly to a path in answer(), so it has to end with a slash.
     */
    private lateinit var host: String

    @Before
    fun setUp() {
        host = StubServer.start()
        RuntimeEnvironment.getApplication().getSharedPreferences("uc_env", 0).edit().putString("host", host).commit()
    }

    private fun settle() = repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }

    /**
     * Depth-first search of the view tree that returns the first WebView it meets, or null if
     * there is none.
     */
    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    /** What the page does when the user answers: asks the check, then hands its token to the app. */
    private fun answer(page: WebView, answer: String) {
        val body = FormBody.Builder().add("answer", answer).build()
        // Runs synchronously on the test thread; use closes the response once the body is read.
        val reply = OkHttpClient().newCall(Request.Builder().url(host + "api/captcha/v1/check").post(body).build())
            .execute().use { JSONObject(it.body!!.string()) }
        // Fetches the object the dialog registered under JS_NAME, so the call reaches the same
        // code the page would.
        val bridge = shadowOf(page).getJavascriptInterface(UCVerifyCaptcha.JS_NAME) as UCVerifyCaptcha.Bridge
        // A code of 0 passes the token from data; any other code, or a missing one, calls onFail.
        if (reply.optInt("code") == 0) bridge.onSuccess(reply.getJSONObject("data").getString("token")) else bridge.onFail()
        settle()
    }

    @Test
    fun dialogLoadsThePageAndHandsBackItsToken() {
        val controller = Robolectric.buildActivity(UCCaptchaDialogActivity3::class.java,
            Intent().putExtra("action_name", "Later")).setup()
        settle()
        val activity = controller.get()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("captcha") as DialogFragment).dialog!!
        // The page lives in the dialog's window, not the activity's, so the search starts at the
        // dialog's decor view.
        val page = webView(dialog.window!!.decorView)!!
        assertTrue(shadowOf(page).lastLoadDataWithBaseURL.data.contains("3 + 4"))
        assertEquals("Later", dialog.findViewById<android.widget.TextView>(R.id.tv_dialog_cancle).text.toString())

        answer(page, "7")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(36, shadowOf(activity).resultIntent.getStringExtra(UCCaptchaVerifyActivity.EXTRA_TOKEN)!!.length)
    }

    @Test
    fun oldDialogReportsAWrongAnswerAsFailedAndCancelAsCancelled() {
        val wrong = Robolectric.buildActivity(UCCaptchaDialogActivity::class.java).setup()
        settle()
        answer(webView(wrong.get().findViewById(R.id.web_container))!!, "8")
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(wrong.get()).resultCode)

        val cancelled = Robolectric.buildActivity(UCCaptchaDialogActivity::class.java).setup()
        settle()
        // Here the cancel button is found through the activity itself, unlike the newer dialog,
        // whose views sit in the dialog.
        cancelled.get().findViewById<View>(R.id.tv_dialog_cancle).performClick()
        assertTrue(cancelled.get().isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled.get()).resultCode)
    }
}
