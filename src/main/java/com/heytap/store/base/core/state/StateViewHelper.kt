/*
 * Keeps one standard state view, added to the bound layout, and a map of creators keyed by state.
 * Each show method first tries the creator for its key and falls back to the standard view. A
 * custom view is created on its first show and kept, so later shows only toggle visibility.
 * bindStateLayout must come first: before it, calls to the standard view do nothing and showCustom
 * returns false.
 */
package com.heytap.store.base.core.state

import android.view.View
import android.view.ViewGroup
import com.heytap.store.base.widget.state.data.StateEmptyBean
import com.heytap.store.base.widget.state.data.StateErrorBean
import com.heytap.store.base.widget.state.data.StateLoadBean
import com.heytap.store.base.widget.state.view.OStoreStateView

/**
 * Shows the state views of a screen in its state layout: an [OStoreStateView] for the standard
 * states, or the view a [StateViewService] creates for a state that has a creator.
 */
class StateViewHelper : IStateViewHelper {
    private var stateLayout: ViewGroup? = null
    private var stateView: OStoreStateView? = null
    /**
     * A second addCreator for a key replaces its creator. A view already created for that key
     * stays in customViews and keeps being shown.
     */
    private val creators = LinkedHashMap<String, StateViewService>()
    /**
     * Views made by creators, by key. They stay in the layout and are only hidden, never removed.
     */
    private val customViews = HashMap<String, View>()

    override fun bindStateLayout(
        stateLayout: ViewGroup,
        scene: String?,
        stateBgColor: Int?,
        stateClickAction: ((String, String) -> Unit)?,
        isCustomLayout: Boolean,
        isFullScreenCenter: Boolean
    ) {
        this.stateLayout = stateLayout
        val view = OStoreStateView(stateLayout.context)
        view.initView(scene ?: "", isFullScreenCenter, stateBgColor, stateClickAction)
        stateLayout.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        stateView = view
    }

    /** Shows the creator's view for [key] in place of the standard one; false when [key] has no creator. */
    private fun showCustom(key: String): Boolean {
        val service = creators[key] ?: return false
        val layout = stateLayout ?: return false
        // The standard view is hidden first, and every other custom view next, so after this only
        // the view for key is visible.
        stateView?.hideStateView()
        customViews.forEach { (k, v) -> if (k != key) v.visibility = View.GONE }
        // The first show creates the view with the layout's context and adds it full size; later
        // shows reuse it.
        val view = customViews.getOrPut(key) {
            service.createView(layout.context).also {
                layout.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
        view.visibility = View.VISIBLE
        return true
    }

    private fun hideCustom() = customViews.values.forEach { it.visibility = View.GONE }

    override fun hideStateView(stateViewKey: String) {
        customViews[stateViewKey]?.visibility = View.GONE
        // For a key with a creator only its custom view hides. For any other key the standard view
        // hides, whatever state it shows.
        if (!containsStateView(stateViewKey)) stateView?.hideStateView()
    }

    override fun showStateView(stateViewKey: String) {
        // The four standard keys go through their own methods, so they can fall back to the
        // standard view. Any other key shows only its creator's view, and does nothing when it has
        // none.
        when (stateViewKey) {
            Constants.LOADING -> showLoadingView()
            Constants.ERROR -> showErrorView()
            Constants.NETWORK_ERROR -> showNetWorkErrorView()
            Constants.EMPTY -> showEmptyView()
            else -> showCustom(stateViewKey)
        }
    }

    override fun containsStateView(stateViewKey: String): Boolean = creators.containsKey(stateViewKey)

    /**
     * True only before bindStateLayout and with no creator added.
     */
    override fun containsNoneStateView(): Boolean = stateView == null && creators.isEmpty()

    override fun hideStateLayout() {
        stateView?.hideStateView()
        hideCustom()
    }

    override fun showStateLayout() {
        // Only makes the standard view visible again; custom views stay as they are and no state
        // is chosen.
        stateView?.visibility = View.VISIBLE
    }

    override fun updateLoadRes(loadBean: StateLoadBean) {
        stateView?.updateLoadRes(loadBean)
    }

    override fun updateEmptyRes(emptyBean: StateEmptyBean) {
        stateView?.updateEmptyRes(emptyBean)
    }

    override fun addLoadingViewCreator(service: StateViewService) = addCreator(Constants.LOADING, service)

    override fun addErrorViewCreator(service: StateViewService) = addCreator(Constants.ERROR, service)

    override fun addNetworkErrorViewCreator(service: StateViewService) = addCreator(Constants.NETWORK_ERROR, service)

    override fun addEmptyViewCreator(service: StateViewService) = addCreator(Constants.EMPTY, service)

    override fun addCreator(stateViewKey: String, service: StateViewService) {
        creators[stateViewKey] = service
    }

    override fun showLoadingView() = showLoadView(null)

    override fun showLoadView(bean: StateLoadBean?) {
        // A loading creator wins; otherwise all custom views are hidden so that the standard
        // loading view shows alone.
        if (showCustom(Constants.LOADING)) return
        hideCustom()
        stateView?.showLoadView(bean)
    }

    override fun hideLoadingView() {
        customViews[Constants.LOADING]?.visibility = View.GONE
        stateView?.hideStateView()
    }

    override fun showErrorStateView(exception: Exception) {
        // An exception always goes to the standard view, even when an error creator is registered.
        hideCustom()
        stateView?.showErrorStateView(exception)
    }

    override fun showContentView() = hideStateLayout()

    override fun showEmptyView() = showEmptyView(null)

    override fun showEmptyView(bean: StateEmptyBean?) {
        if (showCustom(Constants.EMPTY)) return
        hideCustom()
        stateView?.showEmptyView(bean)
    }

    override fun showNetWorkErrorView() = showNetWorkErrorView(null)

    override fun showNetWorkErrorView(bean: StateErrorBean?) {
        if (showCustom(Constants.NETWORK_ERROR)) return
        hideCustom()
        stateView?.showNetWorkError(bean)
    }

    override fun showErrorView() = showErrorView(null)

    override fun showErrorView(bean: StateErrorBean?) {
        if (showCustom(Constants.ERROR)) return
        hideCustom()
        stateView?.showError(bean)
    }
}
