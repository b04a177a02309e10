/*
 * Turns share requests from web pages into share actions and analytics events. handleJsApi reads
 * the JS API arguments and filters the requested platforms against type. It then tags the
 * mini-program URL with utm parameters and either opens the share dialog or shares straight to one
 * platform on the resumed Activity. shareDialog and clickItemReport send sensor events carrying
 * the page URL and title. getReportMinUrl is a string-based form of the utm tagging for links
 * shaped as prefix=url.
 */
package com.platform.usercenter.webview.util

import android.net.Uri

import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.platform.share.ShareModel
import com.heytap.store.platform.share.Util
import com.heytap.store.platform.share.bean.ShareBean
import com.heytap.store.platform.share.bean.SharePlatform
import com.heytap.store.platform.share.bean.SharePlatformInfoBean
import com.heytap.store.platform.share.utils.OStoreShareManager
import com.heytap.webpro.jsapi.BaseJsApiExecutor
import com.heytap.webpro.jsapi.IJsApiCallback
import com.heytap.webpro.jsapi.IJsApiFragment
import com.heytap.webpro.jsapi.JsApiObject
import com.platform.usercenter.BaseApp
import com.platform.usercenter.shop.common.util.MemberConstant
import com.platform.usercenter.shop.common.util.UcSensorConstant
import com.platform.usercenter.util.ActivityManager
import com.platform.usercenter.webview.ui.UcVipWebExtFragment

import java.net.URLEncoder

object ShareUtils {
    /**
     * Platform values, as strings, that may be shared to directly or kept in customShow; any other
     * platform goes through the dialog.
     */
    val type: Set<String> = setOf(
        SharePlatform.WX.value.toString(),
        SharePlatform.WX_FIREND.value.toString(),
        SharePlatform.COPYLINK.value.toString()
    )

    /**
     * Read from app meta-data when the object is first used; handleJsApi uses it as the default
     * when the page passes no wxProgramName.
     */
    val wxProgramName: String =
        Util.getAppMetaInfo(BaseApp.mContext, "member_wx_program_name").toString()

