/*
 * Prepares a URL for the web view only when the preference "privacy_statu" is true, and it
 * defaults to false. It allows the URL in HostDomainCenter, writes default cookies asynchronously,
 * then a token cookie.
 */
package com.platform.usercenter.shop.common.network

import com.heytap.store.base.core.util.SpUtil
import com.heytap.store.base.core.util.app.HostDomainCenter
import com.heytap.store.platform.tools.ContextGetterUtils
import com.platform.usercenter.shop.common.util.UcHttpUtils

object UcCookieHelper {
    val TAG = "javaClass"

    fun setCookie(url: String?) {
        if (!SpUtil.getBoolean("privacy_statu", false)) {
            return
        }
        // The allow call runs even for privacy and CCB URLs.
        HostDomainCenter.allowWebViewActivity(url)
        // Privacy URLs get no cookies at all, CCB callback URLs get no token cookie
        if (!UcHttpUtils.isPrivacyUrl(url)) {
            UcHttpUtils.setDefaultCookieAsync(url, ContextGetterUtils.getApp())
        }
        if (!UcHttpUtils.isPrivacyUrl(url) && !UcHttpUtils.isCCBBackUrl(url)) {
            UcHttpUtils.setCookieWithToken(url, ContextGetterUtils.getApp())
        }
    }
}
