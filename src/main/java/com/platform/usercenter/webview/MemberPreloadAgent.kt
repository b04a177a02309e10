package com.platform.usercenter.webview

import android.content.Context
import com.platform.usercenter.configcenter.UcConfigManager

/** Whether the member web pages preload their resources and load in parallel, as the cloud config says. */
class MemberPreloadAgent private constructor() {
    var parallel = false
        private set
    var preloadRes = false
        private set

    /** Starts preloading as the cloud config says. */
    fun initPreload(context: Context, config: Map<String, String>?) {
        refreshParallelConfig()
        refreshPreloadRes()
    }

    fun refreshParallelConfig() {
        parallel = UcConfigManager.getInstance().getValue("webParallelEnable", false, Boolean::class.java)
    }

    fun refreshPreloadRes() {
        preloadRes = UcConfigManager.getInstance().getValue("webPreloadResEnable", false, Boolean::class.java)
    }

    companion object {
        private val INSTANCE = MemberPreloadAgent()

        @JvmStatic
        fun getInstance(): MemberPreloadAgent = INSTANCE
    }
}
