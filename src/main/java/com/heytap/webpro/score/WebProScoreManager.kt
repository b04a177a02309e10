package com.heytap.webpro.score

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The web domains trusted by the web SDK's JS APIs. */
class WebProScoreManager private constructor() {
    private val domains = LinkedHashSet<String>()

    @Synchronized
    fun addDomainScoreList(list: List<String>) {
        domains += list
    }

    /** Replaces the list with the JSON array given; null or bad JSON keeps it. */
    @Synchronized
    fun setDomainScoreListString(json: String?) {
        val list: List<String> = try {
            Gson().fromJson(json ?: return, object : TypeToken<List<String>>() {}.type) ?: return
        } catch (e: Exception) {
            return
        }
        domains.clear()
        domains += list
    }

    @Synchronized
    fun getDomainScoreList(): List<String> = domains.toList()

    companion object {
        private val INSTANCE = WebProScoreManager()

        @JvmStatic
        fun getInstance(): WebProScoreManager = INSTANCE
    }
}
