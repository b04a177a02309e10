/*
 * Configures the feedback SDK and opens its feedback page for an activity. openFeedback sets
 * orientation, account token, user id, data region and UI mode, then installs an H5 callback and
 * an upload listener. Both are created on the first call and kept in this object, so later calls
 * hand the same instances to the SDK. The user id comes from the caller or, when that is empty,
 * from the account ssoid, the GUID, or the APID, in that order. The region is read from device
 * info and kept in mRegionMask, and it is read again only while still empty.
 */
package com.heytap.usercenter.feedback

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.customer.feedback.sdk.FeedbackHelper
import com.customer.feedback.sdk.util.H5Callback
import com.plateform.usercenter.api.provider.IPublicLogProvider
import com.platform.usercenter.mcnetwork.safe.access.OpenidAccess
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.datastructure.StringUtil
import com.platform.usercenter.mctools.device.McDeviceInfoUtil
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.mctools.os.Version
import com.platform.usercenter.mctools.thread.BackgroundExecutor
import com.platform.usercenter.util.CommonAccountHelper
import com.alibaba.android.arouter.launcher.ARouter

object FeedbackManager {
    private val TAG: String = FeedbackManager::class.java.simpleName

    private var uploadListener: FeedbackHelper.UploadListener? = null
    private var h5Callback: H5Callback? = null

    /**
     * Cached device region; getFbAreaCode fills it lazily.
     */
    private var mRegionMask: String? = null

    /**
     * 获取反馈地区码
     */
    private fun getFbAreaCode(): Int {
        var code: Int
        if (TextUtils.isEmpty(mRegionMask)) {
            mRegionMask = McDeviceInfoUtil.getCurRegion()
        }
        // Case is ignored, so "in" gives 1, "vn" gives 2, and a region such as "US" or a null
        // region gives 3.
        code = if ("CN".equals(mRegionMask, ignoreCase = true)) {
            0
        } else if ("IN".equals(mRegionMask, ignoreCase = true)) {
            1
        } else if ("VN".equals(mRegionMask, ignoreCase = true)) {
            2
        } else {
            3
        }
        return code
    }

    private fun getId(context: Context): String {
        var id: String? = ""
        val entity = CommonAccountHelper.syncGetAccountEntity(context)
        if (entity != null && !StringUtil.isEmpty(entity.ssoid)) {
            id = entity.ssoid
        } else if (Version.hasQ() && !StringUtil.isEmpty(
                OpenidAccess.getGuid(
                    context
                )
            )
        ) {
            // The GUID is used only on Android Q or later and only when non-empty; otherwise it
            // falls through to the APID.
            id = OpenidAccess.getGuid(context)
        } else {
            id = OpenidAccess.getApid(context)
        }
        // A null APID becomes an empty string.
        return id.orEmpty()
    }

    fun openFeedback(activity: Activity?, id: String?) {
        // With a null activity nothing is configured or opened.
        activity?.let { it ->
            FeedbackHelper.getInstance(activity)?.setLargeScreenOrientation(3)
            FeedbackHelper.getInstance(activity)?.setCommonOrientationType(3)
            FeedbackHelper.setAccountToken(CommonAccountHelper.userToken)
            // A null or empty id from the caller is replaced with the derived account or device
            // id.
            val userId = if (id.isNullOrEmpty()) {
                getId(it)
            } else {
                id
            }
            FeedbackHelper.setId(userId)
            FeedbackHelper.setNetworkUserAgree(true)
            FeedbackHelper.setDataSavedCountry(getFbAreaCode())
            FeedbackHelper.setUiMode(1)
            if (h5Callback == null) {
                // On code 1 the user is asked to log in again, and the new token is pushed to the
                // SDK when login returns.
                h5Callback = H5Callback { code, msg, _ ->
                    McLogUtil.i(TAG, "callback code=$code msg=$msg")
                    // 码为1时重新登录并刷新token
                    if (code == 1) {
                        CommonAccountHelper.reqLogin(
                            McBaseApp.getContext()
                        ) { entity ->
                            FeedbackHelper.setAccountToken(entity.token)
                        }
                    }
                }
            }
            FeedbackHelper.setH5Callback(h5Callback)
            if (uploadListener == null) {
                uploadListener = object : FeedbackHelper.UploadListener {
                    override fun onUploaded(isSuccess: Boolean) {
                        if (isSuccess) {
                            // The log upload runs only after a successful feedback upload, on a
                            // worker thread; lookup, cast or upload failures are caught and
                            // logged.
                            BackgroundExecutor.runOnWorkThread {
                                try {
                                    val provider = ARouter.getInstance()
                                        .build("/PublicLog/provider").navigation() as IPublicLogProvider
                                    provider.uploadLog()
                                } catch (throwable: Throwable) {
                                    McLogUtil.e(
                                        TAG,
                                        throwable.message
                                    )
                                }
                            }
                        }
                    }
                }
            }
            FeedbackHelper.setUploadListener(uploadListener)
            // The SDK is fully configured before the page opens, so it starts with the current
            // token, id and callbacks.
            FeedbackHelper.getInstance(activity)?.openFeedback(activity)
        }
    }
}
