package com.heytap.nearx.uikit.utils

import android.app.Activity
import com.oneplus.member.R

/** Applies the kit's theme overlay (its accent colours) to an activity's theme. */
class NearThemeOverlay private constructor() {

    fun applyThemeOverlays(activity: Activity) {
        activity.theme.applyStyle(R.style.NearThemeOverlay, true)
    }

    companion object {
        private val INSTANCE = NearThemeOverlay()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
