package com.heytap.store.business.component.action

import androidx.annotation.Keep

/**
 * Action 的参数
 */
@Keep
data class PagingNavigationActionData(
    var type: Int = -1,
    var detailId: Long = -1,
    var innerPosition: Int = -1,
    var string: String = "",
    var pos:Int = -1
) {
}
