package com.heytap.store.homemodule.utils

import android.view.View
import androidx.databinding.BindingAdapter

/**
 * 按需强制深色
 */
@BindingAdapter("forceDarkXiaoMi")
fun View.isGone(forceDark: Boolean) {
    // Passing false leaves the view unchanged and resets nothing.
    if (forceDark) {
        DarkTextColorUtil.forceDarkXiaoMi(this)
    }
}

/** Dark-mode text on Xiaomi devices, whose system dark mode would recolour the shop's own dark-aware text. */
object DarkTextColorUtil {
    @JvmStatic
    fun forceDarkXiaoMi(view: View?) {
        if (android.os.Build.MANUFACTURER.equals("Xiaomi", true) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) view?.isForceDarkAllowed = false
    }
}
