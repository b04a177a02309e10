package com.heytap.store.product_support.interfaces

import com.heytap.store.base.widget.recyclerview.ChildRecyclerView

/** A recommendation feed view as its host page drives it: scrolling, exposure and the tab bar's folding. */
interface IRecommendView {
    fun getCurrentChildRv(): ChildRecyclerView?

    fun setNestedScrollListener(nestedScrollListener: INestedScrollListener)

    /** Scrolls the feed back to its top. */
    fun notifyBackTop()

    /** The host scrolled: cards close what they show over themselves. */
    fun notifyScroll()

    /** Reports the cards now seen. */
    fun exposureCurrentPage() {}

    /** The host's tab bar folds or unfolds. */
    fun notifyTabFold(isFold: Boolean) {}
}
