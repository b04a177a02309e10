package com.heytap.store.base.core.callback

import android.content.Intent

/** A screen that may have been opened by another app and can send the user back to it. */
interface JumpFromOutSideCall {
    /** The deeplink back to the app that opened this screen. */
    val jumpUrl: String

    fun isActivityStartForOutsideCall(): Boolean

    fun isJumpFromOutside(intent: Intent?)
}
