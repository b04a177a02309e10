package com.platform.usercenter.msgcenter

/**
 * The message centre's push handlers. The message centre's pages and its push handling come with
 * the message-centre issue; until then there is nothing of it to register.
 */
object PushGeneratedRegister {
    @JvmStatic
    fun init() {}
}
