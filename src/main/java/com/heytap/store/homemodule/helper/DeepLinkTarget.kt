/*
 * Deep-link destination given by tab index and channel; empty only when both are unset.
 */
package com.heytap.store.homemodule.helper

import android.text.TextUtils

data class DeepLinkTarget(val targetIndex: Int, val targetChannel: String) {
    fun isEmpty(): Boolean {
        return targetIndex < 0 && TextUtils.isEmpty(targetChannel)
    }
}
