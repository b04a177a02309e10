/*
 * Finds the view the snap helper would settle on and reports its adapter position to the listener,
 * only when it differs from the last one reported. NOTIFY_ON_SCROLL checks on every scroll step,
 * so the position can change mid-swipe. NOTIFY_ON_SCROLL_STATE_IDLE checks once the list stops.
 */
package com.heytap.store.base.widget.recycler

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Watches a list that snaps (a banner) and tells [listener] when the snapped position changes: while it scrolls
 * ([Behavior.NOTIFY_ON_SCROLL]) or once it comes to rest ([Behavior.NOTIFY_ON_SCROLL_STATE_IDLE]).
 */
class SnapOnScrollListener(
    private val snapHelper: SnapHelper,
    private val behavior: Behavior = Behavior.NOTIFY_ON_SCROLL,
    private val listener: OnSnapPositionChangeListener? = null
) : RecyclerView.OnScrollListener() {

    enum class Behavior { NOTIFY_ON_SCROLL, NOTIFY_ON_SCROLL_STATE_IDLE }

    /**
     * Starting at NO_POSITION means the first snapped view found is reported, position 0 included.
     */
    private var snapPosition = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL) notifyIfChanged(recyclerView)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
            notifyIfChanged(recyclerView)
        }
    }

    private fun notifyIfChanged(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager ?: return
        // With no layout manager or no view to snap to, nothing is reported and the last position
        // is kept.
        val snapView = snapHelper.findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(snapView)
        if (position != snapPosition) {
            snapPosition = position
            listener?.onSnapPositionChange(position)
        }
    }
}
