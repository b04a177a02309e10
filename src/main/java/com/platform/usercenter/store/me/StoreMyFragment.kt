/*
 * Shows a member "me" page: a toolbar padded for the status bar over a pull-to-refresh list whose
 * header view holds assets, equity and card info, with rows and header filled from
 * StoreMyViewModel and cart counts from StoreWebViewModel. onViewCreated sets up views in a fixed
 * order and then calls initData. initData asks for login state and runs the logged-in or
 * logged-out refresh, plus the shared list refresh that fills lanternDataList. The isLoaded flag,
 * set by initData and cleared by a delayed onResume block, keeps a resume right after a load from
 * loading again. LiveEventBus login, logout and CTA events reload the page and update the ssoid
 * analytics super property.
 */
package com.platform.usercenter.store.me

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.heytap.store.base.core.fragment.StoreBaseFragment
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.app.AppConfig
import com.heytap.store.base.core.util.exposure.ExposureScrollListener
import com.heytap.store.base.core.util.postDelayed
import com.heytap.store.base.core.util.runOnUiThread
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.widget.recyclerview.ParentRecyclerView
import com.heytap.store.base.widget.refresh.header.OStoreRefreshHeader
import com.heytap.store.base.widget.state.isOStoreStateNetError
import com.heytap.store.base.widget.view.FooterLoadMoreView
import com.heytap.store.platform.tools.NetworkUtils
import com.heytap.store.sdk.OStore
import com.oneplus.member.R
import com.plateform.usercenter.api.provider.IVipProvider
import com.platform.usercenter.liveeventbus.LiveEventBus
import com.platform.usercenter.shop.common.util.MemberConstant
import com.platform.usercenter.shop.common.util.UcSensorConstant
import com.platform.usercenter.shop.common.util.UcViewExposureUtil
import com.platform.usercenter.shop.viewmodel.StoreWebViewModel
import com.platform.usercenter.store.me.adapter.MyCommonToolAdapter
import com.platform.usercenter.store.me.adapter.StoreMyAdapter
import com.platform.usercenter.store.me.bean.LanternData
import com.platform.usercenter.store.me.constant.MyConstant
import com.platform.usercenter.store.me.databinding.UcvipPortalFragmentMyBinding
import com.platform.usercenter.store.me.viewmodel.StoreMyViewModel
import com.platform.usercenter.store.me.widget.MyHeaderView
import com.platform.usercenter.util.CommonAccountHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import org.json.JSONException
import org.json.JSONObject

class StoreMyFragment : StoreBaseFragment<StoreMyViewModel, UcvipPortalFragmentMyBinding>() {

    private val TAG = "StoreMyFragment"
    private var myHeaderView: MyHeaderView? = null
    private var listView: ParentRecyclerView? = null
    private var myBarContainer: ConstraintLayout? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var listAdapter: StoreMyAdapter? = null
    /**
     * The adapter's row list; it is cleared and refilled in place by nomalRefrenshUI, then the
     * adapter is notified, so this is the same instance handed to StoreMyAdapter in initView.
     */
    private var lanternDataList: MutableList<LanternData> = ArrayList()
    private var refreshHeader: OStoreRefreshHeader? = null
    /**
     * Network availability as it was at attach time; onReload uses it only to decide whether to
     * skip the first reload.
     */
    private var netWorkStatus = true
    private var isFirstReload = true
    var storeWebModel: StoreWebViewModel? = null
    /**
     * Set to true by initData and reset to false 500 ms after each onResume. Trace: onViewCreated
     * loads (true), the first resume sees true and skips, then resets to false; a later resume
     * sees false and reloads.
     */
    var isLoaded = false

    @SuppressLint("MissingPermission")
    override fun onAttach(context: Context) {
        // Read before super.onAttach, so the value is set before any base-class attach logic runs.
        netWorkStatus = NetworkUtils.isAvailable(context)
        super.onAttach(context)
    }

    /**
     * Pull-to-refresh comes through here; initData re-issues every request.
     */
    override fun reload() {
        super.reload()
        initData()
    }

