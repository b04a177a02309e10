/*
 * Each text is read once from the application's string resources, when the object is first used;
 * because they are var, any of them can be replaced afterwards, and later readers see the new
 * value.
 */
package com.heytap.store.base.widget.state

import com.heytap.store.platform.tools.ContextGetterUtils
import com.oneplus.member.R

/** The state pages' default texts. */
object CommonConfig {
    private fun text(id: Int) = ContextGetterUtils.getApp().getString(id)

    var loadingStr: String = text(R.string.store_state_loading)
    var pageEmptyStr: String = text(R.string.store_state_empty)
    var pageErrorStr: String = text(R.string.store_state_error)
    var pageNetErrorStr: String = text(R.string.store_state_net_error)
    var errorBtnStr: String = text(R.string.store_state_retry)
}
