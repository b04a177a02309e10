/*
 * Opens a deep link described by an extension JSON string, gated by the agreement status reported
 * by a provider fetched through ARouter when the object initializes. deepLink reads linkDetail,
 * downloadUrl and trackId, converts the array with Gson into LinkDetail objects, packs them into a
 * LinkDataAccount and lets LinkInfoHelp resolve a LinkInfo. Depending on the status and the link's
 * shape, the link opens at once or only after the user accepts a full guide dialog. Parse and open
 * failures are logged and swallowed.
 */
package com.platform.usercenter.vip.utils

import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.platform.usercenter.api.iprovider.IPublicCtaProvider
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.datastructure.StringUtil
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.newcommon.router.LinkInfoHelp
import com.platform.usercenter.proxy.entity.LinkDataAccount

import com.alibaba.android.arouter.launcher.ARouter

import org.json.JSONArray
import org.json.JSONObject

object DeepLinkUtilV2 {

    /**
     * Resolved when the object is first touched, so the route must already be registered; the cast
     * fails if navigation returns another type.
     */
    private val provider: IPublicCtaProvider = ARouter.getInstance().build("/cta/provider").navigation() as IPublicCtaProvider

    private fun getLinkDetail(jsonArray: JSONArray?): List<LinkDataAccount.LinkDetail>? {
        if (jsonArray == null) {
            return null
        }
        // The array is turned back into text so Gson can map it with the generic list type
        // captured by TypeToken.
        return Gson().fromJson(jsonArray.toString(), object : TypeToken<List<LinkDataAccount.LinkDetail>>() {}.type)
    }

    fun deepLink(context: Context, extJson: String?) {
        if (StringUtil.isEmptyOrNull(extJson)) {
            return
        }
        try {
            val jsonObject = JSONObject(extJson)
            val linkDetail = jsonObject.optJSONArray("linkDetail")
            val downloadUrl = jsonObject.optString("downloadUrl")
            val trackId = jsonObject.optString("trackId")
            val linkDetailList = getLinkDetail(linkDetail)
            // A missing linkDetail array ends the call silently; a missing downloadUrl or trackId
            // becomes an empty string through optString.
            if (linkDetailList != null) {
                val mAccount = LinkDataAccount()
                mAccount.linkDetail = linkDetailList
                mAccount.downloadUrl = downloadUrl
                mAccount.trackId = trackId
                // A null LinkInfo ends the call without opening anything.
                val linkInfo = LinkInfoHelp.getLinkInfoFromAccount(McBaseApp.getContext(), mAccount)
                        ?: return
                // Only status 2 gates the link; any other status opens it directly.
                if (provider.getCtaStatus() == 2) {
                    if (!(VipJumpUtils.isFullPkg(context) && linkInfo.linkUrl.startsWith("account")
                                    || linkInfo.linkUrl.contains("needLogin=true")
                                    || linkInfo.isTypeNative && !linkInfo.linkUrl.startsWith("uc"))) {
                        // 跳转Deeplink
                        linkInfo.open(context)
                    } else if (context is FragmentActivity) {
                        // 显示协议弹窗
                        provider.showCtaFullGuideView(
                                context.supportFragmentManager).observe(context, Observer {
                            // On the gated path a context that is not a FragmentActivity does
                            // nothing; otherwise the dialog result is observed with the activity
                            // as lifecycle owner, and only the value 1 opens the link.
                            if (it == 1) {
                                linkInfo.open(context)
                            }
                        })
                    }
                } else {
                    linkInfo.open(context)
                }
            }
        } catch (e: Exception) {
            McLogUtil.e(e)
        }
    }
}
