package com.oppo.store.web.widget

/** Hears how the loading dialog was closed: 1 by the user, 0 by the page or the countdown. */
interface DisMissTypeListener {
    fun cancel(loadCancel: Int)
}
