package com.platform.usercenter.support.network

import android.content.Context
import com.platform.usercenter.mctools.McBaseApp

/** The member centre's server: the host the environment setting names, else the release host. */
object UCURLProvider {
    private const val RELEASE_HOST = "https://uc.example/"

    @JvmStatic
    fun getUCHTTPSURL(): String =
        McBaseApp.getContext().getSharedPreferences("uc_env", Context.MODE_PRIVATE).getString("host", null) ?: RELEASE_HOST
}
