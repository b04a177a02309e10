package com.heytap.store.homemodule.adapter

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.homemodule.adapter.viewholder.HomeParallaxBannerHolder
import com.heytap.store.homemodule.data.ThemeInfo
import com.heytap.store.product_support.interfaces.INestedScrollListener

/**
 * What the holders of one home list share: the page (tab, oms id, lifecycle), the screen and the theme.
 * HomeMainAdapter keeps it current; holders read it when they are created.
 */
class HomeEnvironment(
    var pad: Boolean,
    var landscape: Boolean,
    var requestElapsedRealtime: Long,
    var adapterPageBegunVisible: Boolean,
    val fm: FragmentManager,
    val lifecycle: Lifecycle,
    val tabName: String,
    val omsId: String,
    val tabType: Int,
    var bottomTabPadding: Int,
    var theme: ThemeInfo?,
    val recommendAction: String,
    val tabPosition: Int,
    val nestedScrollListener: INestedScrollListener?,
    val pageChangeListener: HomeParallaxBannerHolder.PageChangeCallBack?,
    val isBlackCardArea: Boolean,
    val sceneReveal: String
) {
    val isPad: Boolean get() = pad

    val isAdapterPageBegunVisible: Boolean get() = adapterPageBegunVisible

    /** The list this adapter is attached to, null while detached. */
    var recyclerView: RecyclerView? = null

    /** Set while the page is shown again by the stay strategy, so recommend cards report it. */
    var fromStayStrategy: Boolean = false
}
