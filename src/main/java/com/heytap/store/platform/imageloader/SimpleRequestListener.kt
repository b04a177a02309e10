package com.heytap.store.platform.imageloader

import android.graphics.Bitmap

/** Told the loaded picture, or why it failed; override what you need. */
open class SimpleRequestListener {
    open fun onReady(bitmap: Bitmap?) {}

    open fun onFailure(error: Throwable?) {}
}
