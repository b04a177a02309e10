package com.platform.usercenter.vip.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.platform.usercenter.configcenter.UcConfigManager
import com.platform.usercenter.mcbasic.mvvm.AppExecutors
import com.platform.usercenter.mcnetwork.interceptor.HeaderInterceptor
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.reddot.RedDotManager
import com.platform.usercenter.support.network.UCURLProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/** The start's requests: the tab list (kept for the main page), the red dots and the config. */
class VipSplashViewModel : ViewModel() {
    private val client = OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).build()

    /** GETs a member centre path; its "data", or null when the request fails. */
    private fun get(path: String): Any? = try {
        client.newCall(Request.Builder().url(UCURLProvider.getUCHTTPSURL() + path).build()).execute().use {
            if (it.isSuccessful) JSONObject(it.body!!.string()).opt("data") else null
        }
    } catch (e: Exception) {
        McLogUtil.e("VipSplashViewModel", e)
        null
    }

    /** Fetches the main page's tab list and keeps it as TAB_CACHE in preferences. */
    fun preLoadTabList() {
        val tabs = get("api/vip/v1/tab/list") ?: return
        McBaseApp.getContext().getSharedPreferences(TAB_CACHE, Context.MODE_PRIVATE).edit().putString(TAB_CACHE, tabs.toString()).apply()
    }

    /** Fetches the unread message count that the launcher's red dot shows. */
    fun updateRedDot() {
        AppExecutors.getInstance().networkIO().execute {
            val data = get("api/msgcenter/v1/unread") as? JSONObject ?: return@execute
            RedDotManager.getInstance().updateLauncherRedDot(data.optInt("unreadCount"))
        }
    }

    /** Refreshes the cloud config values. */
    fun updateMapConfig() {
        UcConfigManager.getInstance().refresh()
    }

    companion object {
        const val TAB_CACHE = "vip_tab_list"
    }
}