    /**
     * 为小程序增加上报数据
     */
    fun addReportDataForMiniProgramUrl(miniProgramUrl: String): String {
        try {
            val miniUri = Uri.parse(miniProgramUrl)
            val h5Url = miniUri.getQueryParameter("url")
            if (h5Url != null) {
                val uri = processUtmSource(Uri.parse(h5Url))
                val builder = miniUri.buildUpon().clearQuery()
                miniUri.queryParameterNames?.forEach { key ->
                    if (key != "url" && key != "utm_source") {
                        builder.appendQueryParameter(key, miniUri.getQueryParameter(key) ?: "")
                    }
                }
                builder.appendQueryParameter("url", uri)
                return builder.build().toString()
            } else {
                // Without an inner url, the outer link itself is tagged.
                return processUtmSource(miniUri)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return miniProgramUrl
    }

    /**
     * Rebuilds the query without utm_source and then appends the tracking parameters, so they
     * always end the query and the old source survives only as utm_medium.
     */
    private fun processUtmSource(uri: Uri): String {
        val utm_source = uri.getQueryParameter("utm_source") ?: ""
        val builder = uri.buildUpon().clearQuery()
        uri.queryParameterNames?.forEach { key ->
            if (key != "utm_source") {
                builder.appendQueryParameter(key, uri.getQueryParameter(key) ?: "")
            }
        }
        addUtmParameters(builder, utm_source)
        return builder.build().toString()
    }

    private fun addUtmParameters(builder: Uri.Builder, utm_source: String) {
        builder.appendQueryParameter(
            "utm_source",
            "share_${MemberConstant.appSourceType}_${MemberConstant.appChannel}"
        )
        // An empty or missing old source adds no utm_medium.
        if (utm_source.isNotEmpty()) {
            builder.appendQueryParameter("utm_medium", utm_source)
        }
        builder.appendQueryParameter("utm_term", StatisticsUtil.getDistinctId())
    }

    fun getReportMinUrl(miniProgramUrl: String): String {
        try {
            val miniUri = Uri.decode(miniProgramUrl.split("=")[0])
            val h5Url = Uri.decode(miniProgramUrl.split("=").last())
            val baseUrl = h5Url
            val uri = Uri.parse(baseUrl)
            val utm_source = uri.getQueryParameter("utm_source") ?: ""
            // An existing source is replaced by matching its exact key=value text; otherwise a new
            // one is appended.
            val sanitizedUrl1 = if (baseUrl.contains("utm_source")) {
                baseUrl.replace(
                    "utm_source=$utm_source",
                    "utm_source=share_${MemberConstant.appSourceType}_${MemberConstant.appChannel}"
                )
            } else {
                appendParams(
                    baseUrl, "utm_source",
                    "share_${MemberConstant.appSourceType}_${MemberConstant.appChannel}"
                )
            }
            val sanitizedUrl2 = if (utm_source.isNotEmpty()) {
                appendParams(sanitizedUrl1, "utm_medium", utm_source)
            } else {
                sanitizedUrl1
            }
            val sanitizedUrl3 = appendParams(sanitizedUrl2, "utm_campaign", "jimu")
            val sanitizedUrl4 = appendParams(
                sanitizedUrl3,
                "utm_term",
                StatisticsUtil.getDistinctId()
            )
            return "$miniUri=${URLEncoder.encode(sanitizedUrl4, "UTF-8")}"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return miniProgramUrl
    }

    /**
     * Plain string concatenation: the value is not encoded, and the separator depends only on
     * whether a ? already appears anywhere in the URL.
     */
    private fun appendParams(baseUrl: String, key: String, value: String): String {
        return if (baseUrl.contains("?")) {
            "$baseUrl&$key=$value"
        } else {
            "$baseUrl?$key=$value"
        }
    }

    fun handleJsApi(
        fragment: IJsApiFragment?, apiArguments: JsApiObject?, callback: IJsApiCallback?,
        executor: BaseJsApiExecutor
    ) {
        // Without arguments nothing is shared and the callback is never invoked.
        apiArguments ?: return

        val title = apiArguments.getString("title")
        val linkUrl = apiArguments.getString("url")
        val picPath = apiArguments.getString("picPath")
        val describe = apiArguments.getString("describe")
        var platform = apiArguments.getInt("platform", ShareModel.TAG_SHOW_DIALOG)
        val miniProgram = apiArguments.getBoolean("isMiniProgram", false)
        val miniProgramUrl = apiArguments.getString("miniProgramUrl", "")
        val customShow = apiArguments.getString("customShow")
        val share_type = apiArguments.getString("shareType")
        val page_title = apiArguments.getString("page_title")
        val share_position = apiArguments.getString("share_position")
        val plainText = apiArguments.getString("plainText")
        val wx_program_name = apiArguments.getString("wxProgramName", wxProgramName)
        val rebate = apiArguments.getString("rebate")
        // Entries are trimmed and those not in type are dropped, with order kept; if none remain
        // the result is an empty string.
        val customShowCleanString =
            customShow.split(",").map { it.trim() }.filter { it in type }
                .joinToString(",")
        // Any platform outside that set, except the mini program, falls back to the share dialog.
        val clearPlatform = if (type.contains(platform.toString()) || platform == ShareModel.TAG_MINI_PROGRAMS) {
            platform
        } else {
            ShareModel.TAG_SHOW_DIALOG
        }

        val shareBean = ShareBean().apply {
            setTitle(title)
            setDesc(describe)
            setUrl(linkUrl)
            setImageUrl(picPath)
            setMiniProgram(miniProgram)
            // The stored mini-program URL already carries the utm tags added by
            // addReportDataForMiniProgramUrl.
            setMiniProgramUrlWithNoSensor(
                ShareUtils.addReportDataForMiniProgramUrl(miniProgramUrl)
            )
            setCustomShow(customShowCleanString)
            setPlatform(clearPlatform)
            setPage_title(page_title)
            setShare_position(share_position)
            setPlainText(plainText)
            setNeedClickReport(false)
            setSharePlatformInfoBean(
                SharePlatformInfoBean(wxProgramName = wx_program_name)
            )
        }

        var shareUrl = ""
        var pageTitle = ""
        // Only this fragment type supplies the page URL and title for analytics; for any other
        // fragment both reports send empty strings.
        if (fragment is UcVipWebExtFragment) {
            shareUrl = fragment.url
            pageTitle = fragment.titleText
        }
        when (clearPlatform) {
            ShareModel.TAG_SHOW_DIALOG -> {
                shareDialog(shareBean, shareUrl, pageTitle, callback, executor)
            }
            9 -> {
                // 互动分享不在此处理
            }
            else -> {
                share(shareBean, clearPlatform, shareUrl, pageTitle, callback, executor)
            }
        }
    }

    private fun share(
        shareBean: ShareBean,
        platform: Int,
        shareUrl: String,
        pageTitle: String,
        callback: IJsApiCallback?,
        executor: BaseJsApiExecutor?
    ) {
        // A platform value with no matching SharePlatform falls back to SharePlatform.DEFAULT, and
        // the share runs on whichever Activity is currently resumed.
        OStoreShareManager.sharePlatform(
            ActivityManager.getResumeActivity(), Util.getSharePlatform(platform)
                ?: SharePlatform.DEFAULT, shareBean,
            ShareCallback(executor, callback, shareUrl, pageTitle)
        )
    }

    fun shareDialog(
        shareBean: ShareBean,
        shareUrl: String,
        pageTitle: String,
        callback: IJsApiCallback?,
        executor: BaseJsApiExecutor?
    ) {
        // The dialog-view event is reported before the dialog opens, always with the same fixed
        // share type.
        val mSensorsBean = SensorsBean()
        mSensorsBean.setValue("dataReportChannel", true)
        mSensorsBean.setReportEvent(UcSensorConstant.shareFloatLayerView_EVET)
        mSensorsBean.setValue(UcSensorConstant.share_url, shareUrl)
        mSensorsBean.setValue(UcSensorConstant.page_title, pageTitle)
        mSensorsBean.setValue(UcSensorConstant.share_type, "标准")
        StatisticsUtil.sensorsStatistics(UcSensorConstant.shareFloatLayerView_EVET, mSensorsBean)

        OStoreShareManager.shareDialog(
            ActivityManager.getResumeActivity(),
            shareBean,
            ShareDialogCallback(executor, callback, shareUrl, pageTitle)
        )
    }

    internal fun clickItemReport(
        sharePlatform: SharePlatform?,
        shareUrl: String,
        pageTitle: String
    ) {
        // Maps the chosen platform to the channel label sent in the report. The mini-program
        // option reports the same label as SharePlatform.WX, and a null or unknown platform sends
        // an empty label.
        val share_channel = when (sharePlatform?.value) {
            SharePlatform.WX.value -> "微信好友"
            SharePlatform.WX_FIREND.value -> "微信朋友圈"
            SharePlatform.WX_MINIGRAM.value -> "微信好友"
            SharePlatform.QQ.value -> "QQ"
            SharePlatform.QQ_ZONE.value -> "QQ空间"
            SharePlatform.WEIBO.value -> "微博"
            SharePlatform.SMS.value -> "短信"
            SharePlatform.COPYLINK.value -> "复制链接"
            SharePlatform.CUSTORM.value -> "分享海报"
            else -> ""
        }
        val mSensorsBean = SensorsBean()
        mSensorsBean.setValue("dataReportChannel", true)
        mSensorsBean.setReportEvent(UcSensorConstant.shareFloatLayerClick_EVET)
        mSensorsBean.setValue(UcSensorConstant.share_url, shareUrl)
        mSensorsBean.setValue(UcSensorConstant.page_title, pageTitle)
        mSensorsBean.setValue(UcSensorConstant.share_channel, share_channel)
        mSensorsBean.setValue(UcSensorConstant.share_type, "标准")
        StatisticsUtil.sensorsStatistics(
            UcSensorConstant.shareFloatLayerClick_EVET,
            mSensorsBean
        )
    }
}
