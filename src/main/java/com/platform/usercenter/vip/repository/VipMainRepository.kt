/*
 * Keeps the main page's tab list in shared preferences and refreshes it from the server on the
 * network executor. fetchTabs writes a non-empty server list to the cache and otherwise falls back
 * to the cached copy inside an error Resource. As a result, getTabList can show cached tabs while
 * loading, and preLoadTabList only warms the cache. The same preferences file holds the
 * quick-start flag, and the token check is a separate one-shot request.
 */
package com.platform.usercenter.vip.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.platform.usercenter.mcbasic.mvvm.AppExecutors
import com.platform.usercenter.mcbasic.mvvm.Resource
import com.platform.usercenter.mcnetwork.interceptor.HeaderInterceptor
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.support.network.UCURLProvider
import com.platform.usercenter.util.CommonAccountHelper
import com.platform.usercenter.vip.data.vo.TabVo
import com.platform.usercenter.vip.repository.api.VipApiService
import com.platform.usercenter.vip.ui.viewmodel.VipSplashViewModel
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The main page's data: the tab list (the start's cached copy first, then the server's, which
 * replaces the cache), the quick-start flag and the token check.
 */
class VipMainRepository : IVipMainRepository {
    private val api: VipApiService by lazy {
        Retrofit.Builder().baseUrl(UCURLProvider.getUCHTTPSURL())
            .client(OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).build())
            .addConverterFactory(GsonConverterFactory.create()).build().create(VipApiService::class.java)
    }
    /**
     * Opened on every access; the file and the tab key share the TAB_CACHE name, and QUICK_START
     * lives in the same file.
     */
    private val prefs get() = McBaseApp.getContext().getSharedPreferences(VipSplashViewModel.TAB_CACHE, Context.MODE_PRIVATE)

    private fun cachedTabs(): List<TabVo>? = prefs.getString(VipSplashViewModel.TAB_CACHE, null)?.let {
        Gson().fromJson<List<TabVo>>(it, object : TypeToken<List<TabVo>>() {}.type)
    }

    override fun preLoadTabList() {
        // The result is dropped; its only lasting effect is the cache write in fetchTabs.
        AppExecutors.getInstance().networkIO().execute { fetchTabs() }
    }

    private fun fetchTabs(): Resource<List<TabVo>> = try {
        val body = api.tabList().execute().body()
        // An empty or null list counts as failure, so a successful but empty reply never
        // overwrites the cached tabs.
        if (body?.isSuccess == true && !body.data.isNullOrEmpty()) {
            prefs.edit().putString(VipSplashViewModel.TAB_CACHE, Gson().toJson(body.data)).apply()
            Resource.success(body.data)
        } else Resource.error(body?.code ?: -1, body?.message, cachedTabs())
    } catch (e: Exception) {
        Resource.error(-1, e.toString(), cachedTabs())
    }

    /**
     * Only a stored string equal to true, ignoring case, gives true; a missing value reads as
     * false.
     */
    override fun isQuickStart(): Boolean = prefs.getString(QUICK_START, "false").toBoolean()

    override fun saveQuickStart(quickStart: String) {
        prefs.edit().putString(QUICK_START, quickStart).apply()
    }

    override fun getTabList(): LiveData<Resource<List<TabVo>>> {
        // The loading state already carries the cached tabs, or null when none are stored, so the
        // page can draw before the request ends.
        val data = MutableLiveData<Resource<List<TabVo>>>(Resource.loading(cachedTabs()))
        AppExecutors.getInstance().networkIO().execute { data.postValue(fetchTabs()) }
        return data
    }

    override fun checkTokenValid(): LiveData<Boolean> {
        // Starts without a value, so observers see nothing until the request finishes; data is
        // true only when the server's data is exactly true, and any exception posts false.
        val data = MutableLiveData<Boolean>()
        AppExecutors.getInstance().networkIO().execute {
            data.postValue(try {
                api.checkToken(CommonAccountHelper.userToken).execute().body()?.data == true
            } catch (e: Exception) {
                false
            })
        }
        return data
    }

    companion object {
        private const val QUICK_START = "quick_start"
    }
}
