package com.heytap.store.platform.barcode.camera

import android.hardware.Camera
import android.view.SurfaceHolder
import java.io.IOException

/** The back camera: shows its preview on the capture page's surface and hands out one preview frame at a time. */
@Suppress("DEPRECATION")
class CameraManager {
    private var camera: Camera? = null

    val isOpen: Boolean get() = camera != null

    @Throws(IOException::class)
    fun openDriver(holder: SurfaceHolder) {
        if (camera != null) return
        val opened = Camera.open() ?: throw IOException("no back camera")
        opened.setPreviewDisplay(holder)
        camera = opened
    }

    fun startPreview() {
        camera?.startPreview()
    }

    fun closeDriver() {
        camera?.let {
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        camera = null
    }

    /** Hands the next preview frame (NV21) with its width and height to [onFrame]. */
    fun requestPreviewFrame(onFrame: (data: ByteArray, width: Int, height: Int) -> Unit) {
        val c = camera ?: return
        val size = c.parameters.previewSize
        c.setOneShotPreviewCallback { data, _ -> if (data != null) onFrame(data, size.width, size.height) }
    }

    fun setTorch(on: Boolean) {
        val c = camera ?: return
        c.parameters = c.parameters.apply { flashMode = if (on) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF }
    }
}
