package com.platform.usercenter.memberWebview

/**
 * The member web module's route table (/memberWebview/...). The repository holds none of its pages,
 * so it has no routes to add, and DeepLinkActivity skips the web preload it offers.
 */
object GeneratedRegister {
    @JvmStatic
    fun init() {}
}
