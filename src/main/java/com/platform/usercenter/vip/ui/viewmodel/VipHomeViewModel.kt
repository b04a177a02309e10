package com.platform.usercenter.vip.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.platform.usercenter.mcbasic.mvvm.AppExecutors
import com.platform.usercenter.mcnetwork.interceptor.HeaderInterceptor
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.support.network.UCURLProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/** The member home page: its card list, loaded ahead while the main page builds its tabs. */
class VipHomeViewModel : ViewModel() {
    /** The home page's data as the server sends it (its "cards"), null until loaded. */
    @JvmField
    val mHomeData = MutableLiveData<JSONObject?>()

    fun preLoadHomeData() {
        AppExecutors.getInstance().networkIO().execute {
            try {
                OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).build()
                    .newCall(Request.Builder().url(UCURLProvider.getUCHTTPSURL() + "api/vip/v1/home/data").build())
                    .execute().use { if (it.isSuccessful) mHomeData.postValue(JSONObject(it.body!!.string()).optJSONObject("data")) }
            } catch (e: Exception) {
                McLogUtil.e("VipHomeViewModel", e)
            }
        }
    }
}
