package com.heytap.store.base.core.util

import android.os.Build
import android.view.View

/** Lets the system's force-dark recolour [views] or not (Android 10 and later). */
fun setForceDarkAllowed(allowed: Boolean, vararg views: View?) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) views.forEach { it?.isForceDarkAllowed = allowed }
}
