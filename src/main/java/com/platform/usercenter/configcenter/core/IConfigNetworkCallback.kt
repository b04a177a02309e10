package com.platform.usercenter.configcenter.core

/** Asked before each config request; false holds the request back. */
fun interface IConfigNetworkCallback {
    fun allowRequest(): Boolean
}
