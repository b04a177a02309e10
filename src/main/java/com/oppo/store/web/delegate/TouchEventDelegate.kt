/*
 * Detects two-finger pinches on a WebView and zooms in or out in steps. A second finger records
 * the finger spacing and enters ZOOM when it exceeds 10 px. While zooming, each move compares the
 * new spacing with the last one and zooms when it changed by more than 20 px. onTouch always
 * returns false, so the view still receives every event.
 */
package com.oppo.store.web.delegate

import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import com.heytap.store.base.core.util.CommonUtil
import com.oppo.store.web.WebBrowserFragment
import kotlin.math.abs

class TouchEventDelegate(fragment: WebBrowserFragment) : Delegate(fragment) {
    private var NONE = 0
    private val DRAG = 1
    private val ZOOM = 2
    private var mode = NONE
    /**
     * Finger spacing at the last zoom step or pointer-down.
     */
    var dst: Float = 1.0f

    fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_MOVE -> if (mode == ZOOM) {
                val newDist = CommonUtil.spacing(event)
                // For example, with dst 100 a spacing of 125 zooms in and becomes the new dst,
                // while 110 is ignored.
                if (newDist > 10f && abs(newDist - dst) > 20f) {
                    if (newDist > dst) {
                        (v as? WebView)?.zoomIn()
                    } else {
                        (v as? WebView)?.zoomOut()
                    }
                    dst = CommonUtil.spacing(event)
                }
            }
            MotionEvent.ACTION_DOWN -> mode = DRAG
            MotionEvent.ACTION_POINTER_DOWN -> {
                dst = CommonUtil.spacing(event)
                if (dst > 10f) {
                    mode = ZOOM
                }
            }
            // Lifting a non-last finger ends zooming; ACTION_UP leaves mode unchanged.
            MotionEvent.ACTION_POINTER_UP -> mode = NONE
        }
        return false
    }
}
