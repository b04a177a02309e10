/*
 * Fetches the member pages' server data through one Retrofit service, each public method wrapping
 * a single endpoint call in load. load returns a LiveData that starts at loading, runs the
 * blocking call on the network executor, and posts one success or error Resource. Nothing is
 * cached, so each call makes a fresh request and returns a fresh LiveData.
 */
package com.platform.usercenter.vip.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.platform.usercenter.mcbasic.mvvm.AppExecutors
import com.platform.usercenter.mcbasic.mvvm.CoreResponse
import com.platform.usercenter.mcbasic.mvvm.Resource
import com.platform.usercenter.mcnetwork.interceptor.HeaderInterceptor
import com.platform.usercenter.support.network.UCURLProvider
import com.platform.usercenter.vip.net.params.FeatureTaskReportParam
import com.platform.usercenter.vip.net.params.FeatureTaskRewardParam
import com.platform.usercenter.vip.repository.api.VipApiService
import com.platform.usercenter.vip.utils.CardJsonHelper
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The member pages' data: the home's cards, a card read again by its code, the tasks' claims and reports, stores by
 * place; the device home's service entries.
 */
class VipHomeRepository {
    /**
     * Built on first use, inside fetch on the network thread; card JSON is parsed with
     * CardJsonHelper's Gson, which must not be null.
     */
    private val api: VipApiService by lazy {
        Retrofit.Builder().baseUrl(UCURLProvider.getUCHTTPSURL())
            .client(OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).build())
            .addConverterFactory(GsonConverterFactory.create(CardJsonHelper.getGson()!!)).build()
            .create(VipApiService::class.java)
    }

    /** Runs [call] off the main thread: loading first, then the server's data or its error. */
    private fun <T> load(call: VipApiService.() -> Call<CoreResponse<T>>): LiveData<Resource<T>> {
        val data = MutableLiveData<Resource<T>>(Resource.loading(null))
        AppExecutors.getInstance().networkIO().execute { data.postValue(fetch(call)) }
        return data
    }

    private fun <T> fetch(call: VipApiService.() -> Call<CoreResponse<T>>): Resource<T> = try {
        // A null body, which Retrofit gives for non-2xx replies, becomes error code -1 with no
        // message; a body whose isSuccess is not true keeps its own code and message.
        val body = api.call().execute().body()
        if (body?.isSuccess == true) Resource.success(body.data) else Resource.error(body?.code ?: -1, body?.message, null)
    } catch (e: Exception) {
        // Network and parse failures also end as code -1, with the exception's text as the
        // message.
        Resource.error(-1, e.toString(), null)
    }

    fun getHomeData() = load { homeData() }

    fun getCardData(cardCode: String) = load { homeCard(cardCode) }

    fun getFeatureTaskRewardStatus(param: FeatureTaskRewardParam) = load { taskReward(param) }

    fun reportFeatureTaskStatus(param: FeatureTaskReportParam) = load { taskReport(param) }

    /** The device home's service entries. */
    fun getDeviceServices() = load { deviceServices() }

    /**
     * The five place values go to the server as query strings exactly as passed.
     */
    fun getOfflineStoreData(cardCode: String, longitude: String, latitude: String, cityCode: String, adCode: String) =
        load { offlineStores(cardCode, longitude, latitude, cityCode, adCode) }
}
