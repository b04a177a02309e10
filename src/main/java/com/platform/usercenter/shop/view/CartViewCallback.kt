/*
 * Receives cart taps that CartCountView forwards after its network check passes.
 */
package com.platform.usercenter.shop.view

interface CartViewCallback {
    fun onClick()
}
