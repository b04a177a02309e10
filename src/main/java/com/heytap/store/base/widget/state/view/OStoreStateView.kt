/*
 * Shows one page state at a time (loading, network error, system error or empty) and hands the
 * drawing to an OStoreStateViewController built in init. Each show call starts from a companion
 * default entity, layers the cached bean and then the per-call bean over it, makes the view
 * visible and passes the result to the controller. The update calls store cached beans and redraw
 * only when the controller's currentState equals that state's type code: 1 for load, 2 for network
 * error, 3 for system error, 4 for empty. Clicks reach the caller through mClickAction, which the
 * controller's lambda reads each time a click happens.
 */
package com.heytap.store.base.widget.state.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.heytap.store.base.widget.state.CommonConfig
import com.heytap.store.base.widget.state.OStoreStateResManager
import com.heytap.store.base.widget.state.OStoreStateViewController
import com.heytap.store.base.widget.state.data.OStoreStateEntity
import com.heytap.store.base.widget.state.data.StateEmptyBean
import com.heytap.store.base.widget.state.data.StateErrorBean
import com.heytap.store.base.widget.state.data.StateLoadBean
import com.oneplus.member.R
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * @describe: 主状态页
 */

class OStoreStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Fallback scene for initErrorData when the error bean carries no scene of its own.
     */
    private var mScene = ""
    private val viewController: OStoreStateViewController
    /**
     * Still false when the controller is built in init, so initView pushes the real value to the
     * controller directly.
     */
    private var mIsScreenCenter = false
    /**
     * Cached beans stay null until the matching update call runs; while null, the show calls merge
     * nothing from them.
     */
    private var mCacheLoadBean: StateLoadBean? = null
    private var mNetErrorCacheBean: StateErrorBean? = null
    private var mSysErrorCacheBean: StateErrorBean? = null
    private var mCacheEmptyBean: StateEmptyBean? = null
    private var mClickAction: (( type: String, content: String) -> Unit?)? = null
    companion object {
        // 加载异常错误数据
        fun getDefaultDataForException(exception: Exception): OStoreStateEntity{
            // UnknownHostException and SocketTimeoutException are both IOException subclasses, so
            // any IOException gets the network error page and every other exception gets the
            // system error page.
            return if (exception is UnknownHostException || exception is SocketTimeoutException || exception is IOException){
                getDefaultNetErrorData()
            }else{
                getDefaultErrorData()
            }
        }

        // 空白页
        fun getDefaultEmptyData(): OStoreStateEntity {

            return OStoreStateEntity(
                type = 4,
                emptyData = StateEmptyBean(title =CommonConfig.pageEmptyStr, iconRes = R.drawable.widget_icon_empty_data, btnDesc = "")
            )
        }

        // 默认错误页
        fun getDefaultErrorData(): OStoreStateEntity {
            // The same drawable serves as icon, fail and place resource.
            val iconRes = R.drawable.widget_icon_error
            return OStoreStateEntity(
                type = 3,
                errorData = StateErrorBean(
                    title = CommonConfig.pageErrorStr, btnDesc = CommonConfig.errorBtnStr,
                    iconRes = iconRes, failRes = iconRes,placeRes = iconRes
                )
            )
        }

        // 加载页
        fun getDefaultLoadData(): OStoreStateEntity {
            // Loading defaults to style 1 with no icon resource and an empty icon path.
            return OStoreStateEntity(
                type = 1,
                loadData = StateLoadBean(loadStyle = 1,title = CommonConfig.loadingStr, iconRes = null, iconPath = "")
            )
        }

        // 默认网络异常页
        fun getDefaultNetErrorData(): OStoreStateEntity {
            val iconRes = R.drawable.widget_icon_not_network
            return OStoreStateEntity(
                type = 2,
                errorData = StateErrorBean(title = CommonConfig.pageNetErrorStr, iconRes = iconRes,
                    btnDesc = CommonConfig.errorBtnStr, failRes = iconRes,placeRes = iconRes
                )
            )
        }

        /**
         * Type 3 with no data beans; callers fill in the type and bean afterwards.
         */
        fun getDefaultInitData(): OStoreStateEntity{
            return OStoreStateEntity(
                type = 3
            )
        }
    }
    // 初始化
    fun initView(scene: String = "", isScreenCenter: Boolean = false ,
                 bgColorRes: Int? = null, clickAction: ( (type: String, content: String) -> Unit?)? = null){
        mScene = scene
        mIsScreenCenter = isScreenCenter
        viewController.isScreenCenter = isScreenCenter
        // A null clickAction keeps the previously set callback instead of clearing it.
        clickAction?.let {
            mClickAction = clickAction
        }
        if (bgColorRes != null){
            // The value is applied as the background colour, and the no-op listener below consumes
            // taps on the state page.
            setBackgroundColor(bgColorRes)
            // 拦截点击，避免穿透到下层视图
            setOnClickListener {  }
        }else{
            // Without a listener and with a transparent background, taps are not consumed here.
            setOnClickListener(null)
            setBackgroundColor(Color.TRANSPARENT)
        }
    }


    // 显示自定义空白页
    fun showCustomEmpty(emptyBean: StateEmptyBean){
        // Unlike showEmptyView, this skips the visibility check and the cache merge, so the bean
        // is shown exactly as given.
        val emptyData = getDefaultInitData()
        emptyData.type = 4
        emptyData.emptyData = emptyBean
        viewController.showStateView(emptyData)
    }

    // 显示自定义错误页
    fun showCustomErrorStyleView(errorBean: StateErrorBean){
        val errorData = getDefaultInitData()
        errorData.userCustom = errorBean.isCustomData?:false
        errorData.errorData = errorBean
        // The entity type comes from the bean's errorType rather than being fixed to 2 or 3.
        errorData.type = errorBean.errorType
        viewController.showStateView(errorData)
    }

    // 显示空白页
    fun showEmptyView(bean: StateEmptyBean? = null){
        checkViewIsVisible()
        val emptyData = getDefaultEmptyData()
        // Cache first, then the call's bean, so the call wins field by field: cached title "A"
        // with bean title "B" shows "B", and an empty bean title leaves "A".
        mergeEmptyData(emptyData.emptyData, mCacheEmptyBean)
        mergeEmptyData(emptyData.emptyData, bean)
        viewController.showStateView(emptyData)
    }

    // 显示系统错误
    fun showError(bean: StateErrorBean? = null){
        checkViewIsVisible()
        val errorData = getDefaultErrorData()
        // initErrorData fills errorData in place with call, then cache, then default values.
        initErrorData(errorData, bean, mSysErrorCacheBean)
        viewController.showStateView(errorData)
    }

    @Deprecated("")
    fun showErrorStateView(exception: Exception) {
        checkViewIsVisible()
        // Neither a per-call bean nor a cached bean is merged here, only the exception-based
        // default.
        val errorData = getDefaultDataForException(exception)
        initErrorData(errorData, null, null)
        viewController.showStateView(errorData)
    }

    // 显示加载页面
    fun showLoadView(bean: StateLoadBean? = null, view: View? = null){
        checkViewIsVisible()
        val loadData = getDefaultLoadData()
        mergeLoadData( loadData.loadData, mCacheLoadBean)
        mergeLoadData(loadData.loadData, bean)
        // A customView from the merged bean takes precedence over the view argument.
        viewController.showStateView(loadData, loadData.loadData?.customView?:view)

    }

    // 显示网络错误
    fun showNetWorkError(bean: StateErrorBean? = null){
        checkViewIsVisible()
        val errorData = getDefaultNetErrorData()
        initErrorData(errorData, bean, mNetErrorCacheBean)
        viewController.showStateView(errorData)
    }

    fun updateEmptyRes(emptyBean: StateEmptyBean) {
        // The first call stores the caller's bean itself; later calls copy only its non-empty
        // fields into it.
        if (mCacheEmptyBean == null) {
            mCacheEmptyBean = emptyBean
        } else {
            mCacheEmptyBean?.apply {
                if (emptyBean.title.isNotEmpty()) {
                    title = emptyBean.title
                }
                if (emptyBean.iconRes != null) {
                    iconRes = emptyBean.iconRes
                }
                if (emptyBean.iconPath.isNotEmpty()) {
                    iconPath = emptyBean.iconPath
                }
                emptyBean.btnDesc?.let {
                    if (it.isNotEmpty()) {
                        btnDesc = emptyBean.btnDesc
                    }
                }
                // isSmallView is always overwritten, even when the other fields are blank.
                isSmallView = emptyBean.isSmallView
            }
        }
        if (viewController.currentState == 4) {
            showEmptyView(mCacheEmptyBean)
        }
    }

    // 修改加载页ui
    fun updateLoadRes(loadBean: StateLoadBean, view : View? = null) {
        if (mCacheLoadBean == null) {
            mCacheLoadBean = loadBean
        } else {
            mCacheLoadBean?.apply {
                // loadStyle is always overwritten, unlike the text and icon fields.
                loadStyle = loadBean.loadStyle
                if (loadBean.title.isNotEmpty()) {
                    title = loadBean.title
                }
                if (loadBean.iconRes != null) {
                    iconRes = loadBean.iconRes
                }
                if (loadBean.iconPath.isNotEmpty()) {
                    iconPath = loadBean.iconPath
                }
            }
        }
        // Assigned even when view is null, which clears a custom view set by an earlier call.
        mCacheLoadBean?.customView = view
        if (viewController.currentState == 1) {
            showLoadView(mCacheLoadBean, view = view)
        }
    }

    // 更新网络错误UI
    fun updateNetErrorData(netErrorBean: StateErrorBean){
        // Replaces the whole cached bean instead of merging fields as updateEmptyRes does.
        mNetErrorCacheBean = netErrorBean
        if (viewController.currentState == 2){
            showNetWorkError(netErrorBean)
        }
    }

    // 更新系统错误UI
    fun updateSysErrorData(sysErrorBean: StateErrorBean){
        mSysErrorCacheBean = sysErrorBean
        if (viewController.currentState == 3){
            showError(mSysErrorCacheBean)
        }
    }

    fun hideStateView() {
        // The next show call makes the view visible again through checkViewIsVisible.
        visibility = View.GONE
    }

    fun setClickAction(mClickAction: ( (type: String, content: String) -> Unit?)? = null){
        // Passing null is ignored, so this cannot remove an existing callback.
        mClickAction?.let {
            this.mClickAction = mClickAction
        }

    }

    private fun checkViewIsVisible(){
        if (visibility == View.GONE || visibility == View.INVISIBLE){
            visibility = VISIBLE
        }
    }

    // 优先级：自定义数据 > 缓存数据 > 默认数据
    private fun initErrorData(originBean: OStoreStateEntity, dataBean: StateErrorBean?, cacheBean: StateErrorBean?): OStoreStateEntity{
        // A bean flagged isCustomData drops the cache entirely, leaving only call values over
        // defaults.
        val isCustom = dataBean?.isCustomData?:false
        val curCacheData = if (isCustom || cacheBean==null) null else cacheBean.copy()
        originBean.let { origin ->
            origin.errorData?.isSmallView = dataBean?.isSmallView?:false
            // Each field falls back call bean, then cache, then default, but only on null: an
            // empty title in the call bean still overrides a cached "X".
            origin.errorData?.title = dataBean?.title?:curCacheData?.title?:origin.errorData?.title
            origin.errorData?.btnDesc = dataBean?.btnDesc?:curCacheData?.btnDesc?:origin.errorData?.btnDesc
            origin.errorData?.iconPath = dataBean?.iconPath?:curCacheData?.iconPath?:origin.errorData?.iconPath
            origin.errorData?.iconRes = dataBean?.iconRes?:curCacheData?.iconRes?:origin.errorData?.iconRes
            origin.errorData?.recommendArray = dataBean?.recommendArray?:curCacheData?.recommendArray?:origin.errorData?.recommendArray
            origin.errorData?.placeRes = dataBean?.placeRes?:curCacheData?.placeRes?:origin.errorData?.placeRes
            origin.errorData?.failRes = dataBean?.failRes?:curCacheData?.failRes?:origin.errorData?.failRes
            // Flags end at false for isFile and true for isNeedSceneConfig when all three sources
            // are null.
            origin.errorData?.isFile = dataBean?.isFile?:curCacheData?.isFile?:origin.errorData?.isFile?:false
            origin.errorData?.isNeedSceneConfig = dataBean?.isNeedSceneConfig?:curCacheData?.isNeedSceneConfig?:origin.errorData?.isNeedSceneConfig?:true
            origin.errorData?.isSmallView = dataBean?.isSmallView?:curCacheData?.isSmallView?:origin.errorData?.isSmallView?:false
            origin.errorData?.scene = dataBean?.scene?:curCacheData?.scene?:origin.errorData?.scene
            origin.errorData?.colorStyle = dataBean?.colorStyle?:curCacheData?.colorStyle?:origin.errorData?.colorStyle

            // True when either the call bean or the cache has a title, button text, icon path or
            // an icon resource other than -1; -1 counts as no icon.
            origin.userCustom =  !((dataBean?.title.isNullOrEmpty())
                    && (dataBean?.btnDesc.isNullOrEmpty())
                    && (dataBean?.iconRes == null || dataBean.iconRes == -1)
                    && (dataBean?.iconPath.isNullOrEmpty())
                    && (curCacheData?.title.isNullOrEmpty())
                    && (curCacheData?.btnDesc.isNullOrEmpty())
                    && (curCacheData?.iconRes == null || curCacheData.iconRes == -1)
                    && curCacheData?.iconPath.isNullOrEmpty())
            // When scene config is needed, the result comes from OStoreStateResManager using the
            // bean's scene, or mScene when that is null.
            if (origin.errorData?.isNeedSceneConfig == true) {
                val sceneStr = origin.errorData?.scene
                return OStoreStateResManager.getErrorResData(sceneStr?:mScene, origin)
            }
            return origin
        }
    }

    /**
     * Unlike initErrorData, empty strings and -1 icons in the cache are skipped, so they never
     * blank out defaults.
     */
    private fun mergeEmptyData(originBean: StateEmptyBean?, cacheBean: StateEmptyBean?){
        cacheBean?.let { cache ->
            originBean?.apply {
                // isSmallView is copied from any non-null cache, even one with every other field
                // empty.
                isSmallView = cache.isSmallView
            }
            if (cache.title.isNotEmpty()){
                originBean?.title = cache.title
            }
            if (cache.iconRes != null && cache.iconRes!= -1){
                originBean?.iconRes = cache.iconRes
            }
            if (cache.iconPath.isNotEmpty()){
                originBean?.iconPath = cache.iconPath
            }
            if (cache.colorStyle!=null){
                originBean?.colorStyle = cache.colorStyle
            }
            if (!cache.btnDesc.isNullOrEmpty()){
                originBean?.btnDesc = cache.btnDesc
            }
        }
    }

    /**
     * Same rules as mergeEmptyData, except loadStyle is always copied and a non-null customView is
     * carried over.
     */
    private fun mergeLoadData(originBean: StateLoadBean?, cacheBean: StateLoadBean?){
        cacheBean?.let { cache ->
            if (cache.title.isNotEmpty()){
                originBean?.title = cache.title
            }
            if (cache.iconRes != null && cache.iconRes != -1){
                originBean?.iconRes = cache.iconRes
            }
            if (cache.iconPath.isNotEmpty()){
                originBean?.iconPath = cache.iconPath
            }
            originBean?.apply {
                loadStyle = cache.loadStyle
            }
            if (cache.colorStyle!=null){
                originBean?.colorStyle = cache.colorStyle
            }
            // A null customView in the cache keeps the origin's view instead of clearing it.
            if (cache.customView!=null){
                originBean?.customView = cache.customView
            }
        }
    }
    init {
        // The lambda reads mClickAction when a click happens, so callbacks set later through
        // initView or setClickAction still take effect.
        viewController = OStoreStateViewController(this, mIsScreenCenter) { type, content ->
            mClickAction?.invoke(type, content)
        }
    }
}
