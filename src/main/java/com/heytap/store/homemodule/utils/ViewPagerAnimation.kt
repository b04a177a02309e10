package com.heytap.store.homemodule.utils

import androidx.viewpager2.widget.ViewPager2

/** Turns a card's pager to its next page, back to the first after the last. */
fun ViewPager2.startChangeAnimation() {
    val count = adapter?.itemCount ?: return
    if (count < 2) return
    val next = (currentItem + 1) % count
    setCurrentItem(next, next != 0)
}
