/*
 * Configures the feedback SDK's global settings and opens its feedback page from an activity.
 * openFeedback pushes the account token, a display id, a region code, orientation and UI mode into
 * FeedbackHelper, then opens the page, so every setting is in place when the page appears. The
 * region, the H5 callback and the upload listener are cached in this singleton and reused across
 * calls. The id and token are read fresh on each call. The H5 callback can start a login that
 * refreshes the token, and the upload listener starts a public-log upload on a worker thread.
 */
package com.platform.usercenter.vip.ui.feedback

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

/**
 * 用于反馈管理
 */
object FeedbackManager {
    val TAG = FeedbackManager::class.java.simpleName
    /**
     * Cached region; it is looked up again only while empty, so one successful lookup serves all
     * later calls.
     */
    private var mRegionMask: String? = null
    private var uploadListener: FeedbackHelper.UploadListener? = null
    private var h5Callback: H5Callback? = null

    /**
     * 获取反馈定制的国家码
     * 中国地区0
     * 印度1
     * 越南2
     * 海外3
     */
    private fun getFbAreaCode(): Int {
        if (TextUtils.isEmpty(mRegionMask)) {
            mRegionMask = McDeviceInfoUtil.getCurRegion()
        }
        // Matching ignores case, so a region of "in" gives 1; a null region or any unlisted one
        // falls through to 3.
        return when {
            "CN".equals(mRegionMask, true) -> {
                0
            }
            "IN".equals(mRegionMask, true) -> {
                1
            }
            "VN".equals(mRegionMask, true) -> {
                2
            }
            else -> {
                3
            }
        }
    }

    /**
     * 优先取账号的ssoid，其次取guid（Android Q及以上），最后取apid，都为空时返回空串
     */
    private fun getId(context: Context): String {
        val accountEntity = CommonAccountHelper.syncGetAccountEntity(context)
        // Example: with no logged-in account on Android Q or later and a non-empty guid, the guid
        // is returned; below Q the apid is used even when a guid exists.
        return (if (accountEntity == null || StringUtil.isEmpty(accountEntity.ssoid)) {
            if (Version.hasQ() && !StringUtil.isEmpty(OpenidAccess.getGuid(context))) {
                OpenidAccess.getGuid(context)
            } else {
                OpenidAccess.getApid(context)
            }
        } else {
            accountEntity.ssoid
        }) ?: ""
    }

    /**
     * 直接打开反馈页面
     * @param context 活动
     * @param id 账号信息用于在反馈中显示在账号信息的id字段
     */
    fun openFeedback(context: Activity?, id: String?) {
        // With a null activity nothing is configured and no page opens.
        if (context == null) {
            return
        }
        FeedbackHelper.getInstance(context)?.setLargeScreenOrientation(3)
        FeedbackHelper.getInstance(context)?.setCommonOrientationType(3)
        // 设置accountToken
        FeedbackHelper.setAccountToken(CommonAccountHelper.syncGetToken(context))
        //设置用于在反馈中展示的用户信息
        FeedbackHelper.setId(if (id.isNullOrEmpty()) getId(context) else id)
        // 设置启用网络，同意用户协议
        FeedbackHelper.setNetworkUserAgree(true)
        // Region code from getFbAreaCode, always one of 0 to 3.
        FeedbackHelper.setDataSavedCountry(getFbAreaCode())
        // 设置用户风格
        FeedbackHelper.setUiMode(1)
        // Created only once and kept in the singleton, so repeated opens hand the SDK the same
        // callback object.
        if (null == h5Callback) {
            // code为1时拉起登录，登录后更新accountToken
            h5Callback = H5Callback { code, msg, _ ->
                McLogUtil.i(TAG, "callback code=$code msg=$msg")
                if (code == 1) {
                    // Login runs with the application context rather than the activity passed in;
                    // the token it returns replaces the one set earlier in openFeedback.
                    CommonAccountHelper.reqLogin(McBaseApp.getContext()) { publicAccountEntity ->
                        FeedbackHelper.setAccountToken(
                            publicAccountEntity.token
                        )
                    }
                }
            }
        }
        FeedbackHelper.setH5Callback(h5Callback)
        if (uploadListener == null) {
            uploadListener = object : FeedbackHelper.UploadListener {
                override fun onUploaded(checked: Boolean) {
                    // Only a true flag starts the log upload; false does nothing.
                    if (checked) {
                        BackgroundExecutor.runOnWorkThread {
                            try {
                                // The provider is resolved by route path at runtime; a failed
                                // lookup, a failed cast or an upload error is caught and logged,
                                // so it does not escape the worker thread.
                                val logProvider = ARouter.getInstance()
                                    .build("/PublicLog/provider")
                                    .navigation() as IPublicLogProvider
                                logProvider.uploadLog()
                            } catch (e: Throwable) {
                                McLogUtil.e(TAG, e.message)
                            }
                        }
                    }
                }
            }
        }
        FeedbackHelper.setUploadListener(uploadListener)
        // Opening comes last, after all setters, so the page starts with this configuration.
        FeedbackHelper.getInstance(context)?.openFeedback(context)

    }

}
