@file:JvmName("ScreenAdaptKt")
package com.heytap.store.base.widget.state

import android.view.View

/** Moves a state page's content so that it sits in the middle of the screen, not of its parent. */
fun checkStateViewScreenAdapt(view: View) {
    view.post {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val screenCenter = view.resources.displayMetrics.heightPixels / 2f
        view.translationY = screenCenter - (location[1] - view.translationY + view.height / 2f)
    }
}
