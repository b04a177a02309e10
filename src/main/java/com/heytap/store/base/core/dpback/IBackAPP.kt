package com.heytap.store.base.core.dpback

/** The app that opened the shop by a deeplink, and how to go back to it. */
interface IBackAPP {
    val backAPPInfo: BackAPPInfo?

    fun gotoTargetApp(info: BackAPPInfo)

    /** True keeps the first screen open when it is finished (the user goes back through the return view). */
    fun backIntercept(): Boolean = false
}
