package com.platform.usercenter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.heytap.store.base.core.state.UrlConfig
import com.oneplus.member.R
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stub.server.StubServer

/**
 * The README's start (not a test; run with -Dtest=Start): Robolectric plays Android and starts the
 * manifest's Application, then its launcher activity, with the server stand-in running and the
 * member and shop host settings pointing at it. It leaves each screen as a PNG and its visible text in
 * target/start: the consent screen of a fresh install, the main page once consent is given, then
 * its Shop tab.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class Start {
    private val out = File("target/start").apply { mkdirs() }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val host = StubServer.start()
        app.getSharedPreferences("uc_env", 0).edit().putString("host", host).commit()
        System.setProperty(UrlConfig.HOST_SETTING, host)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher)
            .setup().get()
        settle()
        save(activity, "1-consent")
        activity.findViewById<View>(R.id.start_cta_agree)!!.performClick()
        settle()
        save(activity, "2-main")
        var tab: View? = find(activity.window.decorView) { it is TextView && it.text.toString() == "Shop" }
        while (tab != null && !tab.isClickable) tab = tab.parent as? View
        tab?.performClick()
        settle()
        save(activity, "3-shop")
    }

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    private fun settle() = repeat(5) {
        Thread.sleep(200)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun save(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(out, "$name.txt").writeText(texts(root).joinToString("\n", postfix = "\n"))
        println("start: wrote target/start/$name.png and $name.txt")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
