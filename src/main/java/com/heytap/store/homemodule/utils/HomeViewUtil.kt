/*
 * Shows the label with content only when type is 20 and content is non-empty. Otherwise it hides
 * the label with GONE. A null view is ignored.
 */
package com.heytap.store.homemodule.utils

import android.view.View
import com.heytap.store.base.widget.view.OStoreGoodsLabelView

fun setNoStockLabel(
    type: Int? = null,
    content: String? = null,
    oStoreGoodsLabelView: OStoreGoodsLabelView?,
) {
    if (type != null && type == 20 && !content.isNullOrEmpty()) {
        oStoreGoodsLabelView?.visibility = View.VISIBLE
        oStoreGoodsLabelView?.text = content
    } else {
        oStoreGoodsLabelView?.visibility = View.GONE
    }
}
