/*
 * Builds every store page the same way: onCreate applies the theme overlay and slide animation,
 * tints the window and status bar by night mode, and sets a fixed root layout. It then optionally
 * adds an action bar, inflates the subclass's layoutId into the root container, and adds a
 * fragment container after it. State views (loading, empty, error, network error) go through
 * IStateViewHelper to one private StateViewHelper, which onCreate binds to a chosen view; the page
 * then stays in loading state until a show method is called. A network listener registered in
 * onCreate and removed in onDestroy forwards connections to netWorkChangeStatus, and finish asks
 * BackViewHelper before closing.
 */
package com.heytap.store.base.core.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.heytap.nearx.uikit.utils.NearDarkModeUtil
import com.heytap.nearx.uikit.utils.NearThemeOverlay
import com.heytap.nearx.uikit.widget.NearAppBarLayout
import com.heytap.nearx.uikit.widget.NearToolbar
import com.heytap.store.base.core.BR
import com.heytap.store.base.core.callback.CallBack
import com.heytap.store.base.core.callback.JumpFromOutSideCall
import com.heytap.store.base.core.dpback.BackViewHelper
import com.heytap.store.base.core.navigation.SystemUiHelper
import com.heytap.store.base.core.state.IStateViewHelper
import com.heytap.store.base.core.state.StateViewHelper
import com.heytap.store.base.core.state.StateViewService
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.SpUtil
import com.heytap.store.base.core.util.postDelayed
import com.heytap.store.base.core.util.permission.PermissionDialog
import com.heytap.store.base.core.view.BaseActionBar
import com.heytap.store.base.widget.state.data.StateEmptyBean
import com.heytap.store.base.widget.state.data.StateErrorBean
import com.heytap.store.base.widget.state.data.StateLoadBean
import com.heytap.store.platform.mvvm.BaseViewModel
import com.heytap.store.platform.mvvm.ViewModelActivity
import com.heytap.store.platform.tools.NetworkUtils
import com.heytap.store.platform.tools.OnNetworkStatusChangedListener
import com.heytap.store.platform.tools.SimpleNetworkInfo
import com.oneplus.member.R

import systembar.SystemBarTintManager

/**
 * ActionBar = Toolbar
 *
 * StateView = EmptyView + ErrorView + NetworkErrorView + LoadingView
 *
 * StateView 是 ActionBar 下面的区域(但不包括ActionBar)
 * 覆盖 Activity content 区域
 *
 */

