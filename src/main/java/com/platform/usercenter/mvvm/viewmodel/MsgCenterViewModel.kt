/*
 * Wraps the message centre's Retrofit calls in LiveData. Each public method builds its request,
 * and call runs it on the network executor and posts one outcome. An observer sees loading first,
 * then either success with the reply's data or an error carrying the server's or the HTTP code.
 * Every call returns a fresh LiveData, so repeated fetches share no state.
 */
package com.platform.usercenter.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.platform.usercenter.mcbasic.mvvm.AppExecutors
import com.platform.usercenter.mcbasic.mvvm.CoreResponse
import com.platform.usercenter.mcbasic.mvvm.Resource
import com.platform.usercenter.mcnetwork.interceptor.HeaderInterceptor
import com.platform.usercenter.mvvm.api.MsgCenterApi
import com.platform.usercenter.mvvm.dto.UserMessageListBean
import com.platform.usercenter.support.network.UCURLProvider
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The message centre's requests; each answers loading, then success or the server's error. */
class MsgCenterViewModel : ViewModel() {
    /**
     * Built once, on the first request, and shared by every later call.
     */
    private val api: MsgCenterApi by lazy {
        Retrofit.Builder().baseUrl(UCURLProvider.getUCHTTPSURL())
            .client(OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).build())
            .addConverterFactory(GsonConverterFactory.create()).build().create(MsgCenterApi::class.java)
    }

    /**
     * Retrofit leaves a null serviceCode out of the query, so this asks for the user's whole list.
     */
    fun fetchUserMessageList(pageSize: Int, pageNo: Int, token: String) =
        call { api.messageList(token, pageSize, pageNo, null) }

    fun fetchServiceNumberMessageList(pageSize: Int, pageNo: Int, token: String, serviceCode: String?) =
        call { api.messageList(token, pageSize, pageNo, serviceCode) }

    fun userMsgReadAll(token: String) = call { api.readAll(token) }

    fun reportReadMessage(token: String, messageId: String) = call { api.read(token, messageId) }

    /** Deletes all of the service account's messages. */
    fun removeMessage(token: String, serviceCode: String?) =
        call { api.remove(token, MsgCenterApi.RemoveParam(true, emptyList(), serviceCode)) }

    /**
     * Unlike removeMessage, this passes all through, so when all is false only the listed ids are
     * removed.
     */
    fun removeSingleMessage(all: Boolean, ids: List<String>, token: String, serviceCode: String?) =
        call { api.remove(token, MsgCenterApi.RemoveParam(all, ids, serviceCode)) }

    private fun <T> call(request: () -> Call<CoreResponse<T>>): LiveData<Resource<T>> {
        // Starts in loading so an observer sees that state at once, before the request runs.
        val data = MutableLiveData<Resource<T>>(Resource.loading(null))
        AppExecutors.getInstance().networkIO().execute {
            data.postValue(
                try {
                    val response = request().execute()
                    val body = response.body()
                    when {
                        // A reply without a parsed body, such as a non-2xx one, reports the HTTP
                        // code and message instead.
                        body == null -> Resource.error(response.code(), response.message(), null)
                        body.isSuccess -> Resource.success(body.data)
                        else -> Resource.error(body.code, body.message, body.data)
                    }
                } catch (e: Exception) {
                    // Network and conversion failures report code -1 with the exception text.
                    Resource.error(-1, e.toString(), null)
                }
            )
        }
        return data
    }
}
