// Stand-in for the credits SDK's service settings: the package that opened the points pages and the
// region it serves (the dispatcher's host region).
package com.platform.usercenter.credits

import com.platform.usercenter.mctools.McBaseApp

class ServiceManager private constructor() {
    var fromPkgName: String = ""

    fun getBuzRegion(): String = UCCreditAgent.baseDispatcher?.getHostRegion(McBaseApp.getContext()) ?: ""

    companion object {
        private val INSTANCE = ServiceManager()

        @JvmStatic fun getInstance(): ServiceManager = INSTANCE
    }
}
