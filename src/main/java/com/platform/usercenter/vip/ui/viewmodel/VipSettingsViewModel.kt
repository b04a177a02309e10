/*
 * Loads and updates push category settings on the network IO executor, posting results into a new
 * LiveData for each call. getPushCategoryList reads the local copy and, when no fetch is asked,
 * posts it as the only success. Otherwise it posts the local copy as loading, then the server's
 * answer, saving a successful list locally. updatePushCaterotyStatus sends raw JSON and posts
 * either the server's response or a code -1 response built from the exception. The Retrofit
 * service is built on first use with the header interceptor.
 */
package com.platform.usercenter.vip.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.platform.usercenter.mcbasic.mvvm.AppExecutors
import com.platform.usercenter.mcbasic.mvvm.CoreResponse
import com.platform.usercenter.mcbasic.mvvm.Resource
import com.platform.usercenter.mcnetwork.interceptor.HeaderInterceptor
import com.platform.usercenter.support.network.UCURLProvider
import com.platform.usercenter.vip.net.entity.mine.MineNotificationEntity
import com.platform.usercenter.vip.repository.api.VipApiService
import com.platform.usercenter.vip.repository.local.PushCategoryLocalDataSource
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The settings' push categories: the local list first, then the server's, which is kept locally. */
class VipSettingsViewModel : ViewModel() {
    private val local = PushCategoryLocalDataSource()
    /**
     * The service is first touched inside the executor tasks below, so the client is built on the
     * IO thread.
     */
    private val api: VipApiService by lazy {
        Retrofit.Builder().baseUrl(UCURLProvider.getUCHTTPSURL())
            .client(OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).build())
            .addConverterFactory(GsonConverterFactory.create()).build().create(VipApiService::class.java)
    }

    /** Loading with the local list, then the server's list ([fetch]), or an error without data. */
    fun getPushCategoryList(fetch: Boolean): LiveData<Resource<List<MineNotificationEntity>>> {
        val data = MutableLiveData<Resource<List<MineNotificationEntity>>>()
        AppExecutors.getInstance().networkIO().execute {
            val saved = local.loadDefaultPushCategoryList()
            // With fetch false the caller gets a single value, a success carrying the local list,
            // and never a loading state.
            if (!fetch) return@execute data.postValue(Resource.success<List<MineNotificationEntity>>(saved))
            // The local list rides along with the loading state, so the screen can show it while
            // the request runs.
            data.postValue(Resource.loading<List<MineNotificationEntity>>(saved))
            val result: Resource<List<MineNotificationEntity>> = try {
                val body = api.pushCategoryList().execute().body()
                if (body?.isSuccess == true) {
                    // The server's list is saved only on success, so a failed or throwing request
                    // leaves the local copy unchanged.
                    local.saveCallResult(body.data)
                    Resource.success<List<MineNotificationEntity>>(body.data)
                } else Resource.error<List<MineNotificationEntity>>(body?.code ?: -1, body?.message, null)
            } catch (e: Exception) {
                Resource.error<List<MineNotificationEntity>>(-1, e.toString(), null)
            }
            data.postValue(result)
        }
        return data
    }

    fun updatePushCaterotyStatus(json: String): LiveData<CoreResponse<Boolean>> {
        val data = MutableLiveData<CoreResponse<Boolean>>()
        AppExecutors.getInstance().networkIO().execute {
            data.postValue(try {
                // A null body makes !! throw inside the try, so that case also ends in the code -1
                // response below.
                api.updatePushCategory(json.toRequestBody("application/json".toMediaType())).execute().body()!!
            } catch (e: Exception) {
                CoreResponse<Boolean>().apply { code = -1; message = e.toString() }
            })
        }
        return data
    }

    /**
     * Whatever class is requested, a new VipSettingsViewModel is returned and cast to it.
     */
    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = VipSettingsViewModel() as T
    }
}