    override fun onReload() {
        super.onReload()
        // When the network was up at attach, the first onReload is skipped because onViewCreated
        // already loaded. If the device was offline at attach, the first call does reload, and so
        // does every later call.
        if (netWorkStatus && isFirstReload) {
            isFirstReload = false
        } else {
            initData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ucvip_portal_fragment_my
    }

    /**
     * The loading view is hidden at the end of initData once the requests are issued.
     */
    override val needLoadingView: Boolean
        get() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initBurialPoint fills analytics fields first, and initTopBar must run
        // before initView because initView reads the toolbar's enlarged height for the list's top
        // margin.
        initBurialPoint()
        initTopBar()
        initView()
        initScrollChangeListener()
        setSsoid()
        initEventBus()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // After 500 ms the page reloads and checks for a cross-domain user only if it is visible
        // and no initData ran since the last reset.
        postDelayed(500){
            if (isVisible()&& !isLoaded){
                initData()
                recognizeCrossUser()
            }
            // Cleared whether or not a load happened, so the next resume can reload.
            isLoaded = false
        }
    }


    private fun initBurialPoint() {
        // Missing arguments fall back to the default OMS id and to empty tab name and id.
        val omsId = arguments?.getString("OMS_ID") ?: MyConstant.ME_DEFAULT_OMS_ID
        val tabName = arguments?.getString("TAB_NAME") ?: ""
        val tabId = arguments?.getString("TAB_ID") ?: ""
        // Written on StoreMyViewModel itself rather than on the viewModel instance, so every
        // instance shares these values.
        StoreMyViewModel.omsId = omsId
        StoreMyViewModel.tabName = tabName
        StoreMyViewModel.tabId = tabId
        setSensorProperty()
    }

    private fun initTopBar() {
        myBarContainer = binding?.myContainerToolbar
        myBarContainer?.run {
            // 加状态栏
            val myContainerToolbarBg = background
            // mutate() gives this view its own drawable state, so the alpha set by titleBarAlpha
            // does not change other users of the same background.
            myContainerToolbarBg?.mutate()
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            val statusBarHeight = DisplayUtil.getStatusBarHeight(requireActivity())
            // The toolbar height h becomes h plus the status bar height s. The top padding s keeps
            // its content below the status bar.
            layoutParams.height += statusBarHeight
            this.layoutParams = layoutParams
            setPadding(0, statusBarHeight, 0, 0)
        }
        // The toolbar background starts fully transparent.
        titleBarAlpha(0f)
    }

    private fun initView() {
        initRefreshLayout()
        listAdapter = StoreMyAdapter(lanternDataList)
        listView = binding?.ucvipPersonalMyList
        listView?.let {
            UcViewExposureUtil.setRootRecyclerView(it)
        }
        listView?.run {
            initLayoutManager()
            val layoutParams = listView?.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                // The list starts below the toolbar. The height read here already includes the
                // status bar from initTopBar; without a container the margin is 0.
                layoutParams.topMargin =
                    myBarContainer?.layoutParams?.height ?: 0
            }
            this.setItemViewCacheSize(30)
            this.setAdapter(listAdapter)
            // The header is created here, so the !! in the adapter block below requires the list
            // view to exist in the binding.
            myHeaderView= MyHeaderView(context)
            myHeaderView!!.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        listAdapter?.run {
            // The adapter's load-more settings are configured even though nomalRefrenshUI turns
            // load-more off.
            loadMoreModule.preLoadNumber = 3
            setHeaderView(myHeaderView!!)
            loadMoreModule.loadMoreView = FooterLoadMoreView()
        }
        refreshLayout?.setEnableHeaderTranslationContent(true)
        refreshLayout?.setEnableRefresh(true)
        // This listener replaces the one set in initRefreshLayout. It ends the refresh animation
        // right after reload issues its requests, not when the data arrives.
        refreshLayout?.setOnRefreshListener { onRefresh ->
            reload()
            refreshLayout?.finishRefresh()
        }
    }

    private fun initRefreshLayout() {
        refreshLayout = binding?.myRefreshLayout
        refreshLayout?.setOnRefreshListener { onRefresh ->
            reload()
        }
        refreshHeader =
            LayoutInflater.from(context).inflate(R.layout.ucvip_widget_refresh_header_layout, refreshLayout, false) as? OStoreRefreshHeader
        refreshHeader?.apply {
            alpha = 0f
            refreshLayout?.setRefreshHeader(this)
            val refreshTextList: List<String>? = AppConfig.getInstance().refreshTextList
            // Custom tips are set only when the app config has a non-empty list; otherwise the
            // header keeps its own.
            if (!refreshTextList.isNullOrEmpty()) {
                setTips(AppConfig.getInstance().refreshTextList)
            }
        }
        refreshLayout?.setOnMultiListener(object : SimpleMultiListener() {})
        // Load-more on the refresh layout is disabled; only the top refresh is used.
        refreshLayout?.setEnableLoadMore(false)
    }

    private fun initScrollChangeListener() {
        listView?.run {
            addOnScrollListener(NestedScrollListener())
            addOnScrollListener(ExposureScrollListener(1))
        }
    }

