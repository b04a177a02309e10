/*
 * Hosts one UcHomeSubFragment under a toolbar and keeps analytics super properties in step with
 * the account state. newInstance stores OMS_ID, TAB_NAME and TAB_ID as arguments. onViewCreated
 * copies them into static fields of UcHomeSubViewModel, adds the child fragment, and starts
 * listening on the event bus. Login, logout and CTA events re-run initToolBar, ask the child to
 * reload data, sync the store's login status, and set or clear the ssoid property. The
 * recommend-flow network builder is installed only between onResume and onPause.
 */
package com.platform.usercenter.store.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.heytap.store.base.core.fragment.StoreBaseFragment
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.homemodule.statistics.onHoneExposureInterceptorListener
import com.heytap.store.platform.tools.FragmentUtils
import com.heytap.store.product_support.data.recommendProductBuilderWrapper
import com.heytap.store.sdk.OStore
import com.oneplus.member.R
import com.platform.usercenter.liveeventbus.LiveEventBus
import com.platform.usercenter.shop.common.network.builder
import com.platform.usercenter.shop.common.util.MemberConstant
import com.platform.usercenter.shop.common.util.UcSensorConstant
import com.platform.usercenter.shop.common.util.UcViewExposureUtil
import com.platform.usercenter.store.home.constant.HomePageConstant
import com.platform.usercenter.store.home.databinding.UcStoreHomeFragmentLayoutBinding
import com.platform.usercenter.store.home.mall.UcHomeSubFragment
import com.platform.usercenter.store.home.viewmodel.UcHomeSubViewModel
import com.platform.usercenter.util.CommonAccountHelper
import org.json.JSONException
import org.json.JSONObject

class StoreHomePageFragment : StoreBaseFragment<UcHomeSubViewModel, UcStoreHomeFragmentLayoutBinding>() {

	/**
	 * Holds the child built most recently by createHomeSubFragment; the toolbar's background
	 * picture is passed to the child through this field, while homeSubFragment is used for
	 * reloads.
	 */
	private var mfragment: UcHomeSubFragment? = null
	var homeSubFragment: UcHomeSubFragment? = null
	private var mLoginObserver: Observer<Boolean>? = null
	/**
	 * Registered only in onCreate, so setHomeDialogOserver must be called before onCreate runs; an
	 * observer set later is never added to the lifecycle.
	 */
	private var homeDialogObserver: DefaultLifecycleObserver? = null

	companion object {
		fun newInstance(
			code: String,
			tabName: String,
			tabId: String
		): StoreHomePageFragment {
			val fragment = StoreHomePageFragment()
			// These keys must match the ones read back in initHomeSubFragment.
			fragment.arguments = Bundle().apply {
				putString("OMS_ID", code)
				putString("TAB_NAME", tabName)
				putString("TAB_ID", tabId)
			}
			return fragment
		}
	}

	override fun getLayoutId(): Int {
		return R.layout.uc_store_home_fragment_layout
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		homeDialogObserver?.let { lifecycle.addObserver(it) }
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initHomeSubFragment()
		initEventBus()
		initToolBar()
		// Starts the toolbar background fully transparent (alpha 0 of 255), after initToolBar has
		// begun loading its data.
		binding?.storeHomeToolbar?.background?.alpha = 0
		setSsoid()
		setSensorProperty()
		initHomeExposure()
	}

	override fun onPause() {
		super.onPause()
		clearHomeRecommendFlowViewNet()
	}

	override fun onResume() {
		super.onResume()
		setHomeRecommendFlowViewNet()
	}

	override fun createViewModel(): UcHomeSubViewModel {
		return UcHomeSubViewModel()
	}

	override val needLoadingView = false

	private fun setSsoid() {
		// The context is cast to LifecycleOwner, so the host must implement it. Each emitted ssoid
		// is registered as a super property.
		CommonAccountHelper.getSsoid(context).observe(context as LifecycleOwner) {
			val jsonObject = JSONObject()
			jsonObject.put(UcSensorConstant.ssoid, it)
			StatisticsUtil.registerSuperProperties(jsonObject)
		}
	}

	private fun clearSsoid() {
		val jsonObject = JSONObject()
		// Overwrites the ssoid property with an empty string rather than removing the key.
		jsonObject.put(UcSensorConstant.ssoid, "")
		StatisticsUtil.registerSuperProperties(jsonObject)
	}

	/**
	 * 设置商城的基础信息，以便触发商城内操作的时候会带上这些字段
	 */
	private fun setSensorProperty() {
		try {
			val jsonObject = JSONObject()
			jsonObject.put(UcSensorConstant.source_type, MemberConstant.appSourceType)
			jsonObject.put(UcSensorConstant.s_channel, MemberConstant.appChannel)
			val memberLevel = UcSensorConstant.getMemberLevel()
			// A null level is registered as an empty string, so the membership_level key is
			// present after every registration.
			if (memberLevel != null){
				jsonObject.put(UcSensorConstant.membership_level, memberLevel)
			}else{
				jsonObject.put(UcSensorConstant.membership_level, "")
			}
			StatisticsUtil.registerSuperPropertiesOnlyToSensor(jsonObject)
		} catch (e: JSONException) {
			// If building the JSON fails, the exception is printed and no properties are
			// registered for that call.
			e.printStackTrace()
		}
	}

