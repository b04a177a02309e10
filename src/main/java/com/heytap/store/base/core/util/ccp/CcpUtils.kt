/*
 * Turns customer-service links or requests into an opened chat page. openCCPChat and
 * openCCPChatWithListener first require a logged-in user, and openCCPChatPre splits the link into
 * request fields plus an optional JSON bean. openCCPChatReal then posts the request through one
 * shared CCPRepository. The response picks the page: a ccp URL goes through openCcpH5 and a zhichi
 * block through openZcH5, and both end in RouterUtil.navigation. When given, onOpenResult gets
 * true once a page opens, and false on a missing context, a failed login or a failed request.
 */
package com.heytap.store.base.core.util.ccp

import android.app.Application
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.google.gson.JsonObject
import com.heytap.store.base.core.ativitylifecycle.ActivityCollectionManager
import com.heytap.store.base.core.connectivity.ConnectivityManagerProxy
import com.heytap.store.base.core.data.OnLineServiceBean
import com.heytap.store.base.core.data.OnLineServiceDataOld
import com.heytap.store.base.core.data.OnLineServiceReq
import com.heytap.store.base.core.data.OnLineServiceResp
import com.heytap.store.base.core.data.ProductBean
import com.heytap.store.base.core.http.BaseMsgException
import com.heytap.store.base.core.http.HttpResult
import com.heytap.store.base.core.http.HttpResultSubscriber
import com.heytap.store.base.core.util.GsonUtils
import com.heytap.store.base.core.util.TransformUtils
import com.heytap.store.base.core.util.deeplink.UrlParse
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.platform.tools.ToastUtils
import com.heytap.store.usercenter.AccountInfo
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginCallBack

object CcpUtils {
    /**
     * Created on first use and then reused for every request made through this object.
     */
    private val messageRepository by lazy {
        CCPRepository()
    }

