package com.heytap.store.base.core.view

/** Told when the shop's cart icon is clicked. */
interface CartViewCallback {
    fun onClick()
}
