package com.heytap.store.base.core.util.exposure

import androidx.recyclerview.widget.RecyclerView

/** Reports the exposures of a list's cards each time the list comes to rest (and when it first lays out). */
class ExposureScrollListener(private val minItems: Int = 0) : RecyclerView.OnScrollListener() {
    private var first = true

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) ExposureUtil.getInstance().exposeVisible(recyclerView)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (first && recyclerView.childCount >= minItems) {
            first = false
            ExposureUtil.getInstance().exposeVisible(recyclerView)
        }
    }
}
