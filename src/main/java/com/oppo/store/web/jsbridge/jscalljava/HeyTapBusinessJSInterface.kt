/*
 * Exposes store actions to web pages through the JS bridge. Each method marked @JSBridgeInterface
 * receives the page's JSON payload and the name of a JavaScript callback, and answers through
 * mHeyTapJSInterfaceManager.invokeJavaScriptCallback, where code 0 means success and 1 means
 * failure. Methods find their host through the manager's WebView context or its
 * WebBrowserFragment; some go through getContext(), which unwraps a MutableContextWrapper, and
 * others read the raw WebView context. Some results come back later from pay, scan, location,
 * risk-control, RxBus or background-thread callbacks rather than during the call. The only state
 * kept between calls is the subscription held for heytapPay.
 */
package com.oppo.store.web.jsbridge.jscalljava

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.content.pm.ActivityInfo
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils

import androidx.core.app.NotificationManagerCompat

import com.coui.appcompat.dialog.COUIAlertDialogBuilder
import com.google.gson.Gson
import com.heytap.store.base.core.http.GlobalParams
import com.heytap.store.base.core.util.DeviceInfoUtil
import com.heytap.store.base.core.util.GotoSettingsUtil
import com.heytap.store.base.core.util.GsonUtils
import com.heytap.store.base.core.util.RiskControlUtil
import com.heytap.store.base.core.util.RxBus
import com.heytap.store.base.core.util.SpUtil
import com.heytap.store.base.core.util.app.AppConfig
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper
import com.heytap.store.base.core.util.permission.PermissionDialog
import com.heytap.store.base.core.util.permission.PermissionUtil
import com.heytap.store.base.core.util.thread.AppThreadExecutor
import com.heytap.store.base.core.util.thread.MainLooper
import com.heytap.store.pay.IStorePayService
import com.heytap.store.pay.PayCallBack
import com.heytap.store.pay.PayCheckCallBack
import com.heytap.store.pay.PayCheckDataBean
import com.heytap.store.platform.barcode.ScanScheduler
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.location.base.ILocation
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R
import com.oppo.store.web.TransparentWebBrowserActivity
import com.oppo.store.web.WebBrowserFragment
import com.oppo.store.web.helper.PermissionsResultHelper
import com.oppo.store.web.util.showPermissionTipsDialog
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 添加 oppo 商城 业务相关 ，与js交互的 接口
 */
class HeyTapBusinessJSInterface(private val mHeyTapJSInterfaceManager: HeyTapJSInterfaceManager) {

    companion object {
        /**
         * Log tag taken from the class's simple name; used by postEvent.
         */
        private val TAG = HeyTapBusinessJSInterface::class.java.simpleName
    }

    /**
     * Holds the RxBus subscription made by the latest heytapPay call. It is replaced on the next
     * call, so at most one such listener stays active from this instance.
     */
    private var heytapPayDisposable: Disposable? = null

    /**
     * Returns the WebView's context, or its base context when the WebView was created with a
     * MutableContextWrapper, so that callers casting to Activity get the real host. Returns null
     * when the manager has no WebView.
     */
    private fun getContext(): Context? {
        var context = mHeyTapJSInterfaceManager.getWebView()?.context
        if (context is MutableContextWrapper) {
            context = context.baseContext
        }
        return context
    }

    /**
     * Re-broadcasts an address change from the page over RxBus, then finishes the host Activity.
     * An "addAddress" or "editAddress" action is posted under the tag "addAddress", and
     * "deleteAddress" under its own tag; any other action only closes the page. No JS callback is
     * sent. The event is posted before finish(), so subscribers get it while the Activity is still
     * open.
     */
    @JSBridgeInterface
    fun actionAfterClose(data: JSONObject, jsCallbackMethodName: String?) {
        // Reads the raw WebView context without unwrapping it; the finish() step below runs only
        // when that context is itself an Activity.
        val context = mHeyTapJSInterfaceManager.getWebView()?.context ?: return
        when (data.optString("action", "")) {
            "addAddress", "editAddress" -> {
                val addressObj = data.optJSONObject("data")
                RxBus.get().post(RxBus.Event("addAddress", addressObj))
            }
            "deleteAddress" -> {
                val addressObj = data.optJSONObject("data")
                RxBus.get().post(RxBus.Event("deleteAddress", addressObj))
            }
        }
        if (context is Activity) {
            context.finish()
        }
    }

