/*
 * Mutable home config entry whose fields default to empty text, zero or a null detail list.
 */
package com.heytap.store.entity

import androidx.annotation.Keep

@Keep
class HomeConfigDateBean {
    var id: String = ""
    var title: String = ""
    var details: List<HomeConfigDetailBean>? = null
    var modelCode: Int = 0
    var moduleCode: String = ""
    var componentCode: Int = 0
}
