// Stand-in for the maker's MSP brand-environment SDK, which checks that the device's brand services
// are present. This host has none of them to check, so it records the call and passes.
package com.heytap.msp.sdk.brand

import android.content.Context
import android.util.Log

object BrandEnvSdk {
    @JvmStatic fun init(context: Context) {}

    @JvmStatic fun checkBrandEnv(context: Context) {
        Log.i("BrandEnvSdk", "brand environment of ${context.packageName}: no brand services on this host")
    }
}
