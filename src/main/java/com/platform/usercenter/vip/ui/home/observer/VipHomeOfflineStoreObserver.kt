/*
 * Fetches location-based data for the home page's store card and swaps it into the view model's
 * home list. loadOfflineStore runs quietly: if the list holds a STORE card and location permission
 * and location service are both available, it gets a location, calls the view model and replaces
 * the STORE entry, then posts its index for a refresh. The other entry points (the button and the
 * permission callback) may instead show the permission prompt or a dialog asking to turn on
 * location service. A trip to system settings sets a flag that onStart reads to retry quietly, and
 * cardCodeTarget carries the card code across these steps. The permission launcher exists only
 * after onCreate has run, so permission requests before that do nothing.
 */
package com.platform.usercenter.vip.ui.home.observer

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.coui.appcompat.dialog.COUIAlertDialogBuilder
import com.oneplus.member.R
import com.platform.usercenter.api.iprovider.IPublicCtaProvider
import com.platform.usercenter.mcbasic.mvvm.Resource
import com.platform.usercenter.mctools.McApkInfoHelper
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.permissions.UcPermissionDialogHelper
import com.platform.usercenter.support.base.BaseFragment
import com.platform.usercenter.support.dialog.PermissionDialogUtil
import com.platform.usercenter.support.location.LocationCompletedListener
import com.platform.usercenter.support.location.LocationInfoEntity
import com.platform.usercenter.support.location.UcLocationManager
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.data.vo.VipHomeOfflineStoreDto
import com.platform.usercenter.vip.ui.viewmodel.VipHomeViewModel
import com.platform.usercenter.vip.utils.CheckPermissionUtils
import com.platform.usercenter.vip.utils.DeepLinkUtil

