package com.platform.usercenter.mctools.env

/** The server environment: 0 release, 1 test, 2 integration, 4 pre-release. */
class EnvConstantManager private constructor() {
    private var env = 0
    private var debug = false

    fun ENV(): Int = env
    fun DEBUG(): Boolean = debug

    fun setEnv(env: Int, debug: Boolean) {
        this.env = env
        this.debug = debug
    }

    companion object {
        private val INSTANCE = EnvConstantManager()
        @JvmStatic fun getInstance(): EnvConstantManager = INSTANCE
    }
}
