// Stand-in for the credits SDK's dispatcher manager: the instant-app platform's version (none here).
package com.platform.usercenter.credits

import android.content.Context

class UcCreditDispatcherManager private constructor() {
    fun getInstantVersion(context: Context): Int = try {
        context.packageManager.getPackageInfo(INSTANT_PLATFORM, 0).longVersionCode.toInt()
    } catch (e: Exception) {
        0
    }

    companion object {
        private const val INSTANT_PLATFORM = "com.nearme.instant.platform"
        private val INSTANCE = UcCreditDispatcherManager()

        @JvmStatic fun getInstance(): UcCreditDispatcherManager = INSTANCE
    }
}
