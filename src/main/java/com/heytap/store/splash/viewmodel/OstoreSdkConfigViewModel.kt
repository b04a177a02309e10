/*
 * Loads the action bar's data over Retrofit and posts it to three LiveData that ActionBarHelper
 * observes. requestConfig fetches the icon config and the trending words, and getCartMessageCount
 * fetches the cart count. Each request goes through callback, which passes on only a non-null
 * body. Failures and empty bodies post nothing, so observers keep their last value.
 */
package com.heytap.store.splash.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.protobuf.Icons
import com.heytap.store.config.Constants
import com.heytap.store.entity.HomeConfigDetailBean
import com.heytap.store.http.api.ServerApiService
import com.heytap.store.protobuf.TypeCount
import com.heytap.store.usercenter.OStoreUserCenterProxy
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The SDK action bar's data: its entry icon, the cart count and the search words. */
class OstoreSdkConfigViewModel : ViewModel() {
    val iconLiveData = MutableLiveData<HomeConfigDetailBean?>()
    val cartCountLiveData = MutableLiveData<Int>()
    val searchWordsLiveData = MutableLiveData<List<String>>()

    private val api get() = RetrofitManager.getApiService(ServerApiService::class.java)

    fun requestConfig() {
        // The first detail of the first config entry becomes the icon; a missing or empty list
        // posts null.
        api.getConfigForCode(Constants.ACTIONBAR_ICON_CODE).enqueue(callback { response ->
            iconLiveData.postValue(response.data?.firstOrNull()?.details?.firstOrNull())
        })
        api.getTrending().enqueue(callback { icons: Icons ->
            searchWordsLiveData.postValue(icons.details.mapNotNull { it.title })
        })
    }

    /** The cart count of a signed-in user; nothing for a guest. */
    fun getCartMessageCount() {
        if (!OStoreUserCenterProxy.getInstance().isLogin()) return
        // A count absent from the reply shows as 0.
        api.getCartCount().enqueue(callback { count: TypeCount -> cartCountLiveData.postValue(count.count ?: 0) })
    }

    private fun <T> callback(onBody: (T) -> Unit) = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            response.body()?.let(onBody)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {}
    }
}
