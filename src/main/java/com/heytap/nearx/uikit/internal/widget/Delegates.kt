package com.heytap.nearx.uikit.internal.widget

import com.heytap.nearx.uikit.internal.widget.preference.NearPreferenceDelegate

/** Makes the delegates that carry the kit's look for its widgets. */
object Delegates {
    @JvmStatic
    fun createNearPreferenceDelegateDelegate(): NearPreferenceDelegate = NearPreferenceDelegate()
}
