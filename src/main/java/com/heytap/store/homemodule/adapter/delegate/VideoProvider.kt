package com.heytap.store.homemodule.adapter.delegate

/**
 * A holder that plays media: it plays while shown on a visible page and is released with the page.
 */
interface VideoProvider {
    fun getControlDelegate(): Any?
    fun startPlay()
    fun stopPlay()
    fun destroy()
}
