package com.heytap.store.homemodule.utils

import androidx.fragment.app.Fragment

/** What NestedScrollListener reads of the home tab page it scrolls: its paddings, parent and tab state. */
interface FragmentStateCallback {
    val tabLayoutHeight: Float

    val topPadding: Float

    val parentFragment: Fragment?

    val isDisablePullDownRefresh: Boolean

    val isTabVisible: Boolean

    fun changeTabVisible(alpha: Float)
}
