package com.platform.usercenter.vip.utils

import android.os.Bundle
import androidx.fragment.app.Fragment

object VipBundleUtil {
    /** Adds one flag to the fragment's arguments, keeping those it has. */
    @JvmStatic
    fun setFragmentArgument(fragment: Fragment, key: String, value: Boolean) {
        val args = fragment.arguments ?: Bundle()
        args.putBoolean(key, value)
        fragment.arguments = args
    }
}