abstract class StoreBaseActivity<VM : BaseViewModel, T : ViewDataBinding> : ViewModelActivity<VM>(), CallBack,
        JumpFromOutSideCall, IStateViewHelper {

    /**
     * Filled from the "isBackClose" intent extra in onCreate; stays null when the intent has no
     * such extra.
     */
    private var isBackClose : String? = null
    /**
     * 是否需要actionbar
     */
    abstract val needAppBar: Boolean
    /**
     * 是否需要loading view(默认loading,empty,error view)
     */
    abstract val needLoadingView: Boolean


    /**
     * 返回activity内容布局资源
     */
    @get:LayoutRes
    abstract val layoutId: Int

    /**
     * 所有的activity fragment的创建放此处，以便超类执行其他初始化的操作
     */
    abstract fun onCreateActivityFragment()

    /**
     * databinding对象实体
     */
    lateinit var binding: T


    /**
     * Id of a view inside the content layout that the state views should cover; when null or not
     * found, the fragment container is used instead, and any non-null value is also passed on as
     * isCustomLayout.
     */
    open val contentLayoutId: Int? = null
    /** 是否需要加载进度条透明背景 */
    open var loadingIsBgTransparent = false
    /** StateView 类型 */
    open val scene = ""
    /** StateView 背景色 */
    open var stateBgColor = -1
    /** StateView 是不是全屏居中 */
    open val isStateViewFullScreenCenter = false

    /**
     * loading页面背景色
     */
    @IdRes
    open var loadingBgColorResourceId: Int? = null

    /**
     * 最近一次连接时的网络信息
     */
    protected var simpleNetworkInfo: SimpleNetworkInfo? = null

    /**
     * 是否开启转场动画
     */
    open val needTransparentAnim = SpUtil.getBoolean("need_transparent_anim", true)

    /**
     * 网络连接后通知子类网络状态变化
     */
    val networkObserver = object : OnNetworkStatusChangedListener {
        // Stores the info before calling the hook, so an override of netWorkChangeStatus can also
        // read simpleNetworkInfo.
        override fun onConnected(info: SimpleNetworkInfo?) {
            simpleNetworkInfo = info
            netWorkChangeStatus(simpleNetworkInfo)
        }

        // Disconnection is ignored, so simpleNetworkInfo keeps the last connected info.
        override fun onDisconnected() {}
    }


    private var activityContainer: ViewGroup? = null
    /**
     * Returns the action bar's binding root only when it is a NearAppBarLayout; null when
     * needAppBar is false (no actionBarView) or the root has another type.
     */
    open val appBar: NearAppBarLayout?
        get() {
            val rootView = actionBarView?.dataBinding?.root
            if (rootView is NearAppBarLayout) {
                return rootView
            } else {
                return null
            }
        }
    /**
     * Reads tb from the action bar binding; null until onCreate creates actionBarView.
     */
    open val toolbar: NearToolbar?
        get() {
            val rootView = actionBarView?.dataBinding

            return rootView?.tb
        }
    /**
     * Comes from the action bar's separate title binding, returned only if that root is a
     * TextView.
     */
    open val toolbarTitle: TextView?
        get() {
            val rootView = actionBarView?.titleDataBinding?.root
            if (rootView is TextView) {
                return rootView
            } else {
                return null
            }
        }

    /**
     * Reads webBrowerBackTitel from the main action bar binding, unlike toolbarTitle which uses
     * the title binding.
     */
    open val toolbarTitle1: TextView?
        get() {
            val rootView = actionBarView?.dataBinding
            return rootView?.webBrowerBackTitel
        }

    /**
     * 是否已显示返回视图
     */
    private var isShowReturnView = false
    /**
     * Starts false and is reported by isActivityStartForOutsideCall.
     */
    private var isStartFromOutSide = false
    /**
     * Created in onCreate only when needAppBar is true; appBar, toolbar and both title getters all
     * read through it.
     */
    var actionBarView: BaseActionBar? = null


    /**
     * 返回来源应用的 deeplink
     */
    override val jumpUrl: String
        get() = BackViewHelper.getBackAPPDeepLink() ?: ""

    /**
     * StateView 不可见
     */
    override fun hideStateView(stateViewKey: String) = stateViewHelper.hideStateView(stateViewKey)

    /**
     * StateView 可见，其他的StateView不可见。
     */
    override fun showStateView(stateViewKey: String) = stateViewHelper.showStateView(stateViewKey)

    /**
     * 包含StateView视图
     */
    override fun containsStateView(stateViewKey: String)= stateViewHelper.containsStateView(stateViewKey)

    /**
     * 不包含 StateView
     */
    override fun containsNoneStateView() = stateViewHelper.containsNoneStateView()

    /**
     * 绑定 StateView
     * @param stateLayout ViewGroup 在这个View上面进行加载合并
     * @param scene String State设置场景
     * @param stateBgColor Int State背景颜色
     * @param stateClickAction (String, String) -> Unit 对于errorView和networkerrorView的点击事件
     * @param isCustomLayout Boolean 是否有自定义布局
     * @param isFullScreenCenter Boolean 是否在全屏居中
     */
    override fun bindStateLayout(
        stateLayout: ViewGroup,
        scene: String,
        @IdRes stateBgColor: Int?,
        stateClickAction: ((String, String) -> Unit)?,
        isCustomLayout: Boolean,
        isFullScreenCenter: Boolean
    ) = stateViewHelper.bindStateLayout(stateLayout, scene, stateBgColor, stateClickAction, isCustomLayout, isFullScreenCenter)


    /**
     * 隐藏StateView(全部)
     */
    override fun hideStateLayout() = stateViewHelper.hideStateLayout()

    /**
     * 显示StateView(全部)
     */
    override fun showStateLayout() = stateViewHelper.showStateLayout()

    /**
     * 更新[LoadView]
     */
    override fun updateLoadRes(loadBean: StateLoadBean) = stateViewHelper.updateLoadRes(loadBean)

    /**
     * 更新[EmptyView]
     */
    override fun updateEmptyRes(emptyBean: StateEmptyBean) = stateViewHelper.updateEmptyRes(emptyBean)

    /**
     * 添加[LoadingView] Creator(可以自定义 Creator 内容)
     */
    override fun addLoadingViewCreator(service: StateViewService) = stateViewHelper.addLoadingViewCreator(service)

    /**
     * 添加[ErrorView] Creator(可以自定义 Creator 内容)
     */
    override fun addErrorViewCreator(service: StateViewService) = stateViewHelper.addErrorViewCreator(service)

    /**
     * 添加[NetworkErrorView] Creator(可以自定义 Creator 内容)
     */
    override fun addNetworkErrorViewCreator(service: StateViewService) = stateViewHelper.addNetworkErrorViewCreator(service)

    /**
     * 添加[EmptyView] Creator(可以自定义 Creator 内容)
     */
    override fun addEmptyViewCreator(service: StateViewService) = stateViewHelper.addEmptyViewCreator(service)

    /**
     * 按 key 添加 StateView Creator(可以自定义 Creator 内容)
     */
    override fun addCreator(stateViewKey: String, service: StateViewService) = stateViewHelper.addCreator(stateViewKey, service)

    /**
     * 显示进度
     */
    override fun showLoadingView() = stateViewHelper.showLoadingView()

    /**
     * 显示进度(设置宽高方式)
     */
    override fun showLoadView(bean: StateLoadBean) = stateViewHelper.showLoadView(bean)

    /**
     * 隐藏进度
     */
    override fun hideLoadingView() = stateViewHelper.hideLoadingView()

    /**
     * Hands the exception to the state helper instead of choosing a state view here.
     */
    override fun showErrorStateView(exception: Exception) = stateViewHelper.showErrorStateView(exception)
    /**
     * 显示内容
     */
    override fun showContentView() = stateViewHelper.showContentView()

    /**
     * 显示无数据视图
     */
    override fun showEmptyView() = stateViewHelper.showEmptyView()

    /**
     * 显示无数据视图
     */
    override fun showEmptyView(bean: StateEmptyBean) = stateViewHelper.showEmptyView(bean)

    /**
     * 显示网络错误视图
     */
    override fun showNetWorkErrorView() = stateViewHelper.showNetWorkErrorView()

    /**
     * 显示网络错误视图
     */
    override fun showNetWorkErrorView(bean: StateErrorBean) = stateViewHelper.showNetWorkErrorView(bean)

    /**
     * 显示加载错误视图
     */
    override fun showErrorView() = stateViewHelper.showErrorView()

    /**
     * 显示加载错误视图
     */
    override fun showErrorView(bean: StateErrorBean) = stateViewHelper.showErrorView(bean)

    override fun isActivityStartForOutsideCall(): Boolean {
        return isStartFromOutSide
    }

    /**
     * Empty hook called from onCreate with the launch intent, which may be null; subclasses
     * override it to inspect how they were started.
     */
    override fun isJumpFromOutside(intent: Intent?) {
    }

    /**
     * StateView 点击回调
     */
    open var mStateClickAction: ((String, String) -> Unit)? = null
    /**
     * Created in onCreate after setStatusBarTint and passed to SystemUiHelper to colour the status
     * bar.
     */
    var mSystemBarTintManager: SystemBarTintManager? = null

    /**
     * Single helper behind every IStateViewHelper method above; onCreate attaches it to a layout
     * through bindStateLayout when needLoadingView is true.
     */
    private val stateViewHelper = StateViewHelper()

    /**
     * Stays "enter" until onDestroy sets it to "leave".
     */
    var pageViewType = "enter"
    /**
     * 页面加载时长
     */
    var pageLoadTime: Long = 0L

    /**
     * 页面停留时长
     */
    var pageStayTime: Long = 0L
    /**
     * Set at the start of onCreate; onDestroy subtracts it from the current time, e.g. created at
     * 10,000 ms and destroyed at 25,000 ms gives pageStayTime 15,000 ms.
     */
    var enterTime: Long = 0

    @Suppress("Unused")
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // needTransparentAnim is read from SpUtil key need_transparent_anim (default true) when
        // the object is constructed, so the open and close transitions follow the stored value at
        // that moment.
        if (needTransparentAnim) {
            overridePendingTransition(R.anim.nx_open_slide_enter, R.anim.store_open_slide_exit)
        }
        enterTime = System.currentTimeMillis()

        // Applied before super.onCreate and setContentView so the views inflated below pick up the
        // overlay.
        NearThemeOverlay.getInstance().applyThemeOverlays(this)

        super.onCreate(savedInstanceState)
        // Sets the light-status-bar flag first; the night-mode branch below then sets the actual
        // status bar colour.
        setStatusBarTint(this)
        // Paired with the unregister call in onDestroy.
        NetworkUtils.registerNetworkStatusChangedListener(networkObserver)
        mSystemBarTintManager = SystemBarTintManager(this)
        val intent: Intent? = intent
        if (intent != null) {
            isBackClose = intent.getStringExtra("isBackClose")
        }
        isJumpFromOutside(intent)
        // One night-mode check drives the window background, status bar colour and action bar
        // background: #050505 at night, #f5f5f5 otherwise.
        val isNightMode = NearDarkModeUtil.isNightMode(this)
        if (isNightMode) {
            window.decorView?.setBackgroundColor(Color.parseColor("#050505"))
            SystemUiHelper.setStatusBarWebView(this, mSystemBarTintManager, 1.0f, "#050505")
        } else {
            window.decorView?.setBackgroundColor(Color.parseColor("#f5f5f5"))
            SystemUiHelper.setStatusBarWebView(this, mSystemBarTintManager, 1.0f, "#f5f5f5")
        }
        // The root layout is fixed here, so subclasses supply content through layoutId instead of
        // calling setContentView.
        setContentView(R.layout.pf_core_base_activity_layout)
        if (needAppBar) {
            actionBarView = BaseActionBar(this)
            if (isNightMode) {
                actionBarView?.dataBinding?.root?.setBackgroundColor(Color.parseColor("#050505"))
            } else {
                actionBarView?.dataBinding?.root?.setBackgroundColor(Color.parseColor("#f5f5f5"))
            }
            // The init block hands the freshly resolved appBar and toolbar to onInitToolBar, where
            // subclasses customise the bar.
            actionBarView?.init {
                onInitToolBar(appBar, toolbar)
            }
        }
        // Content layout, fragment container and state views are all added into this view.
        activityContainer = findViewById(R.id.activity_root_layout)
        // If data binding inflation throws, the layout is inflated as a plain view tree unless its
        // views were already attached, and binding is never assigned, so reading binding in that
        // case throws UninitializedPropertyAccessException.
        val childCountBeforeInflate = activityContainer?.childCount ?: 0
        try {
            // attachToParent is true, so the content becomes a child of activityContainer; BR.data
            // is then bound to the view model so layout expressions can read it.
            binding = DataBindingUtil.inflate(
                    LayoutInflater.from(this),
                    layoutId,
                    activityContainer,
                    true
            )
            binding?.setVariable(BR.data, viewModel)
        } catch (e: Exception) {
            if ((activityContainer?.childCount ?: 0) == childCountBeforeInflate) {
                // This plain inflation has no binding, so no BR.data variable is set for it.
                LayoutInflater.from(this).inflate(layoutId, activityContainer, true)
            }
        }  // 布局未使用 databinding 时按普通布局加载

        // Inflated without a parent and then added with explicit MATCH_PARENT params, since a root
        // layout's own params are dropped when no parent is given; being added last, it draws
        // above the content.
        val container = LayoutInflater.from(this).inflate(R.layout.pf_core_fragment_container, null) as ViewGroup
        // The container is added after the content layout.
        activityContainer?.addView(container, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        if (needLoadingView) {
            // Example: contentLayoutId set and found gives that view; set but missing gives
            // container; null gives container.
            val sceneLayout =
                    if (contentLayoutId != null) {
                        activityContainer?.findViewById<ViewGroup>(contentLayoutId!!)
                                ?: container
                    } else {
                        container
                    }
            // The default click action is used only when a subclass has not assigned its own
            // before onCreate reaches here.
            if (mStateClickAction == null) {
                mStateClickAction = getDefaultStateClickAction()
            }
            // isCustomLayout is true whenever contentLayoutId is non-null, even if the lookup fell
            // back to the container.
            bindStateLayout(sceneLayout, scene, stateBgColor, mStateClickAction, contentLayoutId != null, isStateViewFullScreenCenter)
            // The page opens in loading state; call showActivityContentView or another show method
            // once data is ready.
            showLoadingView()
        } else {
            // Without state views the content is shown immediately.
            showActivityContentView()
        }

        // Runs last, after the binding and fragment container exist, so subclasses can place
        // fragments into them.
        onCreateActivityFragment()
    }


    /**
     * Maps a scroll offset to the app bar alpha: percent = (h - scale) / h, alpha = 1 - percent
     * when percent is in 0..1. Example h = 200, scale = 50 gives percent 0.75 and alpha 0.25;
     * scale below 0 gives alpha 0; scale above h gives percent below 0 and alpha 1. Does nothing
     * unless both appBar and toolbar exist.
     */
    open fun startScaleRange(scale: Float) {
        if (appBar != null && toolbar != null) {
            val percent: Float = (appBar!!.getMeasuredHeight() - scale) / appBar!!.getMeasuredHeight()
            var alphaPercent = 0F
            if(percent in 0.0..1.0){
                alphaPercent = (1 - percent)
            }else if(scale < 0f){
                alphaPercent = 0F
            }else{
                alphaPercent = 1F
            }
            appBar!!.dispatchScaleRange(alphaPercent)
        }
    }

    /**
     * init ActionBar
     */
    protected open fun onInitToolBar(appBar: NearAppBarLayout?, toolbar: NearToolbar?) {
    }


    /**
     * Back goes through finish so the BackViewHelper intercept and the close animation both apply.
     */
    override fun onBackPressed() {
        try {
            finish()
        } catch (e: Exception) {
            finish()
        }
    }

    override fun finish() {
        // When BackViewHelper intercepts, the activity stays open and no animation runs.
        if (BackViewHelper.instance.backIntercept()) return
        // Guards against a second super.finish and a repeated close animation when finish is
        // called again while already finishing.
        if (!this.isFinishing) {
            super.finish()
            if (needTransparentAnim) {
                overridePendingTransition(R.anim.store_close_slide_enter, R.anim.nx_close_slide_exit)
            }
        }
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // isShowReturnView limits the back view to the first focus gain instead of every return to
        // the page.
        if (hasFocus && !isShowReturnView) {
            // 首次获得焦点时显示返回视图
            BackViewHelper().showBackView(this)
            isShowReturnView = true
        }
    }

    /**
     * Always inflates actionbar_menu_icon; returning true lets the menu be shown.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.actionbar_menu_icon, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The up button is treated as back, but super's result is still returned.
        if (id == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets DisplayUtil update its full-screen height on every configuration change.
        DisplayUtil.updateFullScreenHeightByConfigChange(0)
    }

    /**
     * 显示内容View
     */
    fun showActivityContentView() {
        // Hides loading only when state views were bound, since without needLoadingView onCreate
        // never bound a layout.
        if (needLoadingView) {
            hideLoadingView()
        }
        showContentView()
    }

    /**
     * Reads the version by reflection; any failure, such as a missing class or method or a non-Int
     * result, is logged and leaves 0.
     */
    open fun getColorOSVersion(): Int {
        var colorOSVersion = 0
        try {
            val colorBuildClass = Class.forName("com.color.os.ColorBuild")
            val method = colorBuildClass.getDeclaredMethod("getColorOSVERSION")
            colorOSVersion = method.invoke(colorBuildClass) as Int
        } catch (e: Exception) {
            Log.e("RomVersionUtil", "getRomVersionCode failed. error = ${e.message}")
        }

        return colorOSVersion
    }

    /**
     * Light mode sets light status and navigation bar icons plus layout-fullscreen; night mode
     * sets only layout-fullscreen. The flags replace whatever was set before instead of being
     * OR-ed in.
     */
    open fun initSystemUI() {
        val isLight = !NearDarkModeUtil.isNightMode(this)
        val decorView = window.decorView
        decorView.systemUiVisibility = if (isLight) {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set for navigationBarColor to be drawn by the
     * window.
     */
    private fun setNavBarColor(window: Window, @ColorInt color: Int) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.navigationBarColor = color
    }

    /**
     * Sets or clears only the light-status-bar bit and keeps every other flag.
     */
    private fun setStatusBarLightMode(window: Window, isLight: Boolean) {
        val decorView = window.decorView
        val systemUiVisibility = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (isLight) {
            systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * ORs in the light-status-bar flag whatever the night mode, keeping existing flags; onCreate
     * sets the colour afterwards.
     */
    open fun setStatusBarTint(activity: Activity) {
        getColorOSVersion()
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val parentView = (window.decorView) as ViewGroup
        var systemUiVisibility = parentView.systemUiVisibility
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        parentView.systemUiVisibility = systemUiVisibility
    }

    /**
     * Cleanup runs before super.onDestroy: stay time is computed, the network listener is removed
     * and BackViewHelper releases this activity.
     */
    override fun onDestroy() {
        pageViewType = "leave"
        pageStayTime = System.currentTimeMillis() - enterTime
        NetworkUtils.unregisterNetworkStatusChangedListener(networkObserver)
        BackViewHelper.clear(this)
        super.onDestroy()
    }

    /**
     * Ignores both arguments: it shows loading at once, then calls reload 500 ms later.
     */
    private fun getDefaultStateClickAction(): (String, String) -> Unit {
        return { type, content ->
            showLoadingView()
            postDelayed(500L) {
                reload()
            }
        }
    }

    /**
     * getResources: 返回经 StoreResources 处理的资源
     */
    override fun getResources(): Resources = StoreResources.getCustomResources(super.getResources())

    /**
     * Called from networkObserver.onConnected; a null info or one that is not available is
     * dropped, and only an available network reaches the no-argument hook.
     */
    protected open fun netWorkChangeStatus(simpleNetworkInfo: SimpleNetworkInfo?) {
        if (simpleNetworkInfo?.isAvailable == true) {
            netWorkChangeStatus()
        }
    }

    protected open fun isOnResumeMatchDeepLink(): Boolean {
        return true
    }

    /**
     * 只有这里回调了说明网络可用
     */
    open fun netWorkChangeStatus() {}

    open fun onBackWidthNewIntent(intent: Intent) {}

    /**
     * Calls super first, then notifies PermissionDialog with this activity for every result,
     * whatever the request code.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionDialog.onRequestPermissionsResult(this)
    }

}