    inner class NestedScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            handleScrollTab(recyclerView)
        }
        private fun handleScrollTab(recyclerView: RecyclerView) {
            // Every scroll event re-enables pull-to-refresh on the outer layout.
            this@StoreMyFragment.refreshLayout?.setEnableRefresh(true)
        }
    }

    private fun initData() {
        isLoaded = true
        // The callback picks the logged-in or logged-out refresh. nomalRefrenshUI below runs in
        // either case.
        CommonAccountHelper.isLogin(context) { isLogin: Boolean ->
            if (isLogin) {
                loginRefrenUI()
            } else {
                loginOutRefrenshUI()
            }
        }
        nomalRefrenshUI()
        // Old observers are removed before observing again, so repeated initData calls do not
        // stack error handlers. They are bound to the host context's lifecycle, not the view's.
        viewModel.error.removeObservers(context as LifecycleOwner)
        viewModel.error.observe(context as LifecycleOwner) { throwable: Throwable? ->
            if (throwable != null) {
                val cause = throwable.cause
                // The cause is checked first, and the throwable itself only when there is no
                // cause. A network error shows the network view; anything else, including a null
                // value, shows the generic error view.
                if (isOStoreStateNetError(cause ?: throwable)) {
                    showNetWorkErrorView()
                } else {
                    showErrorView()
                }
            } else {
                showErrorView()
            }
        }
        // Hidden as soon as the requests are issued, without waiting for their results.
        hideLoadingView()
    }

    private fun recognizeCrossUser(): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        // The provider is looked up by route path. When the user is cross-domain, the provider
        // shows its dialog in this fragment's child fragment manager and a refreshData event is
        // posted.
        val provider = ARouter.getInstance().build("/vip/provider").navigation() as IVipProvider
        val crossDomainUser: LiveData<Boolean> = provider.isCrossDomainUserLiveData()
        crossDomainUser.observe(viewLifecycleOwner) { isCrossDomainUser ->
            if (isCrossDomainUser) {
                provider.showCrossDomainUser(childFragmentManager, true)
                LiveEventBus.get("refreshData", Boolean::class.java).post(true)
            }
            result.postValue(isCrossDomainUser)
        }
        return result
    }

    private fun loginRefrenUI() {
        // Skipped when the fragment is not attached, and also when context is null inside the
        // UI-thread block.
        if (isAdded) {
            runOnUiThread {
                val context = context ?: return@runOnUiThread
                if (context is LifecycleOwner) {
                    // Each request is issued first, then old observers on its LiveData are removed
                    // before a fresh one is added.
                    viewModel.getUserExtra()
                    viewModel.userInfo.removeObservers(context)
                    viewModel.userInfo.observe(context) { userExtra ->
                        userExtra?.let {
                            binding?.ucvipPortalTabView?.bindTabView(it.entranceList)
                        }
                        userExtra?.let {
                            myHeaderView?.postPersonalAssets(it.assetList)
                        }
                        userExtra?.let {
                           myHeaderView?.refrenshMyHeyTapCard(it.identityCodeVO)
                        }
                    }
                    // Captured by the equity observer: each memberInfo emission stores its level
                    // (0 when null), then requests equity, so equity is drawn against the latest
                    // level.
                    var levelOrder = 0//当前等级
                    viewModel.getMemberDetail()
                    viewModel.memberInfo.removeObservers(context)
                    viewModel.memberInfo.observe(context) { memberDetail ->
                        levelOrder = memberDetail?.levelOrder ?: 0
                        // Every member-detail emission re-requests this floor and re-registers the
                        // equity observer.
                        viewModel.getFloorInfo(MyConstant.FLOOR_CODE_027201)
                        viewModel.equityData.removeObservers(context)
                        viewModel.equityData.observe(context) { equityDataList ->
                            myHeaderView?.postMemberEquity(equityDataList,levelOrder)
                        }
                    }

                    // Cart count is fetched only when logged in; the logged-out path sets it to 0.
                    storeWebModel?.getCartCount()
                    storeWebModel?.storeCartCount?.removeObservers(context)
                    storeWebModel?.storeCartCount?.observe(context){
                        // A null count is ignored and the last shown value stays.
                        if (it!=null){
                            binding?.ucvipPortalTabView?.setCartCount(it)
                        }
                    }
                }

            }
        }
    }

    private fun nomalRefrenshUI() {
        if (isAdded) {
            runOnUiThread {
                val context = context ?: return@runOnUiThread
                // Runs for logged-in and logged-out users alike.
                viewModel.getFloorInfo(MyConstant.FLOOR_CODE_027200)
                viewModel.lanternData.removeObservers(context as LifecycleOwner)
                viewModel.lanternData.observe(context as LifecycleOwner) {
                    // Rows are cleared before adding, so a null result leaves an empty list.
                    lanternDataList.clear()
                    if (it != null) {
                        lanternDataList.addAll(it)
                    }
                    MyCommonToolAdapter.isLogin = true
                    listAdapter?.notifyDataSetChanged()
                }
                // Load-more is turned off; the list shows only this floor's rows.
                listAdapter?.loadMoreModule?.isEnableLoadMore = false
                myHeaderView?.refrenshLoginViewByCta()
            }
        }
    }

    private fun loginOutRefrenshUI() {
        runOnUiThread {
            // Resets the header, red point and cart badge to the logged-out state.
            myHeaderView?.loginOutRefrenshView()
            binding?.ucvipPortalTabView?.hideRedPoint()
            binding?.ucvipPortalTabView?.setCartCount(0)
            MyCommonToolAdapter.isLogin = false
        }
    }

    private fun clearSsoid() {
        JSONObject().run {
            // An empty ssoid replaces the registered one on logout or when CTA is off.
            put(UcSensorConstant.ssoid, "")
            StatisticsUtil.registerSuperProperties(this)
        }
    }

    private fun setSsoid() {
        val liveData = CommonAccountHelper.getSsoid(context)
        liveData.observe(context as LifecycleOwner) {
            JSONObject().run {
                put(UcSensorConstant.ssoid, it)
                StatisticsUtil.registerSuperProperties(this)
            }
        }
    }

    /**
     * Registered for the sensor only. The membership level is included only when known, and a
     * JSONException is printed so nothing is registered.
     */
    private fun setSensorProperty() {
        try {
            val eventProperties = JSONObject()
            eventProperties.put(
                UcSensorConstant.source_type,
                MemberConstant.appSourceType
            )
            eventProperties.put(
                UcSensorConstant.s_channel,
                MemberConstant.appChannel
            )
            val memberLevel =
                UcSensorConstant.getMemberLevel()
            if (null != memberLevel) {
                eventProperties.put(UcSensorConstant.membership_level, memberLevel)
            }
            StatisticsUtil.registerSuperPropertiesOnlyToSensor(eventProperties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun initEventBus() {
        LiveEventBus.get(
            "usercenter_account_login_event",
            Boolean::class.java
        ).observe(viewLifecycleOwner) {
            // After login, the page reloads, checks for a cross-domain user and re-registers the
            // ssoid.
            initData()
            recognizeCrossUser()
            setSsoid()
        }
        LiveEventBus
            .get("cta_function_model_change_event")
            .observe(viewLifecycleOwner, {
                // Re-syncs login state before reloading.
                CommonAccountHelper.syncIsLogin(requireContext())
                initData()
            })
        LiveEventBus
            .get("cta_status_event", Boolean::class.java)
            .observe(viewLifecycleOwner, {
                OStore.INSTANCE.syncLoginStatus()
                // A null event value counts as false and clears the ssoid.
                if (true == it) {
                    setSsoid()
                } else {
                    clearSsoid()
                }
            })
        LiveEventBus.get(
            "usercenter_account_logout_event",
            Boolean::class.java
        ).observe(viewLifecycleOwner) {
            // After logout, the page reloads, syncs store login status and clears the ssoid.
            initData()
            OStore.INSTANCE.syncLoginStatus()
            clearSsoid()
        }
    }

    private fun titleBarAlpha(alpha: Float) {
        // Maps 0–1 to the drawable's 0–255 alpha; 0.5 gives 127.
        binding?.myContainerToolbar?.background?.alpha = (255 * alpha).toInt()
    }

    override fun createViewModel(): StoreMyViewModel {
        // storeWebModel is created here alongside the main view model, so it is set before
        // loginRefrenUI uses it.
        storeWebModel = StoreWebViewModel()
        return StoreMyViewModel()
    }

    companion object {

        /**
         * Packs the arguments under the keys initBurialPoint reads, so those keys must stay
         * identical.
         */
        fun newInstance(code: String, tabName: String, tabId: String): StoreMyFragment {
            val oStoreFragment = StoreMyFragment()
            val args = Bundle()
            args.putString("OMS_ID", code)
            args.putString("TAB_NAME", tabName)
            args.putString("TAB_ID", tabId)
            oStoreFragment.arguments = args
            return oStoreFragment
        }
    }
}
