/*
 * Base fragment that inflates a container holding a data-bound content layout and a full-size
 * overlay. It binds one StateViewHelper either to the overlay or to a view the subclass names, and
 * optionally starts in the loading state. Every loading, empty, error, network-error and content
 * call forwards to that single helper. A network listener is registered in onAttach and
 * unregistered in onDetach. It caches the latest network info and calls onReload when the network
 * turns available again. The view tree is built only on the first onCreateView of an instance and
 * returned as-is afterwards.
 */
package com.heytap.store.base.core.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.heytap.store.base.core.BR
import com.heytap.store.base.core.callback.CallBack
import com.heytap.store.base.core.state.IStateViewHelper
import com.heytap.store.base.core.state.StateViewHelper
import com.heytap.store.base.core.state.StateViewService
import com.heytap.store.base.core.util.postDelayed
import com.heytap.store.base.widget.state.data.StateEmptyBean
import com.heytap.store.base.widget.state.data.StateErrorBean
import com.heytap.store.base.widget.state.data.StateLoadBean
import com.heytap.store.platform.mvvm.BaseViewModel
import com.heytap.store.platform.mvvm.ViewModelFragment
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.NetworkUtils
import com.heytap.store.platform.tools.OnNetworkStatusChangedListener
import com.heytap.store.platform.tools.SimpleNetworkInfo
import com.oneplus.member.R

