/*
 * Fetches share settings from the server by share id and opens a share dialog built from them. The
 * init block creates the WebApi service once, against the current environment's server API host.
 * getShareInfo shows a toast and logs on a failed request. On success it uses only the first entry
 * of the returned list. Nothing happens if the list is null, empty, or its first item is null.
 */
package com.platform.usercenter.webview.viewmodel

import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.base.core.util.request
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.platform.mvvm.BaseViewModel
import com.heytap.store.platform.share.bean.ShareBean
import com.heytap.store.platform.share.bean.SharePlatform
import com.heytap.store.platform.share.bean.SharePlatformInfoBean
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.mctools.ui.CustomToast
import com.platform.usercenter.shop.common.network.getBuilder
import com.platform.usercenter.webview.api.WebApi
import com.platform.usercenter.webview.util.ShareUtils

class UcVipWebViewModel : BaseViewModel() {
    private val apiService: WebApi
    private val TAG = "UcVipWebViewModel"
    init {
        apiService = HTStoreFacade.getInstance().getNetworkProxy().getApiService(
            UrlConfig.ENV.serverApiHost,
            getBuilder(), WebApi::class.java
        )
    }


    fun getShareInfo(shareId: String, miniProgram: Int, shareUrl: String, pageTitle: String) {
        apiService.getShareInfo(shareId).request(onError = {
            CustomToast.showToast(McBaseApp.getContext(), "分享失败，请稍后重试")
            McLogUtil.e(TAG + " ： " + it)
        }, onSuccess = {
            it.data?.let { datas ->
                if (datas.isNotEmpty()) {
                    val data = datas[0]
                    data?.let {
                        val shareBean =
                            ShareBean().apply {
                                // Missing server fields become empty strings rather than nulls.
                                this.title = it.mainTitle ?: ""
                                this.desc = it.subTitle ?: ""
                                this.url = it.linkAppHome ?: ""// 分享后落地页
                                this.imageUrl = it.imageUrl ?: ""
                                // Uses ShareUtils.wxProgramName when the server gives no
                                // wechatKey.
                                this.sharePlatformInfoBean = SharePlatformInfoBean(
                                    wxProgramName = it.wechatKey ?: ShareUtils.wxProgramName
                                )
                            }
                        val linkProgram = it.linkHome ?: ""
                        // With -1, the share is a mini program only if the server gave a linkHome.
                        // With 1, it is always a mini program, even when linkProgram is empty. Any
                        // other value leaves both mini program fields at the ShareBean defaults.
                        when (miniProgram) {
                            -1 -> {
                                if (linkProgram.isEmpty()) {
                                    shareBean.miniProgram = false
                                    shareBean.miniProgramUrlWithNoSensor = ""
                                } else {
                                    shareBean.miniProgram = true
                                    shareBean.miniProgramUrlWithNoSensor =
                                        ShareUtils.addReportDataForMiniProgramUrl(linkProgram)
                                }
                            }
                            1 -> {
                                shareBean.miniProgram = true
                                shareBean.miniProgramUrlWithNoSensor =
                                    ShareUtils.addReportDataForMiniProgramUrl(linkProgram)
                            }
                        }
                        shareBean.platform = 0
                        // Limits the dialog to these three platforms, given as a comma-separated
                        // string of their values.
                        shareBean.customShow =
                            "${SharePlatform.WX.value},${SharePlatform.WX_FIREND.value},${SharePlatform.COPYLINK.value}"
                        // 是否进行分享埋点,true为上报，false为不上报
                        shareBean.needClickReport = false
                        // shareUrl and pageTitle are passed separately from the bean, whose url is
                        // the server's linkAppHome.
                        ShareUtils.shareDialog(shareBean, shareUrl, pageTitle, null, null)
                    }
                }
            }
        })
    }
}
