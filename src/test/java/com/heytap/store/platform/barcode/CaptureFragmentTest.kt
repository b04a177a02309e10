/*
 * Drives the scanner end to end. A page served by the stub server calls scanCode through the
 * JavaScript bridge, and the test captures the scanner activity that is started. It then feeds
 * that activity a PNG through the album pick flow and checks what the page receives or what the
 * scanner shows. setUp moves album decoding onto the calling thread by swapping the RxJava io
 * scheduler, and tearDown resets it. Because Choreographer is paused, the scanner advances only
 * while runUntil moves the looper clock.
 */
package com.heytap.store.platform.barcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.heytap.store.StoreServer
import com.oneplus.member.R
import com.oppo.store.web.WebBrowserActivity
import com.oppo.store.web.jsbridge.jscalljava.HeyTapJSInterfaceManager
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import stub.server.StubServer

/** A page's scanCode opens the scanner, which reads the code of a picture picked from the album. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CaptureFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The album picture is decoded on the test's thread. */
    @Before
    fun setUp() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    /**
     * Undoes the io scheduler override so it does not carry into later tests run in the same JVM.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * Copies ZXing's bit matrix pixel by pixel into an ARGB bitmap, set cells black and the rest
     * white, then compresses it losslessly to PNG bytes. A 300×300 QR code takes 90 000 setPixel
     * calls.
     */
    private fun codePicture(text: String, format: BarcodeFormat, width: Int, height: Int): ByteArray {
        val matrix = MultiFormatWriter().encode(text, format, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (x in 0 until width) for (y in 0 until height) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    /** Runs the main looper 20 ms of clock at a time (the scan line's frames with it) until [done] or 5 s pass. */
    private fun runUntil(done: () -> Boolean) {
        // The deadline is real time, while idleFor advances the looper's own clock. The 10 ms
        // sleep makes each pass cost real time, so the loop stops after about 500 passes at most.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /** Opens the scanner from a page's scanCode and hands back the page's web view and the scanner's page. */
    private fun scanFromPage(): Pair<WebView, CaptureFragmentActivity> {
        StoreServer.start()
        // setClassName targets the browser activity directly, and the page url is the stub
        // server's base plus web/index.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(StubServer.start() + "web/index")).setClassName(app, WebBrowserActivity::class.java.name)
        val browser = Robolectric.buildActivity(WebBrowserActivity::class.java, intent).setup().get().mWebBrowserFragment!!
        // mWebView stays null until the fragment has set it up, so the wait guards the !! on the
        // next line.
        StoreServer.idleUntil { browser.mWebView != null }
        val webView = browser.mWebView!!
        (shadowOf(webView).getJavascriptInterface(HeyTapJSInterfaceManager.NAME) as HeyTapJSInterfaceManager).invoke("scanCode", "{}", "onScan")
        // scanCode starts the scanner through the application, so the intent is taken from the
        // shadow application's queue of started activities rather than launched.
        StoreServer.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(CaptureFragmentActivity::class.java.name, started.component!!.className)
        // the scan line loops while the scanner is in front: its frames run only as the test moves the clock
        ShadowChoreographer.setPaused(true)
        // Builds the scanner from the intent the page started, so it gets whatever the bridge put
        // on that intent.
        return webView to Robolectric.buildActivity(CaptureFragmentActivity::class.java, started).setup().get()
    }

    /** Picks the picture [bytes] in the album the scanner opens. */
    private fun pickFromAlbum(scanner: CaptureFragmentActivity, bytes: ByteArray) {
        // Granting the media-read permissions first lets the dcim_enter tap go straight to the
        // picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        scanner.findViewById<View>(R.id.dcim_enter).performClick()
        val pick = shadowOf(scanner).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The picture uri is registered with the shadow content resolver, so when the scanner
        // opens it, it reads these bytes.
        val picture = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")
        shadowOf(app.contentResolver).registerInputStream(picture, ByteArrayInputStream(bytes))
        // Answers the pick with RESULT_OK and the picture uri, the same reply an album app would
        // give.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture))
    }

    @Test
    fun aCodeReadFromTheAlbumGoesToThePageAndTheScannerCloses() {
        val (webView, scanner) = scanFromPage()
        pickFromAlbum(scanner, codePicture("https://store.example/p/42", BarcodeFormat.QR_CODE, 300, 300))
        // Waits for the web view to evaluate a script naming the callback that scanFromPage passed
        // to scanCode.
        runUntil { shadowOf(webView).lastEvaluatedJavascript?.contains("onScan") == true }
        val answer = shadowOf(webView).lastEvaluatedJavascript!!
        // The expected text escapes each slash as \/, the way the answer's JSON writes them.
        assertTrue(answer, answer.contains("\"code\":\"https:\\/\\/store.example\\/p\\/42\""))
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun aPictureWithoutACodeShowsTheNoCodeMessageAndATapScansAgain() {
        val (_, scanner) = scanFromPage()
        // An all-white picture gives the decoder no code to find.
        val blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        pickFromAlbum(scanner, ByteArrayOutputStream().also { blank.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray())
        val noCode = scanner.findViewById<View>(R.id.album_no_code_view)
        runUntil { noCode.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, noCode.visibility)
        // Tapping the no-code view hides it, and the scanner stays open to scan again.
        noCode.performClick()
        assertEquals(View.GONE, noCode.visibility)
        assertTrue(!scanner.isFinishing)
    }
}
