/*
 * Keeps a nearby-shop section in step with location permission and the device location service. On
 * create it subscribes to a bus event, and on every resume it rechecks. Both paths call
 * refreshOrStartLocation, which compares the current status with the cached
 * isAllLocationPermission and acts only when it changed: it starts location or refreshes the shop
 * UI. requestPermission is the path that asks the user: it shows an explanation, requests
 * permission, and then starts location, asks for the location service, or points to app settings.
 * startLocation needs a network and passes the coordinates as strings to viewModel.refreshData.
 */
package com.platform.usercenter.store.home.observer

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.coui.appcompat.dialog.COUIAlertDialogBuilder
import com.heytap.store.base.core.connectivity.ConnectivityManagerProxy
import com.heytap.store.base.core.util.GotoSettingsUtil
import com.heytap.store.platform.permission.PermissionCallback
import com.heytap.store.platform.permission.requestLocationPermissions
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.LogUtils
import com.platform.usercenter.liveeventbus.LiveEventBus
import com.platform.usercenter.store.home.util.BaseModeUtil
import com.platform.usercenter.store.home.util.CheckPermissionUtils
import com.platform.usercenter.store.home.util.McApkInfoHelper
import com.platform.usercenter.store.home.util.PermissionDialogUtil
import com.platform.usercenter.store.home.viewmodel.UcHomeSubViewModel
import com.platform.usercenter.support.location.LocationCompletedListener
import com.platform.usercenter.support.location.LocationInfoEntity
import com.platform.usercenter.support.location.UcLocationManager

class ServiceShopObserver(var mFragment: Fragment, var viewModel: UcHomeSubViewModel) :
    DefaultLifecycleObserver {
    /**
     * The last status seen. It starts false, so the first resume with full access starts location,
     * while a first resume without access does nothing.
     */
    private var isAllLocationPermission = false
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The subscription is bound to the fragment's lifecycle, and each event reruns the change
        // check.
        LiveEventBus.get("cta_function_model_change_event").observe(mFragment, Observer {
            refreshOrStartLocation()
        })
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Runs on every resume, so changes made in system settings are picked up when the user
        // returns.
        refreshOrStartLocation()
    }

    fun requestPermission() {
        val activity = mFragment.activity ?: return
        //如果是纯净模式不请求权限弹框
        if (BaseModeUtil.isBaseModel()) {
            BaseModeUtil.showCtaFullGuideView(activity)
            return
        }
        val isLocationPermission = CheckPermissionUtils.checkLocationPermission(activity)
        val isLocationService = CheckPermissionUtils.isLocationServiceAvailable(activity)
        // With both permission and service on, there is nothing to ask for.
        if (isLocationPermission && isLocationService) {
            return
        }
        val appName = McApkInfoHelper.getAppName(activity, activity.packageName)
        val title = String.format("“%s”需要开启定位服务，以获取附近门店信息。", appName)
        PermissionDialogUtil.showDialog(activity, title)
        // The explanation dialog stays up while the system request is pending, and both callbacks
        // dismiss it. If not all permissions are granted, onGranted does nothing more.
        activity.requestLocationPermissions(object : PermissionCallback {
            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                PermissionDialogUtil.dismissDialog()
                if (allGranted) {
                    // isLocationService was read before the request, so a service switched on in
                    // the meantime is not seen here. Setting the flag first stops the next resume
                    // check from starting location a second time.
                    if (isLocationService) {
                        isAllLocationPermission = true
                        startLocation()
                    } else {
                        showOpenLocationServiceDialog()
                    }
                }
            }

            override fun onDenied(permissions: MutableList<String>, allGranted: Boolean) {
                PermissionDialogUtil.dismissDialog()
                showLocationPermissionDialog()
            }
        })
    }

    private fun refreshOrStartLocation() {
        if (mFragment.activity == null) {
            return
        }
        // The activity was checked just above, so requireActivity returns it here.
        val mFragmentActivity = mFragment.requireActivity()
        val curStatus = hasAllLocationPermission(mFragmentActivity)
        // Example: the cached flag is false and the user grants permission in settings and comes
        // back, so curStatus is true, the flag becomes true and location starts. A later resume
        // with the same status does nothing.
        if (isAllLocationPermission != curStatus) {
            isAllLocationPermission = curStatus
            if (isAllLocationPermission) {
                startLocation()
            } else {
                // When access is lost, the UI is refreshed without any location request.
                viewModel.refreshShopUi()
            }
        }
    }

    fun hasAllLocationPermission(context: Context): Boolean {
        // Base mode counts as having no access, so refreshOrStartLocation never starts location in
        // it.
        return if (BaseModeUtil.isBaseModel()) {
            false
        } else {
            CheckPermissionUtils.checkLocationPermission(context) && CheckPermissionUtils.isLocationServiceAvailable(
                context
            )
        }
    }

    fun startLocation() {
        // Without a network the UI is refreshed with no coordinates and no location is requested.
        if (!ConnectivityManagerProxy.hasAvailableNet(ContextGetterUtils.getApp())) {
            viewModel.refreshShopUi()
            return
        }
        val activity = mFragment.activity ?: return
        val manager = UcLocationManager.getInstance()
        manager.getLocation(activity, object : LocationCompletedListener {
            override fun onCompleted(locInfo: LocationInfoEntity?) {
                // Latitude and longitude go through toString. An unavailable result is only logged
                // and leaves the view model untouched.
                if (locInfo != null && locInfo.isAvailable) {
                    viewModel.refreshData(locInfo.latitude.toString(), locInfo.longitude.toString())
                } else {
                    LogUtils.e(Tag, "locInfo == null || !locInfo.isAvailable")
                }
            }

            override fun onFail(status: Int, msg: String) {
                // A failure is only logged, and the shop UI is not refreshed on this path.
                LogUtils.w(Tag, "startLocation:$msg")
            }
        })
    }

    private fun showLocationPermissionDialog() {
        val activity = mFragment.activity ?: return
        val appName = McApkInfoHelper.getAppName(activity, activity.packageName)
        // The dialog can't be cancelled, so one of the buttons must close it. The positive button
        // opens the app's permission settings before dismissing.
        COUIAlertDialogBuilder(activity)
            .setTitle(
                String.format(
                    "“%s” 提示",
                    appName
                )
            )
            .setMessage(
                String.format(
                    "“%s”在使用的过程中需要定位权限。",
                    appName
                )
            )
            .setPositiveButton(
                "去开启",
                DialogInterface.OnClickListener { dialog, _ ->
                    GotoSettingsUtil.goToPermission(activity)
                    dialog.dismiss()
                })
            .setNegativeButton("不开启",
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            .setCancelable(false)
            .show()
    }

    private fun showOpenLocationServiceDialog() {
        val activity = mFragment.activity ?: return
        val appName = McApkInfoHelper.getAppName(activity, activity.packageName)
        // The positive button opens the system location source settings, and onResume rechecks the
        // status when the user returns.
        COUIAlertDialogBuilder(activity)
            .setTitle("开启“定位服务”")
            .setMessage(
                String.format(
                    "“%s”需要开启定位服务，以获取附近门店信息。",
                    appName
                )
            )
            .setPositiveButton(
                "设置",
                DialogInterface.OnClickListener { dialog, which ->
                    activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    dialog.dismiss()
                })
            .setNegativeButton("取消",
                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            .setCancelable(false)
            .show()
    }

    companion object {
        const val Tag = "ServiceShopObserver"
    }
}
