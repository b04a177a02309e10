package com.heytap.store.base.core.callback

/** A screen that can load its content again (from a state view's retry). */
interface CallBack {
    fun reload() {}
}
