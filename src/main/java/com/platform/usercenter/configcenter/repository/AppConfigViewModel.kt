/*
 * Turns the domain white list's JSON array text into a set of strings for a callback.
 */
package com.platform.usercenter.configcenter.repository

import androidx.lifecycle.ViewModel
import com.platform.usercenter.configcenter.UcConfigManager
import com.platform.usercenter.configcenter.data.enums.ConfigTypeEnum
import org.json.JSONArray

/** The app's config lists as sets. */
class AppConfigViewModel : ViewModel() {
    class Response(val isSuccess: Boolean, val data: Set<String>?)

    /** The web domains the member pages may open. */
    fun getWhiteList(callback: (Response) -> Unit) {
        /**
         * The callback runs on the main thread once the request's response is posted.
         */
        UcConfigManager.getInstance().updateStringConfig(ConfigTypeEnum.DOMAIN_WHITE_LIST).observeForever { r ->
            val set = (r.data as String?)?.let { text -> runCatching { JSONArray(text).let { a -> (0 until a.length()).map { a.getString(it) }.toSet() } }.getOrNull() }
            // Success needs both a successful request and text that parses as an array. For
            // example, ["a.com","a.com"] yields {"a.com"}, while {} fails to parse and gives false
            // with null data.
            callback(Response(r.isSuccess && set != null, set))
        }
    }
}
