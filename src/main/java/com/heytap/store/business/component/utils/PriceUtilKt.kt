/*
 * Returns "¥" when the market price is null or empty or contains a half-width or full-width
 * question mark, and an empty string otherwise.
 */
package com.heytap.store.business.component.utils

import android.text.TextUtils
import com.heytap.store.business.component.entity.GoodsForm

internal fun getCurrencySymbol(goodsForm: GoodsForm?): String {
    return if (TextUtils.isEmpty(goodsForm?.marketPrice)) {
        "¥"
    } else {
        if (null == goodsForm || (null != goodsForm.marketPrice && (goodsForm.marketPrice!!.contains(
                "?"
            ) || goodsForm.marketPrice!!.contains("？"))
                    )
        ) {
            "¥"
        } else {
            ""
        }
    }
}
