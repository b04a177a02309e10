/*
 * Narrows the home module's response to a list of UcHomeDataBean sections, passing each argument
 * unchanged to HomeResponseData.
 */
package com.platform.usercenter.store.home.data

import androidx.annotation.Keep
import com.heytap.store.homemodule.data.HomeResponseData
import com.heytap.store.homemodule.data.Pagination

@Keep
class UcHomeResponseData(
    list: List<UcHomeDataBean>?,
    pagination: Pagination?,
    extra: Any?,
    hasNext: Boolean,
    current_screen_size: String
) : HomeResponseData(
    list,
    pagination,
    extra,
    hasNext,
    current_screen_size
)
