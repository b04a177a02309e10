/*
 * Shows one state view at a time inside parentView. Each showStateView call clears the parent,
 * records the type in currentState, and dispatches: type 1 to loading, 2 and 3 to error, and 4 to
 * empty. Any other type leaves the parent empty. The built-in views are created lazily once and
 * reused. Each show path copies isScreenCenter into its bean and adds its view full-size and
 * invisible through addViewInParent. It then makes the view visible and binds data only if the
 * view is really a child of the parent. clickAction is passed to the empty and error views.
 */
package com.heytap.store.base.widget.state

import android.view.View
import android.view.ViewGroup
import com.heytap.store.base.widget.state.data.OStoreStateEntity
import com.heytap.store.base.widget.state.data.StateEmptyBean
import com.heytap.store.base.widget.state.data.StateErrorBean
import com.heytap.store.base.widget.state.data.StateLoadBean
import com.heytap.store.base.widget.state.view.OStoreStateEmptyView
import com.heytap.store.base.widget.state.view.OStoreStateErrorView
import com.heytap.store.base.widget.state.view.OStoreStateLoadingView

/**
 * 加载中 缺省图交互控制封装类
 */
class OStoreStateViewController constructor(
        private val parentView: ViewGroup,
        var isScreenCenter: Boolean = false,
        private var clickAction: ((data: String, actionUrl: String) -> Unit)? = null,
) {

    /**
     * This is -1 before the first call. After that it holds the last type passed in, even one that
     * has no view.
     */
    var currentState: Int = -1

    // 加载中 view
    private var loadView: OStoreStateLoadingView? = null

    // 缺省图 view
    private var emptyView: OStoreStateEmptyView? = null

    // 系统异常 view
    private var errorView: OStoreStateErrorView? = null

    /**
     * 显示缺省图视图
     */
    fun showStateView(
            entity: OStoreStateEntity,
            view: View? = null,
    ) {
        // 将之前的view移除
        parentView.removeAllViews()
        currentState = entity.type
        when (entity.type) {
            1 -> {
                entity.loadData?.run {
                    fullScreenCenter = isScreenCenter
                }
                showLoading(entity.loadData, view)
            }
            2, 3 -> {
                entity.errorData?.run {
                    fullScreenCenter = isScreenCenter
                }
                showError(entity.errorData)
            }
            4 -> {
                entity.emptyData?.run {
                    fullScreenCenter = isScreenCenter
                }
                showEmpty(entity.emptyData)
            }
        }
    }

    /**
     * 显示空视图
     */
    private fun showEmpty(data: StateEmptyBean?) {
        // The view is created once with the parent's context and reused on later calls.
        emptyView ?: run {
            emptyView = OStoreStateEmptyView(parentView.context)
        }
        emptyView?.mClickAction = clickAction
        // The removeAllViews in showStateView has detached the reused view, which lets it be added
        // again here.
        addViewInParent(emptyView)
        emptyView?.let {
            // If the view is not a child of the parent, stop without showing it or binding data.
            if (parentView.indexOfChild(it) == -1) {
                return
            }
        }
        emptyView?.visibility = View.VISIBLE
        // With null data the view becomes visible but keeps whatever it showed before.
        data?.let {
            emptyView?.show(it)
        }
    }

    /**
     * 显示系统错误视图
     */
    private fun showError(
            data: StateErrorBean?,
    ) {
        errorView ?: run {
            errorView = OStoreStateErrorView(parentView.context)
        }
        errorView?.clickAction = clickAction
        addViewInParent(errorView)
        errorView?.let {
            if (parentView.indexOfChild(it) == -1) return
        }
        errorView?.visibility = View.VISIBLE
        data?.let {
            errorView?.showView(it)
        }
    }

    /**
     * 显示加载视图
     */
    private fun showLoading(
            data: StateLoadBean?,
            view: View? = null,
    ) {
        // 外部传入view时直接添加该view
        view?.run {
            // A caller-supplied view is added visible as it is; loadView is not used and data is
            // not bound.
            parentView.addView(this,
                    ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ))
        } ?: run {
            loadView ?: run {
                loadView = OStoreStateLoadingView(parentView.context)
            }
            addViewInParent(loadView)
            loadView?.let {
                if (parentView.indexOfChild(it) == -1) return
                it.visibility = View.VISIBLE
                data?.let {
                    loadView?.show(it)
                }
            }
        }
    }

    private fun addViewInParent(
        view: View?,
    ) {
        // The view is added INVISIBLE, so it keeps its layout space but is not drawn. Callers
        // switch it to VISIBLE only after checking that it is attached.
        parentView.addView(view, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ))
        view?.visibility = View.INVISIBLE
    }
}
