package com.heytap.store.base.core.listener

import android.os.SystemClock
import android.view.View

/** A click listener that ignores clicks coming within [interval] ms of the last one it took. */
abstract class NoFastClickListener(private val interval: Long = FAST_CLICK_INTERVAL) : View.OnClickListener {
    private var last = 0L

    abstract fun onNoFastClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (last != 0L && now - last < interval) return
        last = now
        onNoFastClick(v)
    }

    companion object {
        const val FAST_CLICK_INTERVAL = 500L
    }
}
