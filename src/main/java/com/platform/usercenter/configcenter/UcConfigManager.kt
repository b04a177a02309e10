/*
 * Fetches cloud config over HTTPS on the shared network pool and reads it back as typed values.
 * refresh pulls the app-wide map into the ConfigDatabase preferences as one string per key, and
 * getValue later parses those strings. updateStringConfig hands one list's JSON text back through
 * LiveData without storing it. Builder.build installs the custom query parameters and the gate
 * callback on the singleton and then starts a refresh. Each request goes through get, which yields
 * null on a vetoed, failed or non-2xx call.
 */
package com.platform.usercenter.configcenter

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.platform.usercenter.configcenter.core.IConfigNetworkCallback
import com.platform.usercenter.configcenter.data.enums.ConfigTypeEnum
import com.platform.usercenter.configcenter.repository.db.ConfigDatabase
import com.platform.usercenter.mcbasic.mvvm.AppExecutors
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.support.network.UCURLProvider
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * The member centre's cloud config: values fetched from GET api/config/v1/app (with the custom
 * parameters) are kept in ConfigDatabase; config lists come from GET api/config/v1/list/{key}.
 */
class UcConfigManager private constructor() {
    /** The result of one config request. */
    class Response(val isSuccess: Boolean, val data: Any?)

    private val client = OkHttpClient()
    private var customMap: Map<String, String> = emptyMap()
    private var callback: IConfigNetworkCallback? = null

    /**
     * Returns defaultValue when nothing is stored. For example, stored "true" read as Boolean
     * gives true, and stored "abc" read as Int makes Gson throw, so the default comes back. A
     * Boolean type is swapped for the boxed java.lang.Boolean class before parsing.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String, defaultValue: T, type: Class<T & Any>): T {
        val text = ConfigDatabase.getInstance().store.getString(key, null) ?: return defaultValue
        // Text values are kept as the raw text, which need not be valid JSON (e.g. a link).
        if (type == String::class.java) return text as T
        return try {
            Gson().fromJson(text, if (type == Boolean::class.java) java.lang.Boolean::class.java as Class<T & Any> else type)
        } catch (e: Exception) {
            defaultValue
        }
    }

    /**
     * Runs the call synchronously with execute, so it must be called off the main thread, as
     * refresh and updateStringConfig do. It returns null when the callback vetoes, the call
     * throws, the status is not 2xx or the body is not a JSON object.
     */
    private fun get(path: String, query: Map<String, String>): JSONObject? {
        // Only an explicit false vetoes the request; with no callback set, the request goes ahead.
        if (callback?.allowRequest() == false) return null
        val url = (UCURLProvider.getUCHTTPSURL() + path).toHttpUrl().newBuilder()
        // addQueryParameter encodes each key and value, so the custom map's raw text is safe to
        // pass.
        query.forEach { (k, v) -> url.addQueryParameter(k, v) }
        return try {
            client.newCall(Request.Builder().url(url.build()).build()).execute().use {
                if (it.isSuccessful) JSONObject(it.body!!.string()) else null
            }
        } catch (e: Exception) {
            McLogUtil.e("UcConfigManager", e)
            null
        }
    }

    /** Fetches the app's config values and keeps them. */
    fun refresh() {
        AppExecutors.getInstance().networkIO().execute {
            val data = get("api/config/v1/app", customMap)?.optJSONObject("data") ?: return@execute
            val edit = ConfigDatabase.getInstance().store.edit()
            // Each top-level value is stored as its toString text: strings stay raw, objects and
            // arrays become JSON, and a number like 5 becomes "5" for getValue to parse back. Keys
            // missing from the reply keep their old stored values.
            data.keys().forEach { edit.putString(it, data.get(it).toString()) }
            edit.apply()
        }
    }

    /** Fetches one config list as its JSON text. */
    fun updateStringConfig(type: ConfigTypeEnum): LiveData<Response> {
        val result = MutableLiveData<Response>()
        AppExecutors.getInstance().networkIO().execute {
            // opt returns null when data is absent, so a failed call and a reply without data both
            // give isSuccess false.
            val data = get("api/config/v1/list/${type.key}", emptyMap())?.opt("data")
            // postValue is needed because this runs on a network thread; observers receive the
            // response on the main thread.
            result.postValue(Response(data != null, data?.toString()))
        }
        return result
    }

    class Builder {
        private var map: Map<String, String> = emptyMap()
        private var callback: IConfigNetworkCallback? = null

        fun setCustomMap(map: Map<String, String>) = apply { this.map = map }
        fun setConfigNetworkCallback(callback: IConfigNetworkCallback?) = apply { this.callback = callback }

        /**
         * Writes both settings onto the singleton before refreshing, so the first fetch already
         * carries them; calling build again replaces both and fetches again.
         */
        fun build(context: Context) {
            INSTANCE.customMap = map
            INSTANCE.callback = callback
            INSTANCE.refresh()
        }
    }

    companion object {
        private val INSTANCE = UcConfigManager()

        @JvmStatic
        fun getInstance(): UcConfigManager = INSTANCE
    }
}
