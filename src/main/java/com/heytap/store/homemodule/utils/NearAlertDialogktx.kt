/*
 * Hooks into a dialog's decor view so the progress view, if one is found, receives v() when the
 * window attaches and u() when it detaches.
 */
package com.heytap.store.homemodule.utils

import android.view.ViewTreeObserver
import androidx.appcompat.app.AlertDialog
import com.oneplus.member.R
import com.oplus.anim.EffectiveAnimationView

fun AlertDialog?.addOnWindowAttachListener() {
    // Does nothing when the dialog or its window is null.
    this?.window?.decorView?.let { decorView ->
        val rotatingView: EffectiveAnimationView? =
            decorView.findViewById(R.id.progress)
        decorView.viewTreeObserver
            ?.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
                override fun onWindowAttached() {
                    rotatingView?.v()
                }

                override fun onWindowDetached() {
                    rotatingView?.u()
                }
            })
    }
}