    /**
     * Returns true only for a non-empty URL on one of the two ccp hosts that lacks the dDone=1
     * marker. openCcpH5 adds that marker, so a URL it has rewritten no longer counts.
     */
    fun isCcpUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val isCCP = (url.contains("ccp.oppo.com") || url.contains("ccp.opposhop.cn"))
        return isCCP && !url.contains("dDone=1")
    }

    fun openCCPChatPre(context: Context?, url: String, onOpenResult: ((Boolean) -> Unit)?) {
        var orignalUrl = url
        var onlineService: OnLineServiceBean? = null
        //zhiChiData 参数携带 OnLineServiceBean 数据，解析后从链接中去掉
        if (orignalUrl.contains("&zhiChiData=")) {
            try {
                // Everything after the first marker is taken as the encoded bean, so any
                // parameters placed after zhiChiData are dropped from the URL with it. A parse
                // failure keeps the shortened URL with a null bean, while the outer catch restores
                // the full URL.
                val urlArr = orignalUrl.split("&zhiChiData=")
                orignalUrl = urlArr[0]
                try {
                    onlineService =
                        GsonUtils.jsonToObject(Uri.decode(urlArr[1]), OnLineServiceBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                orignalUrl = url
                e.printStackTrace()
            }
        }
        val urlParam: MutableMap<String, String> = UrlParse().getUrlParams(orignalUrl)
        val req = OnLineServiceReq()
        val extra = JsonObject()
        // Five known keys map onto request fields and every other key becomes a string property of
        // extra. For example, skuId=12&foo=bar gives req.skuId = 12 and extra {"foo":"bar"}, and
        // extra is {} when there are no other keys.
        for ((key, value) in urlParam) {
            when (key) {
                "skuId" -> {
                    req.skuId = value
                }
                "orderNo" -> {
                    req.orderNo = value
                }
                "cust_source" -> {
                    req.cust_source = value
                }
                "isSdkForm" -> {
                    req.sdkForm = value
                }
                "cust_medium" -> {
                    req.cust_medium = value
                }
                else -> {
                    extra.addProperty(key, value)
                }
            }
        }
        req.extra = extra.toString()
        openCCPChatReal(context, req, onlineService, onOpenResult)
    }

    /**
     * @param onlineService 从链接 zhiChiData 参数解析出的数据
     */
    fun openCCPChatReal(
        originalContext: Context?,
        req: OnLineServiceReq,
        onlineService: OnLineServiceBean? = null,
        onOpenResult: ((Boolean) -> Unit)? = null
    ) {
        var context = originalContext
        // A null context or the Application is replaced by the top activity. The assignment inside
        // also() updates context, which the success callback reads later. With no top activity,
        // the call reports false and sends no request.
        if ((context == null || context is Application) && ActivityCollectionManager.getInstance().topActivity.also { context = it } == null) {
            onOpenResult?.invoke(false)
            return
        }
        // Defaults are written into req itself before it is sent. openZcH5 later reads
        // req.cust_source, so a blank source reaches the chat page as sdk.
        if (req.cust_source.isNullOrEmpty()) {
            req.cust_source = "sdk"
        }
        if (req.sdkForm.isNullOrEmpty()) {
            req.sdkForm = "1"
        }
        messageRepository.getOnlineCustomer(
            req,
            object : HttpResultSubscriber<HttpResult<OnLineServiceResp>>() {
                override fun onFailure(e: Throwable?) {
                    super.onFailure(e)
                    LogUtils.v("openCCPChatReal onFailure: ${e?.toString()}")
                    // A BaseMsgException shows its own message. Otherwise the text depends on
                    // whether the network is reachable: busy-server text when it is, check-network
                    // text when it is not. A null message shows an empty toast.
                    val msg: String? = when {
                        e is BaseMsgException -> {
                            e.msg
                        }
                        ConnectivityManagerProxy.isAvailable(ContextGetterUtils.app) -> {
                            "系统繁忙，请稍后重试"
                        }
                        else -> {
                            "请检查网络后重试"
                        }
                    }
                    ToastUtils.show(msg ?: "")
                    onOpenResult?.invoke(false)
                }

                override fun onNext(t: HttpResult<OnLineServiceResp>) {
                    super.onNext(t)
                    LogUtils.v("openCCPChatReal onNext...")
                }

                override fun onSuccess(t: HttpResult<OnLineServiceResp>) {
                    LogUtils.v("openCCPChatReal ${t.code}")
                    // Only code 200 is acted on, and the data is checked in a fixed order: ccp
                    // first, then zhichiSDK, then zhichi. Other codes, or a response holding only
                    // zhichiSDK, open nothing and leave onOpenResult uncalled.
                    if (t.code == 200) {
                        if (t.data?.ccp != null) {
                            openCcpH5(context, t.data!!.ccp!!.url)
                            onOpenResult?.invoke(true)
                        } else if (t.data?.zhichiSDK != null) { //智齿SDK方式不处理

                        } else if (t.data?.zhichi != null) {
                            // The product card comes from the zhiChiData bean parsed in
                            // openCCPChatPre, so it is null when openCCPChatReal is called without
                            // that bean.
                            openZcH5(
                                context,
                                t.data?.zhichi!!,
                                req.cust_source,
                                req.cust_medium,
                                onlineService?.product
                            )
                            onOpenResult?.invoke(true)
                        }
                    }
                }
            })
    }

    fun openCCPChatWithListener(
        context: Context?,
        url: String,
        onOpenResult: ((Boolean) -> Unit)?
    ) {
        val userService = HTAliasRouter.getInstance().getService(
            IStoreUserService::class.java
        )
        if (userService != null) {
            // Login is checked before any URL parsing. A successful login continues with
            // openCCPChatPre, and a failed one reports false.
            userService.isLogin(true, object : LoginCallBack {
                override fun loginSuccess(account: AccountInfo) {
                    openCCPChatPre(context, url, onOpenResult)
                }

                override fun loginFailed() {
                    onOpenResult?.invoke(false)
                }

            }, false)
        }
    }

    fun openCcpH5(context: Context?, ccpOriginUrl: String?) {
        if (ccpOriginUrl.isNullOrEmpty()) {
            return
        }
        var url: String = ccpOriginUrl
        // The marker is appended through TransformUtils.getSplitUrl, so isCcpUrl reports false for
        // the URL that is opened.
        if (!url.contains("dDone=1")) { //未带dDone=1时追加该参数
            url = TransformUtils.getSplitUrl(ccpOriginUrl, "", mapOf("dDone" to "1"))
        }
        RouterUtil.navigation(context, url)
    }

    fun openZcH5(
        context: Context?,
        zhichi: OnLineServiceDataOld,
        channel: String?,
        medium: String?,
        product: ProductBean?
    ) {
        val originUrl: String? = zhichi.url
        val token: String? = zhichi.token
        val ssoid: String? = zhichi.userIdStr
        // Extra parameters are joined with &, so originUrl is expected to carry a query string
        // already. For example, u?a=1 with userIdStr 99 becomes u?a=1&partnerid=99&params=
        // followed by the encoded JSON.
        val url = StringBuffer()
        if (originUrl.isNullOrEmpty()) {
            return
        }
        url.append(originUrl)
        val cpUid: String? = ssoid
        // Holds token, ssoid, cust_source and cust_medium only when each is non-empty, plus a
        // fixed appPackage entry.
        val params = JsonObject()
        if (!TextUtils.isEmpty(token)) {
            params.addProperty("token", token)
        }
        if (!TextUtils.isEmpty(ssoid)) {
            params.addProperty("ssoid", ssoid)
        }
        if (!TextUtils.isEmpty(channel)) {
            params.addProperty("cust_source", channel)
        }
        if (!TextUtils.isEmpty(medium)) {
            params.addProperty("cust_medium", medium)
        }
        params.addProperty("appPackage", "com.oppo.store")
        if (!TextUtils.isEmpty(cpUid)) {
            url.append("&partnerid=")
            url.append(cpUid)
        }
        // params always holds appPackage, so this check passes and params is always appended.
        if (!TextUtils.isEmpty(params.toString())) {
            url.append("&params=")
            url.append(Uri.encode(params.toString()))
        }
        // All card keys are added whenever a product is present, with URI-encoded values. An empty
        // desc, picture or url leaves its key with no value.
        if (product != null) {
            url.append("&card_title=")
            url.append(Uri.encode(product.card_title))
            url.append("&card_desc=")
            if (!TextUtils.isEmpty(product.card_desc)) {
                url.append(Uri.encode(product.card_desc))
            }
            url.append("&card_note=")
            url.append(Uri.encode(product.card_note))
            url.append("&card_picture=")
            if (!TextUtils.isEmpty(product.card_picture)) {
                url.append(Uri.encode(product.card_picture))
            }
            url.append("&card_url=")
            if (!TextUtils.isEmpty(product.card_url)) {
                url.append(Uri.encode(product.card_url))
            }
        }
        RouterUtil.navigation(context, url.toString())
    }

    fun openCCPChat(context: Context?, url: String) {
        // Same login-first flow as openCCPChatWithListener, with no result callback.
        openCCPChatWithListener(context, url, null)
    }
}
