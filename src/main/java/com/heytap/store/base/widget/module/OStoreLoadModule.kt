/*
 * Wraps BaseLoadMoreModule for the given adapter without adding behavior; @Keep protects it from
 * code shrinking.
 */
package com.heytap.store.base.widget.module

import androidx.annotation.Keep
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule

@Keep
class OStoreLoadModule(private val baseQuickAdapter: BaseQuickAdapter<*, *>) :
    BaseLoadMoreModule(baseQuickAdapter) {

}
