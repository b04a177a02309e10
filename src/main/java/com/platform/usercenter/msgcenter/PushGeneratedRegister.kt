package com.platform.usercenter.msgcenter

/**
 * The message centre's push handlers. The repository holds none of them, so there is nothing to
 * register.
 */
object PushGeneratedRegister {
    @JvmStatic
    fun init() {}
}
