package com.platform.usercenter.memberWebview

/**
 * The member web module's route table (/memberWebview/...). Its pages come with the member-web
 * issue; until then it has no routes to add, and DeepLinkActivity skips the web preload it offers.
 */
object GeneratedRegister {
    @JvmStatic
    fun init() {}
}