	private fun initEventBus() {
		//监听登录成功
		LiveEventBus.get("usercenter_account_login_event", Boolean::class.java)
			.observe(viewLifecycleOwner) {
				//触发刷新 UI
				initToolBar()
				homeSubFragment?.requestData()
				setSsoid()
			}
		LiveEventBus.get("cta_function_model_change_event")
			.observe(viewLifecycleOwner) {
				//触发刷新 UI
				initToolBar()
				//清理sensor的一些userid信息
				clearSsoid()
				// The ssoid is cleared before the login status is synced and data is reloaded.
				OStore.INSTANCE.syncLoginStatus()
				homeSubFragment?.requestData()
			}
		LiveEventBus.get("cta_status_event", Boolean::class.java).observe(viewLifecycleOwner) {
			OStore.INSTANCE.syncLoginStatus()
			// A null payload takes the else branch, so it clears the ssoid the same way false
			// does.
			if (it == true) {
				setSsoid()
			} else {
				clearSsoid()
			}
		}
		//监听登出成功
		LiveEventBus.get("usercenter_account_logout_event", Boolean::class.java)
			.observe(viewLifecycleOwner) {
				//触发刷新 UI
				initToolBar()
				homeSubFragment?.requestData()
				OStore.INSTANCE.syncLoginStatus()
				clearSsoid()
			}
		// A page refresh action only reloads the toolbar; child data and analytics are left as
		// they are.
		LiveEventBus.get("usercenter_home_page_refresh_action", Boolean::class.java)
			.observe(viewLifecycleOwner) {
				initToolBar()
			}
	}

	fun clickToTopByTab() {
		homeSubFragment?.clickToTopByTab()
	}


	private fun initHomeSubFragment() {
		// When an argument is missing, the default OMS id or an empty string is used instead.
		val code = arguments?.getString("OMS_ID") ?: HomePageConstant.HOME_DEFAULT_OMS_ID
		val name = arguments?.getString("TAB_NAME") ?: ""
		val id = arguments?.getString("TAB_ID") ?: ""
		// These are static fields, so every instance shares them and the fragment created last
		// overwrites them.
		UcHomeSubViewModel.omsId = code
		UcHomeSubViewModel.tabName = name
		UcHomeSubViewModel.tabId = id
		val fragment = createHomeSubFragment(
			oemsId = code,
			tabId = id,
			tabName = name,
			isVisibleToUser = false,
			tabPosition = 0
		)
		FragmentUtils.add(childFragmentManager, fragment, R.id.pf_home_container_layout)
		homeSubFragment = fragment
	}

	private fun createHomeSubFragment(
		oemsId: String,
		tabId: String,
		tabName: String,
		isVisibleToUser: Boolean,
		tabPosition: Int
	): UcHomeSubFragment {
		val arguments = Bundle()
		arguments.putString("OMS_ID", oemsId)
		arguments.putString("TAB_NAME", tabName)
		arguments.putString("TAB_ID", tabId)
		arguments.putInt("tab_type", 1)
		// The same key is written again further down with false, and a Bundle keeps only the last
		// value.
		arguments.putBoolean("is_tab_visible", isVisibleToUser)
		arguments.putInt("tab_position", tabPosition)
		// 以下参数预留：
		arguments.putBoolean(
			"disable_pull_down_refresh",
			false
		) // 是否需要支持下拉刷新 不支持：true 支持：false
		arguments.putBoolean(
			"need_top_bg_image",
			false
		) // 默认不需要顶部图 true 需要  false不需要
		arguments.putBoolean(
			"need_goto_top_image",
			true
		) // 默认需要回顶按钮 true 需要  false不需要
		arguments.putBoolean("is_tab_visible", false) // 默认tab不显示 true 需要  false不需要
		arguments.putBoolean(
			"need_content_top_padding",
			false
		) // 默认内容不需要添加顶部padding true 需要  false不需要
		arguments.putBoolean("need_top_bar_bg", false) //默认不需要顶部栏背景
		// Each call replaces mfragment, so it follows the newest child.
		mfragment = UcHomeSubFragment()
		mfragment?.arguments = arguments
		// Not null, because it was assigned just above.
		return mfragment!!
	}


	fun initToolBar() {
		// Starts fetching the top-bar info, then observes the LiveData that receives the result.
		viewModel.getTopBarInfo()
		// Tied to the view's lifecycle; any earlier observer from this view is removed first.
		viewModel.toolbarInfo.removeObservers(viewLifecycleOwner)
		viewModel.toolbarInfo.observe(viewLifecycleOwner) {
			binding?.storeHomeToolbar?.setToolbarData(it)
			// The level order is stored before the super properties are registered again on the
			// next line.
			UcSensorConstant.leveOrder = it?.levelOrder
			//触发模块的商城的字段新增
			setSensorProperty()
			// The background is passed to the child only when the toolbar info carries a
			// background picture.
			it?.toolbarInfo?.background?.backgroundPic?.let { backgroundPic ->
				mfragment?.setMemberBlack(
					backgroundPic
				)
			}
		}
	}



	/**
	 * oms view 曝光埋点
	 */
	private fun initHomeExposure() {
		// Assigns a listener shared across the module; every view and bean it reports is handed to
		// UcViewExposureUtil for exposure tracking.
		onHoneExposureInterceptorListener = { view, bean ->
			UcViewExposureUtil.attachExposure(view, bean)
		}
	}

	private fun setHomeRecommendFlowViewNet() {
		recommendProductBuilderWrapper.setServiceBuilder(builder)
	}

	private fun clearHomeRecommendFlowViewNet() {
		// A null builder removes the network builder while this page is not resumed.
		recommendProductBuilderWrapper.setServiceBuilder(null)
	}

	fun setHomeDialogOserver(observer: DefaultLifecycleObserver) {
		this.homeDialogObserver = observer
	}

}
