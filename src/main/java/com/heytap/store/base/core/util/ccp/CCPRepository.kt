/*
 * Sends an online customer-service request to the backend API and hands the result to the caller's
 * subscriber on the Android main thread.
 */
package com.heytap.store.base.core.util.ccp

import com.heytap.store.base.core.api.BaseApiService
import com.heytap.store.base.core.data.OnLineServiceReq
import com.heytap.store.base.core.data.OnLineServiceResp
import com.heytap.store.base.core.http.HttpResult
import com.heytap.store.base.core.http.HttpResultSubscriber
import com.heytap.store.base.core.util.GsonUtils
import com.heytap.store.base.facade.HTStoreFacade
import okhttp3.RequestBody
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull

class CCPRepository {
    /**
     * Resolved from the store facade's network proxy on first use, not when the repository is
     * constructed.
     */
    private val messageService: BaseApiService by lazy {
        HTStoreFacade.getInstance().networkProxy.getApiService(BaseApiService::class.java)
    }

    fun getOnlineCustomer(
        req: OnLineServiceReq,
        observer: HttpResultSubscriber<HttpResult<OnLineServiceResp>>
    ) {
        // The request is serialized with Gson and posted as a JSON body. The call runs on the io
        // scheduler and results arrive on the main thread, so the observer may touch UI.
        val gson = GsonUtils.toJsonString(req)
        val body: RequestBody = gson.toRequestBody("application/json".toMediaTypeOrNull())
        messageService.getOnlineCustomer(body)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
