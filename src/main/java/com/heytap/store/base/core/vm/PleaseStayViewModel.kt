/*
 * Loads the data for a retention dialog and decides whether it may be shown. Callers set
 * pleaseStay, skuId and putLink before calling getData, which posts them with the client IP and
 * account ssoid and publishes the response through requestPleaseStayInfo. isShowDialog then
 * combines that result with the server's pop-up flag and pageBehavior. addPleaseStay sends the
 * pleaseStay value on its own.
 */
package com.heytap.store.base.core.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.api.BaseApiService
import com.heytap.store.base.core.connectivity.NetworkMonitor
import com.heytap.store.base.core.data.ReleaseStayVo
import com.heytap.store.base.core.util.request
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.mvvm.BaseViewModel
import com.heytap.store.usercenter.IStoreUserService
import java.util.HashMap

class PleaseStayViewModel : BaseViewModel() {

    var pageBehavior: Boolean = false
    var pleaseStay: String = ""
    var skuId: String = ""
    var putLink: String = ""
    var addetail: String = ""
    /**
     * Set only from isPopUps in a successful getData response; it stays false until then.
     */
    private var canShowStay: Boolean = false

    private val userCenterProxy: IStoreUserService? by lazy {
        HTAliasRouter.getInstance().getService(IStoreUserService::class.java)
    }

    val requestPleaseStayInfo = MutableLiveData<ReleaseStayVo>()

    fun getData() {
        val params = HashMap<String, String>()
        params["pleaseStay"] = pleaseStay
        params["sectionId"] = "rs_2277420"
        // An empty skuId or putLink is left out of the request rather than sent as an empty
        // string, while pleaseStay is always sent.
        if (skuId.isNotEmpty()) {
            params["skuId"] = skuId
        }
        if (putLink.isNotEmpty()) {
            params["putLink"] = putLink
        }
        params["moduleCode"] = "rs_2277420"
        params["moduleName"] = "挽留页面"
        params["clientIp"] = getIPAddress()
        params["ssoid"] = getSsoId()
        // On success, each product gets its position in the list as index (the third gets 2)
        // before the data is posted. Errors are only logged and leave the LiveData and flag
        // unchanged.
        request(RetrofitManager.getApiService(BaseApiService::class.java).getPleaseStayInfo(params),
            onError = { e -> Log.e("PleaseStayViewModel", e.toString()) },
            onSuccess = { response ->
                canShowStay = response.data?.isPopUps == true
                response.data?.productDetailss?.forEachIndexed { index, recommendGoodsDetailVo ->
                    recommendGoodsDetailVo.index = index
                }
                requestPleaseStayInfo.value = response.data
            })
    }

    fun isShowDialog(): Boolean{
        // A dialog also needs a response to have arrived, so this stays false until getData
        // succeeds.
        return !pageBehavior && requestPleaseStayInfo.value != null && canShowStay
    }

    /**
     * Missing network info or a missing account falls back to an empty string, so the request
     * still carries every key.
     */
    private fun getIPAddress(): String {
        return NetworkMonitor.getInstance().networkInfo?.ipAddress ?: ""
    }

    private fun getSsoId(): String {
        return userCenterProxy?.account?.ssoid ?: ""
    }

    fun addPleaseStay() {
        request(
            RetrofitManager.getApiService(BaseApiService::class.java).addPleaseStay(pleaseStay),
            onSuccess = {})

    }

}
