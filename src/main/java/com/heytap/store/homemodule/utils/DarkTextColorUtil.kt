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