abstract class StoreBaseFragment<VM : BaseViewModel, T : ViewDataBinding> : ViewModelFragment<VM>(),
    CallBack, IStateViewHelper {


    /**
     * fragment 容器
     */
    private var fragmentContainer: ViewGroup? = null

    /**
     * Last known availability. It starts false, so the first onConnected that reports an available
     * network triggers onReload, as long as the fragment has a context.
     */
    private var isAvailable = false

    private var simpleNetworkInfo: SimpleNetworkInfo? = null

    /**
     * Computed from the active network on first call and cached. onConnected overwrites the cache,
     * and a null written there makes the next call recompute.
     */
    open fun getSimpleNetworkInfo(): SimpleNetworkInfo? {
        if (simpleNetworkInfo == null) {
            simpleNetworkInfo = NetworkUtils.simplizeNetworkInfo(
                ContextGetterUtils.app,
                NetworkUtils.getActiveNetworkInfo()
            )
        }
        return simpleNetworkInfo
    }

    /**
     * Null until the first onCreateView inflates the layout from getLayoutId.
     */
    var binding: T? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * BindState view 场景
     */
    open val scene: String? = ""

    /**
     * Bind ContentView id
     */
    open val contentLayoutId: Int? = null

    /**
     * 是否需要展示默认加载视图
     */
    abstract val needLoadingView: Boolean

    /**
     * 状态视图代理 [StateViewHelper]
     */
    private val stateViewHelper = StateViewHelper()

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Guard keeps a re-attached fragment from registering the same listener twice.
        if (!NetworkUtils.isRegisteredNetworkStatusChangedListener(networkObserver)) {
            NetworkUtils.registerNetworkStatusChangedListener(networkObserver)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // fragmentContainer survives view destruction, so later calls skip inflation, binding and
        // state setup and return the cached tree.
        if (fragmentContainer == null) {
            fragmentContainer = inflater.inflate(
                R.layout.pf_core_fragment_container,
                container,
                false
            ) as ViewGroup
            // attachToRoot is true, so the content layout is added into fragmentContainer before
            // the overlay, which then lies on top of it.
            binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                getLayoutId(),
                fragmentContainer,
                true
            )
            // Exposes the view model to the layout's binding expressions under the BR.data
            // variable.
            binding?.setVariable(BR.data, viewModel)
            // A second, parentless copy of the container sits over the content at MATCH_PARENT
            // size. It is the default host for state views.
            val overlayContainer = inflater.inflate(
                R.layout.pf_core_fragment_container,
                null
            ) as ViewGroup

            /**
             * 初始化View
             * 非ContentView
             */
            fragmentContainer?.addView(overlayContainer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            if (needLoadingView) {
                // Example: if contentLayoutId is set but no such view exists in the container,
                // state views fall back to the overlay, yet isCustomLayout below is still true
                // because it only checks contentLayoutId != null.
                val stateView = if (contentLayoutId != null) {
                    fragmentContainer?.findViewById<ViewGroup>(contentLayoutId!!)
                        ?: overlayContainer
                } else {
                    overlayContainer
                }
                // A subclass-supplied action is kept; the default is only filled in when none was
                // set before the first onCreateView.
                if (mStateClickAction == null) {
                    mStateClickAction = getDefaultStateClickAction()
                }
                bindStateLayout(
                    stateView,
                    scene,
                    stateBgColor,
                    mStateClickAction,
                    contentLayoutId != null,
                    isStateViewFullScreenCenter
                )
                // The fragment starts in loading state; subclasses call showFragmentContentView
                // once their data is ready.
                showLoadingView()

            } else {
                // With needLoadingView false, showFragmentContentView skips hideLoadingView and
                // only shows content.
                showFragmentContentView()
            }
        }
        return fragmentContainer
    }
    override fun onDetach() {
        super.onDetach()
        NetworkUtils.unregisterNetworkStatusChangedListener(networkObserver)
    }
    /**
     * 隐藏加载视图（如需要）并展示内容视图
     */
    open fun showFragmentContentView() {
        // The loading view is hidden only when one was bound in onCreateView.
        if (needLoadingView) {
            hideLoadingView()
        }
        showContentView()
    }

    /**
     * Stats内默认回调函数
     */
    private fun getDefaultStateClickAction(): (String, String) -> Unit =
        { type, content ->
            showLoadingView()
            postDelayed(500L) {
                // Clicking any state view ignores its type and content arguments, shows loading,
                // and calls reload 500 ms later.
                reload()
            }
        }


    /**
     * These IStateViewHelper members forward unchanged to stateViewHelper, so creators and the
     * bound layout live in that single helper.
     */
    override fun addNetworkErrorViewCreator(service: StateViewService): Unit =
        stateViewHelper.addNetworkErrorViewCreator(service)

    override fun addLoadingViewCreator(service: StateViewService): Unit =
        stateViewHelper.addLoadingViewCreator(service)

    override fun addErrorViewCreator(service: StateViewService): Unit =
        stateViewHelper.addErrorViewCreator(service)

    override fun addEmptyViewCreator(service: StateViewService): Unit =
        stateViewHelper.addEmptyViewCreator(service)

    override fun addCreator(stateViewKey: String, service: StateViewService): Unit =
        stateViewHelper.addCreator(stateViewKey, service)

    override fun bindStateLayout(
        stateLayout: ViewGroup,
        scene: String?,
        @IdRes stateBgColor: Int?,
        stateClickAction: ((String, String) -> Unit)?,
        isCustomLayout: Boolean,
        isFullScreenCenter: Boolean
    ): Unit = stateViewHelper.bindStateLayout(
        stateLayout,
        scene,
        stateBgColor,
        stateClickAction,
        isCustomLayout,
        isFullScreenCenter
    )

    override fun containsNoneStateView(): Boolean = stateViewHelper.containsNoneStateView()

    override fun containsStateView(stateViewKey: String): Boolean =
        stateViewHelper.containsStateView(stateViewKey)

    /**
     * 默认点击回调,重加载
     */
    open var mStateClickAction: ((String, String) -> Unit)? = null

    /**
     * BindState 视图背景颜色
     */
    @get:IdRes
    open var stateBgColor: Int? = null

    /**
     * BindState 视图是否全屏居中
     */
    open val isStateViewFullScreenCenter: Boolean = false

    /**
     *  网络恢复可用时回调，用于重新加载视图
     */
    open fun onReload() {}

    /**
     * Shared between onAttach and onDetach; the same instance must be used for both calls for
     * unregistration to match.
     */
    val networkObserver: OnNetworkStatusChangedListener =
        object : OnNetworkStatusChangedListener {
            override fun onDisconnected() {
                isAvailable = false
            }

            override fun onConnected(networkType: SimpleNetworkInfo?) {
                // Stored even when null, which clears the cache read by getSimpleNetworkInfo.
                simpleNetworkInfo = networkType
                if (networkType == null) {
                    return
                }
                // onReload fires only on a change from unavailable to available while attached.
                // Example: false then true calls onReload, and true then true does not.
                // onDisconnected resets the flag to false, so the next available connection fires
                // again.
                if (context != null && isAvailable != networkType.isAvailable) {
                    if (true == networkType.isAvailable) {
                        onReload()
                    }
                }
                // A null availability is recorded as unavailable.
                isAvailable = networkType.isAvailable ?: false
            }
        }


    override fun hideLoadingView() {
        stateViewHelper.hideLoadingView()
    }

    override fun hideStateLayout() {
        stateViewHelper.hideStateLayout()
    }

    override fun hideStateView(stateViewKey: String) {
        stateViewHelper.hideStateView(stateViewKey)
    }

    override fun reload() {
        // Runs CallBack's reload; subclasses override this to change what the default state click
        // action triggers.
        super<CallBack>.reload()
    }

    override fun showContentView(): Unit {
        stateViewHelper.showContentView()
    }

    override fun showEmptyView() {
        stateViewHelper.showEmptyView()
    }

    override fun showEmptyView(bean: StateEmptyBean?) {
        stateViewHelper.showEmptyView(bean)
    }

    override fun showErrorView(): Unit = stateViewHelper.showErrorView()

    override fun showErrorView(bean: StateErrorBean?) {
        stateViewHelper.showErrorView(bean)
    }

    override fun showStateView(stateViewKey: String) {
        stateViewHelper.showStateView(stateViewKey)
    }

    override fun updateEmptyRes(emptyBean: StateEmptyBean) {
        stateViewHelper.updateEmptyRes(emptyBean)
    }

    override fun updateLoadRes(loadBean: StateLoadBean) {
        stateViewHelper.updateLoadRes(loadBean)
    }

    override fun showLoadingView() {
        stateViewHelper.showLoadingView()
    }

    override fun showNetWorkErrorView() {
        stateViewHelper.showNetWorkErrorView()
    }

    override fun showNetWorkErrorView(bean: StateErrorBean?) {
        stateViewHelper.showNetWorkErrorView(bean)
    }

    override fun showLoadView(bean: StateLoadBean?) {
        stateViewHelper.showLoadView(bean)
    }

    override fun showStateLayout() {
        stateViewHelper.showStateLayout()
    }

    /**
     * 异常情况视图
     */
    override fun showErrorStateView(exception: Exception) {
        // The helper decides which state view fits the given exception.
        stateViewHelper.showErrorStateView(exception)
    }

    /**
     * Loading 背景色
     */

    @get:IdRes
    open var loadingBgColorResourceId: Int? = null

    /**
     * 替换背景色资源id
     */
    @get:IdRes
    open var replaceBgColorResourceId: Int? = null

    /**
     * Loading 背景色 是否透明
     */

    open var loadingIsBgTransparent: Boolean = false

    /**
     * 空视图图标资源id
     */

    @DrawableRes
    open var emptyIconResourceId: Int? = null

    /**
     * 空文字描述资源id
     */

    @StringRes
    open var emptyTextResourceId: Int? = null
}
