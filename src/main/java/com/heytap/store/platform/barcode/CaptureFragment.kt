/*
 * Hosts a camera scanning screen that decodes barcodes either live from the camera or from an
 * image picked from the album. onCreateView inflates the layout and initUI wires the views and
 * builds a CaptureHelper with formats chosen by codeFormat. The lifecycle callbacks then forward
 * to the helper, so initUI must run before onActivityCreated, onResume, onPause and onDestroy.
 * Live results arrive through onResultCallback, and album results arrive through onActivityResult
 * and parsePhoto; both are passed to scanCallback. A 30-second timer, restarted on each resume,
 * pauses the camera and shows a no-code overlay that the user taps to resume scanning.
 */
package com.heytap.store.platform.barcode

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import com.google.zxing.BarcodeFormat
import com.heytap.store.platform.barcode.camera.CameraManager
import com.heytap.store.platform.barcode.util.CodeUtils
import com.heytap.store.platform.barcode.util.UriUtils
import com.oneplus.member.R

import io.reactivex.disposables.Disposable

import java.util.EnumSet
import java.util.concurrent.TimeUnit

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CaptureFragment : Fragment(), OnCaptureCallback {

    private var albumEnter: ImageView? = null
    private var closeBtn: ImageView? = null
    private var ivTorch: View? = null
    private var scanLineAnimator: AnimatorSet? = null
    private var surfaceView: SurfaceView? = null
    private var viewfinderView: ViewfinderView? = null
    var rootView: View? = null
    var captureHelper: CaptureHelper? = null
        private set
    var scanCallback: IScanCallback? = null

    /**
     * A value of 2 selects the product and industrial 1D formats; any other value, including the
     * default 1, selects the QR, Data Matrix, Aztec and PDF417 formats.
     */
    var codeFormat = 1
    /**
     * Nothing here sets this to true. When a caller sets it, the next onResume skips the countdown
     * once and clears the flag.
     */
    var fromActivityResult = false
    /**
     * Each of these two subscriptions is disposed before it is replaced, so at most one album
     * decode and one countdown are pending at a time.
     */
    var parsePhotoSubscribe: Disposable? = null
    var countDownSubscribe: Disposable? = null
    private var scanLine: ImageView? = null
    private val TAG: String = CaptureFragment::class.java.simpleName

    /**
     * Reads codeFormat and the views found by initUI, so it has to run after they are assigned. It
     * also registers this fragment as the receiver of decoded results.
     */
    private fun initCaptureHelper() {
        captureHelper = CaptureHelper(this, surfaceView, viewfinderView, ivTorch)
        var decodeFormats = EnumSet.noneOf(BarcodeFormat::class.java)
        if (codeFormat == 2) {
            Log.i(TAG, "识别格式条形码")
            decodeFormats.addAll(DecodeFormatManager.PRODUCT_FORMATS)
            decodeFormats.addAll(DecodeFormatManager.INDUSTRIAL_FORMATS)
        } else {
            Log.i(TAG, "识别格式二维码")
            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS)
            decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS)
            decodeFormats.addAll(DecodeFormatManager.AZTEC_FORMATS)
            decodeFormats.addAll(DecodeFormatManager.PDF417_FORMATS)
        }
        captureHelper!!.decodeFormats(decodeFormats)
        captureHelper!!.setOnCaptureCallback(this)
        captureHelper!!.fullScreenScan(true)
    }

    /**
     * Returns without any feedback when no path can be resolved. The value emitted by just is
     * ignored and only triggers parseCode on the io scheduler. The camera is paused on subscribe
     * so live scanning does not compete with the album decode. Any error, including a failed
     * decode, shows the no-code overlay.
     */
    private fun parsePhoto(data: Intent) {
        val photoPath: String = UriUtils.getImagePath(activity, data)
        if (TextUtils.isEmpty(photoPath)) {
            return
        }
        parsePhotoSubscribe?.dispose()
        parsePhotoSubscribe = Observable.just("").map { _: String -> CodeUtils.parseCode(photoPath) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { captureHelper?.onPause() }
                .subscribe({ s ->
                    if (scanCallback == null) {
                        Log.e(TAG, "解析相册二维码成功，但是回调对象为空,关闭Activity")
                        activity?.finish()
                    } else {
                        scanCallback?.onCall(s)
                    }
                },
                        { throwable ->
                            showNoCode()
                            throwable.printStackTrace()
                        })
    }

    /**
     * A new click listener replaces the old one on each call. Tapping resumes the camera, hides
     * the overlay and starts a fresh 30-second countdown.
     */
    private fun showNoCode() {
        val albumNoCodeView = rootView!!.findViewById<View>(R.id.album_no_code_view)
        albumNoCodeView.visibility = View.VISIBLE
        albumNoCodeView.setOnClickListener { v ->
            captureHelper?.onResume()
            v.visibility = View.GONE
            countDown()
        }
    }

    private fun startPhotoCode() {
        val albumIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        // Request code 1 must match the check in onActivityResult, or the picked image is ignored.
        startActivityForResult(albumIntent, 1)
    }

    private val surfaceViewId: Int
        get() = R.id.surfaceView

    private val viewfinderViewId: Int
        get() = R.id.viewfinder_view

    /**
     * Because this is 0, initUI skips the torch lookup, so ivTorch stays null when it is passed to
     * CaptureHelper.
     */
    private val ivTorchId: Int
        get() = 0

    val layoutId: Int
        get() = R.layout.fragment_capture

    /**
     * Throws if called before initUI has created captureHelper.
     */
    fun getCameraManager(): CameraManager {
        return captureHelper!!.cameraManager
    }

    /**
     * Builds the animator only while the field is null, and onPause clears it, so each resume
     * builds a new one. post defers the work until layout so the height is known. For example, a
     * 10 px line moves from -49 to 70.9 px. The alpha phases last 367 + 1400 + 300 = 2067 ms, the
     * same as the translation, so both finish together. The end listener then restarts the set,
     * which makes it loop.
     */
    private fun startScanLineAnim() {
        if (scanLineAnimator == null) {
            scanLine?.let {
                it.post {
                    val scanLineTranslationY = ObjectAnimator.ofFloat(it, "translationY", -it.height * 4.9f, it.height * 7.09f)
                    scanLineTranslationY.duration = 2067
                    scanLineTranslationY.interpolator = LinearInterpolator()
                    val alphaAlphaStart = ObjectAnimator.ofFloat(it, "alpha", 0f, 1f).setDuration(367)
                    alphaAlphaStart.interpolator = LinearInterpolator()
                    val alphaAlphaEnd = ObjectAnimator.ofFloat(it, "alpha", 1f, 1f).setDuration(1400)
                    alphaAlphaEnd.interpolator = LinearInterpolator()
                    val alphaAlphaDisappear = ObjectAnimator.ofFloat(it, "alpha", 1f, 0f).setDuration(300)
                    alphaAlphaDisappear.interpolator = LinearInterpolator()
                    val alphaAnimator = AnimatorSet()
                    alphaAnimator.playSequentially(alphaAlphaStart, alphaAlphaEnd, alphaAlphaDisappear)
                    scanLineAnimator = AnimatorSet()
                    scanLineAnimator!!.playTogether(scanLineTranslationY, alphaAnimator)
                    scanLineAnimator?.start()
                    scanLineAnimator?.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator?) {
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            scanLineAnimator?.start()
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                        }

                        override fun onAnimationRepeat(animation: Animator?) {
                        }

                    })
                }
            }
        }
    }

    /**
     * The timer emits on the main thread, so the camera pause and the overlay change run on the UI
     * thread.
     */
    fun countDown() {
        countDownSubscribe?.dispose()
        countDownSubscribe = Observable.timer(30L, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            captureHelper!!.onPause()
            showNoCode()
        }
    }

    /**
     * Assumes rootView was inflated. Views whose ids are missing are left null and their setup is
     * skipped.
     */
    fun initUI() {
        surfaceView = rootView!!.findViewById(surfaceViewId)
        val viewfinderViewId = viewfinderViewId
        if (viewfinderViewId != 0) {
            viewfinderView = rootView!!.findViewById(viewfinderViewId)
        }
        val ivTorchId = ivTorchId
        if (ivTorchId != 0) {
            ivTorch = rootView!!.findViewById(ivTorchId)
            ivTorch?.visibility = View.INVISIBLE
        }
        scanLine = rootView?.findViewById(R.id.scan_line)
        albumEnter = rootView?.findViewById(R.id.dcim_enter)
        if (albumEnter != null) {
            albumEnter!!.setOnClickListener { v ->
                if (checkAndRequestReadExternalStoragePermission(v.context as Activity)) {
                    startPhotoCode()
                }
            }
        }
        closeBtn = rootView?.findViewById(R.id.close_btn)
        if (closeBtn != null) {
            closeBtn!!.setOnClickListener {
                activity?.finish()
            }
        }
        initCaptureHelper()
    }

    /**
     * Depends on onCreateView having already built captureHelper.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        captureHelper!!.onCreate()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, empty data and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1) {
                parsePhoto(data)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = layoutId
        if (isContentView(layoutId)) {
            rootView = inflater.inflate(layoutId, container, false)
        }
        initUI()
        return rootView
    }

    private fun isContentView(@LayoutRes layoutResID: Int): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also disposes a pending album decode so its callback cannot touch the destroyed
        // fragment.
        captureHelper!!.onDestroy()
        if (parsePhotoSubscribe != null) {
            parsePhotoSubscribe!!.dispose()
        }
    }

    override fun onPause() {
        super.onPause()
        captureHelper!!.onPause()
        // The field is cleared before cancel because Animator.cancel also fires onAnimationEnd.
        // With the field already null, the looping listener's restart call does nothing.
        val tempAnimator = scanLineAnimator
        scanLineAnimator = null
        tempAnimator?.cancel()
        countDownSubscribe?.dispose()
    }

    /**
     * Returns true only when a scanCallback is present to take the result; otherwise it returns
     * false without delivering anything.
     */
    override fun onResultCallback(result: String): Boolean {
        return if (scanCallback != null) {
            scanCallback?.onCall(result)
            true
        } else {
            false
        }
    }

    override fun onResume() {
        super.onResume()
        captureHelper!!.onResume()
        // Starts a new scan line loop, because onPause cleared and cancelled the previous
        // animator.
        startScanLineAnim()
        if (fromActivityResult) {
            fromActivityResult = false
        } else {
            countDown()
        }

    }


    companion object {
        const val KEY_RESULT = "SCAN_RESULT"

        /**
         * Returns an instance with an empty arguments bundle; codeFormat and scanCallback are left
         * at their defaults for the caller to set.
         */
        @JvmStatic
        fun newInstance(): CaptureFragment {
            val args = Bundle()
            val fragment = CaptureFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
