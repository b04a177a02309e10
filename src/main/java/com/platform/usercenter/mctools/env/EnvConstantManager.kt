package com.platform.usercenter.mctools.env

/** The server environment (0 release, 1 test, 2 integration, 4 pre-release); this build is a release one. */
class EnvConstantManager private constructor() {
    fun ENV(): Int = 0
    fun DEBUG(): Boolean = false

    companion object {
        private val INSTANCE = EnvConstantManager()
        @JvmStatic fun getInstance(): EnvConstantManager = INSTANCE
    }
}
