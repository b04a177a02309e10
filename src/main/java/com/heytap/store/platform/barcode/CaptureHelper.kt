/*
 * Drives a scan through the host fragment's lifecycle. onCreate wires the torch button, onResume
 * arms scanning and then waits for the surface through the SurfaceHolder callbacks, and onPause
 * closes the camera. Frames are asked from CameraManager one at a time, decoded on a worker thread
 * and judged back on the main thread, where each failed decode asks for the next frame.
 */
package com.heytap.store.platform.barcode

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import androidx.fragment.app.Fragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.heytap.store.platform.barcode.camera.CameraManager
import java.util.concurrent.Executors

/**
 * The capture page's pipeline: opens the camera on the page's surface while the page is in front, decodes its
 * preview frames in the chosen formats and hands the first code read to [OnCaptureCallback]; a code the callback
 * does not take ends the page with it (result extra [CaptureFragment.KEY_RESULT]).
 */
class CaptureHelper(
    private val fragment: Fragment,
    private val surfaceView: SurfaceView?,
    private val viewfinderView: ViewfinderView?,
    private val ivTorch: View?
) : SurfaceHolder.Callback {
    val cameraManager = CameraManager()
    private val reader = MultiFormatReader()
    /**
     * Only QR codes unless decodeFormats is called before onResume, because the formats reach the
     * reader's hints only there.
     */
    private var formats: Collection<BarcodeFormat> = DecodeFormatManager.QR_CODE_FORMATS
    private var callback: OnCaptureCallback? = null
    private var fullScreen = false
    private var hasSurface = false
    /**
     * True from onResume until onPause or a read code; a decoded frame that comes back while it is
     * false is dropped.
     */
    private var scanning = false
    /**
     * One thread, and frames are asked for one by one, so the shared reader, reset after every
     * frame, serves a single decode at a time.
     */
    private val decoder = Executors.newSingleThreadExecutor()
    /**
     * Decode results are posted here, so the scanning check, the next frame request and onCode run
     * on the main thread.
     */
    private val main = Handler(Looper.getMainLooper())

    fun decodeFormats(formats: Collection<BarcodeFormat>) = apply { this.formats = formats }

    fun setOnCaptureCallback(callback: OnCaptureCallback?) = apply { this.callback = callback }

    /** True reads codes anywhere in the frame, false only inside the viewfinder's square. */
    fun fullScreenScan(fullScreen: Boolean) = apply { this.fullScreen = fullScreen }

    fun onCreate() {
        // The button's selected state stands for the torch: each tap flips it and sends it on, and
        // CameraManager ignores it while the camera is closed.
        ivTorch?.setOnClickListener {
            it.isSelected = !it.isSelected
            cameraManager.setTorch(it.isSelected)
        }
    }

    fun onResume() {
        // Set here rather than in decodeFormats, so decodeWithState uses the formats chosen at any
        // time before resuming.
        reader.setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to formats))
        scanning = true
        val holder = surfaceView?.holder ?: return
        // With the surface already there the camera opens now; otherwise surfaceCreated opens it
        // later, if scanning is still on.
        if (hasSurface) startCamera(holder) else holder.addCallback(this)
    }

    fun onPause() {
        scanning = false
        cameraManager.closeDriver()
        // The callback stays registered while a surface exists so that hasSurface keeps following
        // it.
        if (!hasSurface) surfaceView?.holder?.removeCallback(this)
    }

    fun onDestroy() {
        decoder.shutdownNow()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // The guard keeps a repeated create from opening the camera twice; while paused, the
        // surface is only noted and onResume opens the camera.
        if (!hasSurface) {
            hasSurface = true
            if (scanning) startCamera(holder)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        hasSurface = false
    }

    /**
     * A camera that cannot be opened is only logged: the page stays without preview and no frame
     * is asked for.
     */
    private fun startCamera(holder: SurfaceHolder) {
        try {
            cameraManager.openDriver(holder)
            cameraManager.startPreview()
            requestFrame()
        } catch (e: Exception) {
            Log.e(TAG, "camera unavailable: ${e.message}")
        }
    }

    private fun requestFrame() {
        if (!scanning) return
        // The preview callback is one-shot, so the loop goes on only through the post below.
        cameraManager.requestPreviewFrame { data, width, height ->
            decoder.execute {
                val text = decode(data, width, height)
                // Checked again on the main thread because a pause or an earlier code may have
                // stopped scanning while this frame decoded; a frame without a code asks for the
                // next.
                main.post { if (scanning) if (text == null) requestFrame() else onCode(text) }
            }
        }
    }

    private fun decode(data: ByteArray, width: Int, height: Int): String? {
        val area = if (fullScreen) Rect(0, 0, width, height) else scanArea(width, height)
        val source = PlanarYUVLuminanceSource(data, width, height, area.left, area.top, area.width(), area.height(), false)
        return try {
            // ReaderException covers both no code found and an unreadable code; both give null.
            // The reset in finally clears the reader's state either way.
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            null
        } finally {
            reader.reset()
        }
    }

    /** The viewfinder's square scaled to the frame. */
    private fun scanArea(width: Int, height: Int): Rect {
        // Without a viewfinder, or before it is laid out, the whole frame is decoded.
        val view = viewfinderView?.takeIf { it.width > 0 && it.height > 0 } ?: return Rect(0, 0, width, height)
        val f = view.frame
        // Integer scaling per axis: view 1080x1920 (frame 180,600,900,1320) on a 1920x1080 preview
        // gives Rect(320, 337, 1600, 742), the .5 parts truncated.
        return Rect(f.left * width / view.width, f.top * height / view.height, f.right * width / view.width, f.bottom * height / view.height)
    }

    private fun onCode(text: String) {
        // Scanning stops and the camera closes first, so no later frame is handled even when the
        // callback keeps the page open.
        scanning = false
        cameraManager.closeDriver()
        // True means the callback took the code. Otherwise the code returns in the result intent,
        // unless the fragment is already detached.
        if (callback?.onResultCallback(text) == true) return
        val activity = fragment.activity ?: return
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(CaptureFragment.KEY_RESULT, text))
        activity.finish()
    }

    companion object {
        private const val TAG = "CaptureHelper"
    }
}