    /**
     * Forwards a page-requested "pre-interface" lookup to the fragment and relays the answer. The
     * payload must carry a non-empty "tag". Failures found here return code 1 at once. Otherwise
     * the result comes from the fragment's callback.
     */
    @JSBridgeInterface
    fun bridgeData(jsonData: JSONObject, jsCallbackMethodName: String?) {
        LogUtils.i("bridgeData", "接口前置 h5端调用 ->$jsonData")
        // A null or non-Activity-backed context ends in the error path below. When getContext()
        // returns null, the safe-typed cast keeps it null.
        val activity = getContext() as Activity?
        if (activity == null || activity.isFinishing) {
            mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                jsCallbackMethodName,
                1,
                "acitvity is finish or not WebBrowserActivity"
            )
            return
        }
        val tag = jsonData.optString("tag")
        val mWebFragment: WebBrowserFragment? = mHeyTapJSInterfaceManager.getWebFragment()
        if (mWebFragment == null) {
            mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                jsCallbackMethodName,
                1,
                "webBrowserFragment is finish or not WebBrowserActivity"
            )
            return
        }
        if (tag.isEmpty()) {
            mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                jsCallbackMethodName,
                1,
                "tag can not to be empty"
            )
            return
        }
        // On the callback, an empty result passes the fragment's own code and message through with
        // no data. A non-empty result is parsed as a JSON object and always reported with code 0.
        // For example, code 5 with result "{}" reaches JS as code 0 and {}.
        mWebFragment.getPreInterfaceByWeb(tag) { code, message, result ->
            LogUtils.i(
                "bridgeData",
                "接口前置 返回给js端 :$jsonData 请求结果 code :$code\n message :$message"
            )
            if (result.isNullOrEmpty()) {
                mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                    jsCallbackMethodName,
                    code,
                    message,
                    null
                )
                return@getPreInterfaceByWeb
            }
            try {
                val resultObj = JSONObject(result)
                mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                    jsCallbackMethodName,
                    0,
                    message,
                    resultObj
                )
            } catch (e: JSONException) {
                // A result that is not a JSON object becomes code 1, with the parse error added to
                // the fragment's message.
                mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                    jsCallbackMethodName,
                    1,
                    "$message  turn to json error :$e"
                )
                e.printStackTrace()

            }
        }
    }

    /**
     * Replies with the clipboard text under "text". The payload is required to be non-null but is
     * not read.
     */
    @JSBridgeInterface
    fun clipboard(data: JSONObject?, jsCallbackMethodName: String?) {
        if (data == null) {
            return
        }
        val context = mHeyTapJSInterfaceManager.getWebView()?.context ?: return
        // The clipboard is read on the calling thread. Only the reply is posted to the main
        // thread.
        val content = DeviceInfoUtil.getClipboardContent(context)
        MainLooper.runOnUiThread {
            try {
                val result = JSONObject()
                result.put("text", content)
                mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                    jsCallbackMethodName,
                    0,
                    "",
                    result
                )
            } catch (e: JSONException) {
                mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                    jsCallbackMethodName,
                    1,
                    e.message
                )
            }
        }
    }

    /**
     * Asks RiskControlUtil for a device token on the main thread and returns it under "fp". On
     * failure, the code and message from RiskControlUtil go to JS unchanged.
     */
    @JSBridgeInterface
    fun deviceFingerprint(data: JSONObject?, jsCallbackMethodName: String?) {
        if (data == null) {
            return
        }
        val context = mHeyTapJSInterfaceManager.getWebView()?.context ?: return
        MainLooper.runOnUiThread {
            RiskControlUtil.getToken(context, object :RiskControlUtil.IRiskResultCallback{
                override fun onFail(code: Int, message: String) {
                    mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                        jsCallbackMethodName,
                        code,
                        message)
                }

                override fun onSuccess(token: String) {
                    try {
                        val result = JSONObject()
                        result.put("fp", token)
                        mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                            jsCallbackMethodName,
                            0,
                            "",
                            result
                        )
                    } catch (e: JSONException) {
                        mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                            jsCallbackMethodName,
                            1,
                            e.message
                        )
                    }
                }
            })
        }
    }

    /**
     * Reports whether the app may post notifications. "enable" is 1 when notifications are on and
     * 0 when they are off, always with code 0. A missing context or any thrown exception gives
     * code 1.
     */
    @JSBridgeInterface
    fun enablePush(data: JSONObject, jsCallbackMethodName: String?) {
        LogUtils.i("enablePush invoke data is $data")
        try {
            val context = getContext()
            if (context != null) {
                val result = JSONObject()
                val notificationCompat: NotificationManagerCompat =
                    NotificationManagerCompat.from(context)
                if (notificationCompat.areNotificationsEnabled()) {
                    result.put("enable", 1)
                } else {
                    result.put("enable", 0)
                }
                mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                    jsCallbackMethodName,
                    0,
                    "",
                    result
                )
            } else {
                mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                    jsCallbackMethodName,
                    1,
                    ""
                )
            }
        } catch (e: Exception) {
            mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                jsCallbackMethodName,
                1,
                e.message
            )
        }

    }

    /**
     * Starts a location request after the permission and GPS checks. It goes ahead only when
     * PermissionDialog.reCheckLocationPermission returns true for this Activity. Location results
     * reach JS through JsLocationListener. When no ILocation service is registered, or the GPS
     * provider is off, no JS callback is sent from here.
     */
    @JSBridgeInterface
    fun getLocation(data: JSONObject?, jsCallbackMethodName: String?) {
        // Uses the raw WebView context. A non-Activity context, including a MutableContextWrapper,
        // makes the call return silently.
        val activity = mHeyTapJSInterfaceManager.getWebView()?.context as? Activity ?: return
        if (PermissionDialog.reCheckLocationPermission(activity, PermissionsResultHelper.LOCATION_REQUEST_CODE)) {
            // When the app config asks for permission tips, an explanation dialog is shown first.
            // The location flow then runs only after the user confirms it, and cancelling does
            // nothing.
            if (AppConfig.getInstance().isNeedShowPermissionTips) {
                val title = activity.getString(R.string.before_permission_ask_tips)
                val content = activity.getString(R.string.before_common_sdk_permission_location, GlobalParams.getAppName())
                val sureText = activity.getString(R.string.pf_core_sure)
                showPermissionTipsDialog(activity, title, content, sureText, {
                    // Records in the background that the SDK permission tips have been shown.
                    SpUtil.putBooleanOnBackground("key_sdk_permission_show", true)
                    val mLocationManager = activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE)
                    // Checks the "gps" provider specifically. Network-only location counts as
                    // disabled here.
                    if ((mLocationManager as LocationManager).isProviderEnabled("gps")) {
                        val mILocation = HTAliasRouter.getInstance().getService(ILocation::class.java)
                        if (mILocation != null) {
                            // The service is initialised with the application context before
                            // startLocation. The listener is given the callback name so it can
                            // answer the page.
                            mILocation.init(ContextGetterUtils.getApp())
                            mILocation.startLocation(JsLocationListener(jsCallbackMethodName, mHeyTapJSInterfaceManager))
                        }
                    } else {
                        // When GPS is off, offers a jump to the system location settings instead
                        // of locating.
                        COUIAlertDialogBuilder(activity).setTitle("此服务需要开启定位服务，请前往设置")
                            .setPositiveButton("开启设置") { dialog, which ->
                                activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                                dialog.dismiss()
                            }
                            .setNegativeButton("禁止") { dialog, which -> dialog.dismiss() }
                            .setOnKeyListener { dialog, keyCode, event -> true }
                            .create()
                            .show()
                    }
                }, activity.getString(R.string.permission_dialog_cancel), {

                }, false)
            } else {
                // Same GPS check, location start and settings prompt as in the confirm branch, run
                // at once when no tips dialog is needed.
                val mLocationManager = activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE)
                if ((mLocationManager as LocationManager).isProviderEnabled("gps")) {
                    val mILocation = HTAliasRouter.getInstance().getService(ILocation::class.java)
                    if (mILocation != null) {
                        mILocation.init(ContextGetterUtils.getApp())
                        mILocation.startLocation(JsLocationListener(jsCallbackMethodName, mHeyTapJSInterfaceManager))
                    }
                } else {
                    COUIAlertDialogBuilder(activity).setTitle("此服务需要开启定位服务，请前往设置")
                        .setPositiveButton("开启设置") { dialog, which ->
                            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                            dialog.dismiss()
                        }
                        .setNegativeButton("禁止") { dialog, which -> dialog.dismiss() }
                        .setOnKeyListener { dialog, keyCode, event -> true }
                        .create()
                        .show()
                }
            }
        }
    }

    /**
     * Returns the location permission state. "status" is 0 when PermissionUtil reports it granted
     * and 1 otherwise, while the callback code stays 0. Code 1 is sent only if building the JSON
     * fails.
     */
    @JSBridgeInterface
    fun getLocationStatus(data: JSONObject?, jsCallbackMethodName: String?) {
        try {
            val status = PermissionUtil.checkLocationPermission()
            val result = JSONObject()
            result.put("status", if (status) 0 else 1)
            mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                jsCallbackMethodName,
                0,
                "",
                result
            )
        } catch (e: JSONException) {
            mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                jsCallbackMethodName,
                1,
                e.message
            )
        }
    }

    /**
     * Starts a payment through IStorePayService and maps its outcome into "status". PAY_SUCCESS
     * becomes "SUCCESS", PAY_CANCEL becomes "PROC", and every other result becomes "FAIL". A
     * non-empty "link" from the result map is copied through. The callback code is always 0, so JS
     * has to read "status" to learn the outcome.
     */
    @JSBridgeInterface
    fun goPay(data: JSONObject, jsCallbackMethodName: String?) {
        val context = mHeyTapJSInterfaceManager.getWebView()?.context
        // Returns without a callback when the raw WebView context is not an Activity, or when no
        // pay service is registered.
        if (context !is Activity) {
            return
        }
        val mPayService = HTAliasRouter.getInstance()
            .getService(IStorePayService::class.java)
        if (mPayService != null) {
            val paymentType: String = data.optString("paymentType")
            val serial: String = data.optString("serial")
            val payMsg: String = data.optString("resultData")
            val qiShu: String = data.optString("qiShu")
            // Missing fields default as follows: "fqType" to 2, "isFree" to 0, and the string
            // fields to empty strings.
            val fqType: Int = data.optInt("fqType", 2)
            val isFree: Int = data.optInt("isFree", 0)
            val array: JSONArray? = data.optJSONArray("recommendation")
            val recommendation: MutableList<String> = mutableListOf()
            try {
                // When "recommendation" is missing, the null assertion throws and the catch below
                // leaves the list empty. A bad element stops copying at that point, and the items
                // read before it are kept.
                val arraySize = array!!.length()
                for (i in 0 until arraySize) {
                    val serialItem: String = array.getString(i)
                    recommendation.add(serialItem)
                }
            } catch (e: java.lang.Exception) {
            }
            mPayService.toPay(
                getContext() as Activity, serial, paymentType, payMsg, qiShu, fqType, isFree, recommendation,
                object : PayCallBack {
                    override fun callBack(result: Int, map: Map<String, String>) {
                        var resultJson: JSONObject? = null
                        try {
                            // If a put throws, the partly filled object is still sent.
                            resultJson = JSONObject()
                            when {
                                result == PayCallBack.PAY_SUCCESS -> resultJson.put("status", "SUCCESS")
                                result == PayCallBack.PAY_CANCEL -> resultJson.put("status", "PROC")
                                else -> resultJson.put("status", "FAIL")
                            }
                            if (!TextUtils.isEmpty(map["link"]))
                                resultJson.put("link", map["link"])
                        } catch (e2: Exception) {
                        }
                        mHeyTapJSInterfaceManager.invokeJavaScriptCallback(jsCallbackMethodName, 0, "", resultJson)
                    }
                }
            )
        }
    }

    /**
     * Opens the pay web flow for "url" and "form" through the pay service. Without the service, it
     * navigates to "url" as a deeplink on the main thread, and "form" is not used. It then waits
     * on RxBus for a "heytapResponse" event. Each such event answers JS with code 0 and an empty
     * object, because the subscription is not disposed after the first one.
     */
    @JSBridgeInterface
    fun heytapPay(data: JSONObject?, jsCallbackMethodName: String?) {
        if (data == null) {
            return
        }
        val url = data.optString("url")
        val form = data.optString("form")
        val mPayService = HTAliasRouter.getInstance()
            .getService(IStorePayService::class.java)
        val context = mHeyTapJSInterfaceManager.getWebView()?.context ?: return
        if (mPayService != null) {
            mPayService.startHeytapPayWeb(context as Activity, url, form)
        } else {
            MainLooper.runOnUiThread {
                DeeplinkHelper.navigation(context as Activity, url)
            }
        }
        // Drops the previous call's listener, so an earlier page callback stops receiving answers
        // once a new pay flow starts.
        heytapPayDisposable?.dispose()
        heytapPayDisposable = RxBus.get().register(RxBus.Event::class.java)
            .subscribe { event ->
                if(event?.tag == "heytapResponse"){
                    mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                        jsCallbackMethodName, 0, "", JSONObject())
                }
            }


    }

    /**
     * Launches a named Activity of another installed app. A non-empty "packageName" is required. A
     * missing app gives "未安装应用", an unresolvable component gives "页面找不到", and any other exception
     * gives "参数解析异常", all with code 1. A successful start returns code 0 with no data.
     */
    @JSBridgeInterface
    fun jumpToSpecifyApp(data: JSONObject, jsCallbackMethodName: String?) {
        try {
            val packageName = data.optString("packageName")
            val activityPath = data.optString("activityPath")
            if (packageName == null || packageName.isEmpty()) {
                mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                    jsCallbackMethodName, 1, "参数解析异常"
                )
                return
            }
            val hasInstalled = DeviceInfoUtil.hasInstalledApk(getContext() as Activity?, packageName)
            if (hasInstalled) {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.setPackage(packageName)
                // The explicit component set here overrides the package and launcher category for
                // resolving the target. "activityPath" must name the full Activity class within
                // that package.
                intent.component = ComponentName(packageName, activityPath)
                (getContext() as Activity).startActivity(intent)
                mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                    jsCallbackMethodName, 0, "跳转成功", null
                )
            } else {
                mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                    jsCallbackMethodName, 1, "未安装应用"
                )
            }

        } catch (e: ActivityNotFoundException) {
            mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                jsCallbackMethodName, 1, "页面找不到"
            )
        } catch (e: Exception) {
            mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                jsCallbackMethodName, 1, "参数解析异常"
            )
        }

    }

    /**
     * Hides the container only when the unwrapped host is a TransparentWebBrowserActivity; in any
     * other host it does nothing. No JS callback is sent.
     */
    @JSBridgeInterface
    fun onHide(data: JSONObject?, jsCallbackMethodName: String?) {
        val context = getContext()
        val activity = if (context is TransparentWebBrowserActivity) context else null
        activity?.hideContainer()
    }

    /**
     * Opens "url" with an ACTION_VIEW intent from the unwrapped host context. An empty URL, a
     * missing context or a failed start is dropped after printing the stack trace. No JS callback
     * is sent.
     */
    @JSBridgeInterface
    fun openBrowser(data: JSONObject?, jsCallbackMethodName: String?) {
        if (data == null) {
            return
        }

        try {
            val url = data.optString("url")
            if (TextUtils.isEmpty(url)) {
                return
            }
            val context = getContext()
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            context!!.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the system settings through GotoSettingsUtil with the application context, then sets
     * the fragment's isGotoSetting flag to true when a fragment exists. The payload is ignored,
     * and no callback is sent.
     */
    @JSBridgeInterface
    fun openNotification(data: JSONObject, jsCallbackMethodName: String?) {

        GotoSettingsUtil.goToSettings(ContextGetterUtils.getApp())
        val webBrowserFragment: WebBrowserFragment? = mHeyTapJSInterfaceManager.getWebFragment()
        if (webBrowserFragment != null) {
            webBrowserFragment.isGotoSetting(true)
        }
    }

    /**
     * Re-broadcasts the page's data on RxBus under the tag "PostEvent". The JSON holds the current
     * WebBrowserFragment object under "WebBrowserFragment" and the payload under "data". When no
     * fragment exists, that key is left out, since JSONObject.put with a null value removes the
     * key.
     */
    @JSBridgeInterface
    fun postEvent(data: JSONObject?, jsCallbackMethodName: String?) {
        if (data == null) return
        LogUtils.d(TAG, "data = $data")
        val webFragment: WebBrowserFragment? = mHeyTapJSInterfaceManager.getWebFragment()
        val resultJson = JSONObject()
        try {
            resultJson.put("WebBrowserFragment", webFragment)
            resultJson.put("data", data)
        } catch (e: JSONException) {
            LogUtils.e(TAG, "JSBridgeInterface-marketingPopupAction " + e.message)
        }
        RxBus.get().post(RxBus.Event("PostEvent", resultJson))
    }

    /**
     * Opens the barcode scanner and returns the scanned text under "code", with an empty string
     * when nothing was read. The callback is set on the shared ScanScheduler instance before
     * scanBarCode is called, so it is in place when a result arrives.
     */
    @JSBridgeInterface
    fun scanCode(data: JSONObject?, jsCallbackMethodName: String?) {
        val context = mHeyTapJSInterfaceManager.getWebView()?.context
        if (context !is Activity) {
            return
        }
        if (data != null) {
            val scanScheduler = ScanScheduler.getInstance()
            scanScheduler.setScanCallback { code ->
                try {
                    val result = JSONObject()
                    if (TextUtils.isEmpty(code)) {
                        result.put("code", "")
                    } else {
                        result.put("code", code)
                    }
                    mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                        jsCallbackMethodName, 0, "", result
                    )
                    // Clears the shared callback after a successful reply, so a later scan does
                    // not answer this page again. On the exception path it is left set.
                    scanScheduler.setScanCallback(null)
                } catch (e: Exception) {
                    mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                        jsCallbackMethodName, 1, e.message
                    )
                    e.printStackTrace()
                }
            }
            scanScheduler.scanBarCode(context)
        }
    }

    /**
     * Locks the raw-context Activity to landscape when "isLandScape" is true. It locks to portrait
     * when the flag is false or missing. No JS callback is sent.
     */
    @JSBridgeInterface
    fun setFullScreenOrientationModel(data: JSONObject, jsCallbackMethodName: String?) {
        val context = mHeyTapJSInterfaceManager.getWebView()?.context
        if (context !is Activity) {
            return
        }
        if (data.optBoolean("isLandScape", false)) {
            context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }


    /**
     * Asks the fragment to show a loading dialog built from the payload. "countdown" defaults to
     * 0. "isCancelable" is true only when the key is absent; when it is present, its value is
     * used. The callback name is handed to the fragment, and nothing is sent from here.
     */
    @JSBridgeInterface
    fun showLoadingDialog(jsonData: JSONObject?, jsCallbackMethodName: String?) {
        if (jsonData != null) {
            val content = jsonData.optString("content")
            val prefix = jsonData.optString("prefix")
            val suffix = jsonData.optString("suffix")
            val countdown = jsonData.optInt("countdown")
            val isCancelable =
                if (jsonData.has("isCancelable")) jsonData.optBoolean("isCancelable") else true
            val mWebFragment: WebBrowserFragment? = mHeyTapJSInterfaceManager.getWebFragment()
            if (mWebFragment != null) {
                mWebFragment.showLoadingDialog(
                    content,
                    prefix,
                    suffix,
                    countdown,
                    isCancelable,
                    jsCallbackMethodName
                )
            }
        }

    }

    /**
     * Tells the page whether the manager knows a bridge method named by "bridge". For example,
     * {"bridge":"scanCode"} returns {"bridge":"scanCode","status":true} when the name is
     * registered. A missing name is checked as an empty string.
     */
    @JSBridgeInterface
    fun supportedBridge(data: JSONObject, jsCallbackMethodName: String?) {
        try {
            val bridgeName = data.optString("bridge")
            val result = JSONObject()
            val isHaveBridgeMethod = mHeyTapJSInterfaceManager.isHaveBridgeMethod(bridgeName)
            try {
                result.put("bridge", bridgeName)
                result.put("status", isHaveBridgeMethod)
            } catch (e: java.lang.Exception) { }

            mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                jsCallbackMethodName, 0, "", result
            )
        } catch (e: Exception) {
            mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                jsCallbackMethodName, 1, ""
            )
        }
    }

    /**
     * Asks the pay service which of the given "payArray" entries are supported. Each entry's
     * "paymentType" and "paymentChannel" are copied into a PayCheckDataBean. The checked list is
     * returned as JSON under "payArray". A missing service, a missing context, null data or a
     * missing "payArray" gives code 1.
     */
    @JSBridgeInterface
    fun supportedPayment(data: JSONObject?, jsCallbackMethodName: String?) {
        val context = mHeyTapJSInterfaceManager.getWebView()?.context
        if (context !is Activity) {
            return
        }
        val mPayService = HTAliasRouter.getInstance()
            .getService(IStorePayService::class.java)
        if (mPayService != null && getContext() != null && data != null) {
            try {
                val payArray = data.optJSONArray("payArray")
                val checkDataList: MutableList<PayCheckDataBean> = ArrayList()
                // When "payArray" is absent, the null assertion throws here, and the outer catch
                // answers with code 1.
                for (i in 0 until payArray!!.length()) {
                    val jsonObject = payArray.getJSONObject(i)
                    val payType = jsonObject.optString("paymentType")
                    val payChannel = jsonObject.optString("paymentChannel")
                    val payCheckBean = PayCheckDataBean()
                    payCheckBean.paymentType = payType
                    payCheckBean.paymentChannel = payChannel
                    checkDataList.add(payCheckBean)
                }
                mPayService.checkPayMethodIsSupport(
                    context as Activity,
                    checkDataList,
                    object : PayCheckCallBack {
                        override fun callBack(checkList: List<PayCheckDataBean>?) {
                            // If checkList is null, Gson writes "null", the JSONArray constructor
                            // throws, and JS receives an empty object with code 0.
                            var result: JSONObject? = null
                            try {
                                result = JSONObject()
                                result.put("payArray", JSONArray(Gson().toJson(checkList)))
                            } catch (e: Exception) {
                            }
                            mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                                jsCallbackMethodName, 0, "", result
                            )
                        }
                    }
                )
            } catch (e: Exception) {
                mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                    jsCallbackMethodName, 1, ""
                )
            }
        } else {
            mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                jsCallbackMethodName, 1, ""
            )
        }
    }

    /**
     * Builds risk-control signature headers for a request the page describes, on a background
     * task, and returns them as a JSON object. "url" is required. "header" is a JSON map whose
     * values are turned into strings. "type" is upper-cased into the HTTP method. An empty signing
     * result gives code 1.
     */
    @JSBridgeInterface
    fun buildSignHeaders(data: JSONObject?, jsCallbackMethodName: String?) {
        AppThreadExecutor.getInstance().executeNormalTask {
            if (data == null) {
                // h5的data无数据，无法获取签名头
                mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                    jsCallbackMethodName, 1, "h5 data is empty")
                return@executeNormalTask
            }

            var url = data.optString("url")
            if (TextUtils.isEmpty(url)) {
                // h5 未传url
                mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                    jsCallbackMethodName, 1, "url is empty")
                return@executeNormalTask
            }
            val headerStr = data.optString("header")
            val header = mutableMapOf<String, String>()
            // Parses the header JSON into a map of the same class as header. An unparsable or
            // empty string falls back to an empty map.
            val headerMap = GsonUtils.jsonToObject(
                headerStr, header::class.java
            ) ?: mutableMapOf()
            for (key in headerMap.keys) {
                header[key] = headerMap[key].toString()
            }

            // get请求后面有参数的，只需要把它放在到url后面
            var body = data.optString("body")
            // A non-JSON body is treated as a query string and moved onto the URL, so it is signed
            // as part of the URL with an empty body. For example, url "/api/list" with body
            // "p=1&s=2" becomes "/api/list?p=1&s=2". If the URL already has "?", the body is
            // joined with "&" instead. A JSON body is left as it is and signed as the body.
            if (body.isNotEmpty() && !GsonUtils.isJSONValid(body)) {
                url = if (url.contains("?")) {
                    "$url&$body"
                } else {
                    "$url?$body"
                }
                body = ""
            }

            val method = data.optString("type").uppercase(Locale.getDefault())
            val result: MutableMap<String, String>? = RiskControlUtil.getCommonSignHeaders(
                ContextGetterUtils.getApp(), method, body, url, header)
            if (result.isNullOrEmpty()) {
                // 签名头获取失败
                mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                    jsCallbackMethodName, 1, "get sign header is empty")
                return@executeNormalTask
            }
            mHeyTapJSInterfaceManager.invokeJavaScriptCallback(
                jsCallbackMethodName, 0, "", JSONObject(result)
            )
        }
    }

    /**
     * Asks the current fragment to hide its loading dialog. It does nothing when there is no
     * fragment, and it sends no JS callback.
     */
    @JSBridgeInterface
    fun hideLoadingDialog(data: JSONObject?, jsCallbackMethodName: String?) {
        val mWebBrowserFragment: WebBrowserFragment? = mHeyTapJSInterfaceManager.getWebFragment()
        if (mWebBrowserFragment != null) {
            mWebBrowserFragment.hideLoadingDialog()
        }
    }

    @JSBridgeInterface
    fun sobotService(jsonData: JSONObject?, jsCallbackMethodName: String?) {
    }

}