class VipHomeOfflineStoreObserver(
    var mFragment: BaseFragment,
    private var viewModel: VipHomeViewModel?
) : DefaultLifecycleObserver {

    companion object {
        private const val TAG = "VipHomeOfflineStoreObserver"

        // fragment lifecycle中的observer名
        const val OBSERVER_NAME = "OfflineStoreObserver"

        // 定位权限key
        private const val LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION

        // 空字符串
        private const val EMPTY_STRING = ""

        // 校验是否基底模式是否请求数据，true：代表还在引导页，不需要加载，false：则需要正常加载
        private fun isBaseModeRequestNormalModel(
            activity: FragmentActivity,
            isObtainOutlet: Boolean
        ): Boolean {
            // 判断是否在引导页
            val ctaProvider =
                ARouter.getInstance().build("/cta/provider").navigation() as IPublicCtaProvider?

            // ctaProvider != null && ctaStatus == 2 时，说明在引导界面
            if (ctaProvider != null && ctaProvider.getCtaStatus() == 2) {
                // Only the dialog-allowed path opens the full guide view, and the quiet path
                // returns without showing anything, but both report true.
                if (isObtainOutlet) {
                    ctaProvider.showCtaFullGuideView(activity.supportFragmentManager)
                        .observe(activity) {
                            // 什么都不用做，等待回调即可
                        }
                }
                // A true result makes the caller stop, so no location or store request is made
                // while the guide status is 2.
                return true
            }

            return false
        }
    }

    // 定位权限申请保护
    private val permissionRequestProtection = LocationPermissionRequestProtection(5)

    // 待请求门店数据的卡片code
    private var cardCodeTarget: String? = null

    // 是否前往系统设置开启定位，返回页面时在onStart中重试
    internal var isGoToSettingOpenLocationPermission = false

    // 定位权限申请launcher
    private var locationPermissions: ActivityResultLauncher<String>? = null

    /**
     * Kept so onDestroy can close a dialog that is still on screen; the dialog is built as not
     * cancelable.
     */
    private var locationServiceDialog: Dialog? = null

    init {
        // Registering here makes the fragment deliver onCreate, onStart and onDestroy to this
        // object, and the permission launcher is created only once onCreate has run.
        mFragment.addLifecycleObserver(OBSERVER_NAME, this)
    }

    // 创建时注册定位权限申请结果回调
    override fun onCreate(owner: LifecycleOwner) {
        // AndroidX accepts result registrations only before the fragment is started; until this
        // runs, locationPermissions is null and showRequestPermissionDialog does nothing.
        registerLocationPermissionResultCallback()
    }

    // 权限开启按钮点击事件
    fun onOpenPermissionButtonClick(cardCodeTarget: String) {
        // A user tap uses the default isObtainOutletControl = true, so prompts and dialogs may
        // appear.
        requestOfflineStoreDataOrLocationPermission(cardCodeTarget)
    }

    /**
     * 获取门店数据
     */
    fun loadOfflineStore() {
        // The result is either "STORE" or an empty string, and an empty string means there is no
        // card to fill.
        val existStore = checkExistOfflineStoreData(viewModel?.mHomeLists)
        if (existStore.isEmpty()) {
            //不存在门店卡片则不获取
            return
        }
        // The quiet variant never shows a prompt, so an automatic load cannot interrupt the user.
        loadOfflineStoreNow(existStore)
    }

    private fun loadOfflineStoreNow(cardCodeTarget: String) {
        // 不弹出权限申请或定位服务提示
        requestOfflineStoreDataOrLocationPermission(cardCodeTarget, false)
    }

    // 有定位权限且定位服务可用时请求门店数据，否则按需申请权限或提示开启定位服务
    private fun requestOfflineStoreDataOrLocationPermission(
        cardCodeTarget: String,
        isObtainOutletControl: Boolean = true
    ) {
        // A fragment without an activity (detached) makes the whole request a no-op.
        val activity = mFragment.activity ?: return
        // 判断基底模式
        if (isBaseModeRequestNormalModel(activity, isObtainOutletControl)) {
            return
        }
        val checkLocationPermission = CheckPermissionUtils.checkLocationPermission(activity)
        val isLocationServiceAvailable =
            CheckPermissionUtils.isLocationServiceAvailable(activity)
        // Only with both permission and service can a location be read, so this is the sole path
        // that leads to a network request.
        if (checkLocationPermission && isLocationServiceAvailable) {
            requestLocationData(cardCodeTarget)
            return
        }
        // 不允许弹窗时直接返回
        if (!isObtainOutletControl) {
            // Quiet calls (loadOfflineStore, the onStart retry) end here when permission or
            // service is missing.
            return
        }
        // For example, service off and permission denied leads to the permission prompt first;
        // service off with permission granted leads to the location-service dialog; service on
        // with permission denied leads to the permission prompt.
        if (!isLocationServiceAvailable) {
            if (!checkLocationPermission) {
                showRequestPermissionDialog(cardCodeTarget)
            } else {
                // Saved so that the onStart retry after the settings trip knows which card to
                // load.
                this.cardCodeTarget = cardCodeTarget
                showOpenLocationServiceDialog()
            }
        } else {
            showRequestPermissionDialog(cardCodeTarget)
        }
    }

    // 注册定位权限申请结果回调
    private fun registerLocationPermissionResultCallback() {
        locationPermissions =
            mFragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                // Closes the explanation dialog that showRequestPermissionDialog opened alongside
                // the system prompt.
                PermissionDialogUtil.dismissDialog()
                if (it) {
                    // cardCodeTarget was set just before the launch, so a grant resumes the
                    // request for that card.
                    if (!cardCodeTarget.isNullOrEmpty()) {
                        // 防止重复申请定位权限
                        if (permissionRequestProtection.check()) {
                            return@registerForActivityResult
                        }
                        // The retry allows dialogs, so if location service is still off, the
                        // location-service dialog appears next.
                        requestOfflineStoreDataOrLocationPermission(cardCodeTarget!!)
                    }
                    return@registerForActivityResult
                }

                // 避免空指针
                val activity = mFragment.activity ?: return@registerForActivityResult
                // 如果应用拒绝了定位权限后再次点击时检测是否提示不再提醒，如果是则弹出系统工具设置弹窗
                // 判断是否需要提示系统定位权限
                val showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    LOCATION_PERMISSION
                )
                // A denial that still allows a rationale needs no extra dialog. Without a
                // rationale, the system prompt can no longer be shown, so the denied dialog offers
                // the settings route.
                if (showRationale) {
                    // if try reject first time, no need for alert dialog
                    return@registerForActivityResult
                }
                // 弹出权限被拒绝提示框
                UcPermissionDialogHelper.showPermissionDeniedDialog(activity, object :
                    UcPermissionDialogHelper.PermissionDeniedCallback {

                    override fun gotoSetting() {
                        // Setting the flag makes onStart retry when the user comes back from
                        // settings.
                        setGoToSettingOpenLocationPermission()
                    }

                    override fun onBackPress() {
                    }

                }, LOCATION_PERMISSION)
            }
    }

    private fun showRequestPermissionDialog(cardCodeTarget: String) {
        // Before onCreate has run, nothing is stored or shown.
        if (locationPermissions != null) {
            this.cardCodeTarget = cardCodeTarget
            mFragment.activity?.let {
                // The app-named explanation is shown on top while the system prompt is launched,
                // and the result callback dismisses it.
                PermissionDialogUtil.showDialog(
                    it,
                    it.getString(
                        R.string.ucvip_portal_vip_position_authority_dialog_content,
                        McApkInfoHelper.getAppName(
                            it,
                            it.packageName
                        )
                    )
                )
            }
            locationPermissions!!.launch(LOCATION_PERMISSION)
        }
    }

    private fun showOpenLocationServiceDialog() {
        if (mFragment.activity != null) {
            val activity = mFragment.activity!!
            val appName = McApkInfoHelper.getAppName(activity, activity.packageName)
            // The positive button opens the location source settings, and the negative button only
            // closes the dialog.
            locationServiceDialog = COUIAlertDialogBuilder(activity)
                .setTitle(R.string.ucvip_portal_location_service_dialog_title)
                .setMessage(activity.getString(R.string.ucvip_portal_location_service_dialog_msg, appName))
                .setPositiveButton(R.string.uc_mws_no_network_error_set) { _, _ ->
                    run {
                        // The flag is set before leaving the app, so the onStart that runs on
                        // return will retry.
                        setGoToSettingOpenLocationPermission()
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        activity.startActivity(intent)
                    }
                }
                .setNegativeButton(R.string.ucvip_portal_dialog_tips_cancel) { dialog, _ ->
                    dialog.dismiss()
                }.setCancelable(false).show()
        }
    }

    /**
     * 进入系统定位权限设置，通过 [onStart]返回时调用
     */
    fun setGoToSettingOpenLocationPermission(whereToDeepLink: String? = null) {
        isGoToSettingOpenLocationPermission = true
        if (whereToDeepLink != null) {
            // A non-null argument replaces the card code that the onStart retry will use, and null
            // keeps the current one.
            cardCodeTarget = whereToDeepLink
        }
    }

    // 更新门店显示
    private fun updateOfflineStoreUi(dto: VipHomeOfflineStoreDto?) {
        val homeLists = viewModel?.mHomeLists
        if (dto == null || homeLists == null) return
        // Only the first STORE entry is replaced, and nothing changes if none exists.
        val index = homeLists.indexOfFirst { it.cardCode == "STORE" }
        if (index < 0) return
        // 刷新主页数据
        homeLists[index] = dto
        // Posting the index lets observers refresh that one item instead of the whole list.
        viewModel?.mDataItemChangeLiveData?.postValue(index)
    }

    /**
     * 检查是否有门店卡片的数据,存在门店卡片返回对应的code,否则返回空字符串
     */
    private fun checkExistOfflineStoreData(list: List<VipHomeDto.HomeDto?>?): String {
        if (list == null || list.isEmpty()) {
            return EMPTY_STRING
        }
        //寻找数据源中是否有门店数据
        list.forEach {
            if (it?.cardCode == "STORE") {
                return "STORE"
            }
        }
        return EMPTY_STRING
    }

    /**
     * 具体fetch data网络请求
     */
    private fun fetchOfflineStoreData(
        cardCode: String,
        longitude: String,
        latitude: String,
        cityCode: String,
        adCode: String,
    ) {
        try {
            // With no view model, nothing is requested or observed.
            viewModel?.getOfflineStoreData(
                cardCode,
                longitude,
                latitude,
                cityCode,
                adCode,
            )
                ?.observe(mFragment) {
                    // Loading states are skipped, and only the later statuses reach the data
                    // handling.
                    if (Resource.isLoading(it.status)) {
                        // loading ongoing, not to deal with the data
                        return@observe
                    }
                    // 更新ui
                    val data = it.data
                    // Only the first store item is used; an empty or missing list leaves the UI
                    // unchanged.
                    val dto = data?.firstOrNull()
                    if (dto != null) {
                        // The item is marked with aloneData before it replaces the card.
                        dto.aloneData = true
                        updateOfflineStoreUi(dto)
                    } else {
                        return@observe
                    }
                }
        } catch (e: Exception) {
            // Only the exception's class name is logged, and the page keeps its old card.
            McLogUtil.e(TAG, "fetch offline store data failed: ${e.javaClass.simpleName}")
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        if (isGoToSettingOpenLocationPermission) {
            // 如果在页面恢复时，isGoToSettingOpenLocationPermission为true
            // 则修改为false，并重试是否正常下载定位门店信息
            isGoToSettingOpenLocationPermission = false
            // This retry is quiet: if permission or service is still missing, nothing is shown and
            // nothing is fetched.
            if (cardCodeTarget != null) {
                requestOfflineStoreDataOrLocationPermission(
                    cardCodeTarget!!,
                    false
                )
            }
        }
    }

    // 通常卡片点击链接
    fun onStoreCardClick(linkInfo: String?) {
        // 卡片点击事件逻辑处理
        val context = mFragment.context
        if (context != null) {
            // An empty or missing link is only logged as a warning.
            if (!linkInfo.isNullOrEmpty()) {
                DeepLinkUtil.deepLink(
                    context,
                    linkInfo
                )
            } else {
                // 这种情况说明接口数据上错
                McLogUtil.w(TAG, "store link failed, linkInfo is null or empty")
            }
        }
    }

    /**
     * 获取定位后请求门店数据
     */
    private fun requestLocationData(cardCode: String) {
        // 进行定位
        UcLocationManager.getInstance().getLocation(
            McBaseApp.getContext(),
            object : LocationCompletedListener {
                override fun onCompleted(location: LocationInfoEntity?) {
                    // A null or unavailable location ends the flow with no request, and onFail is
                    // empty, so a failed location attempt also ends it silently.
                    if (location != null && location.isAvailable) {
                        // The coordinates are sent as decimal strings.
                        val latitude = location.latitude.toString()
                        val longitude = location.longitude.toString()
                        // These non-null assertions throw if an available location lacks a city or
                        // area code.
                        val cityCode = location.cityCode!!
                        val adCode: String = location.adCode!!
                        fetchOfflineStoreData(
                            cardCode = cardCode,
                            longitude = longitude,
                            latitude = latitude,
                            cityCode = cityCode,
                            adCode = adCode,
                        )
                    }
                }

                override fun onFail(code: Int, msg: String) {
                }
            }
        )
    }

    //destroy清除对话框
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The dialog is dismissed and cancelled, then the reference is cleared so it does not
        // outlive the fragment.
        locationServiceDialog?.apply {
            dismiss()
            cancel()
        }
        locationServiceDialog = null
    }

}
