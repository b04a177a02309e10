package com.heytap.store.base.widget.recycler

/** Told the adapter position of the item a snapping list settled on. */
interface OnSnapPositionChangeListener {
    fun onSnapPositionChange(position: Int)
}
