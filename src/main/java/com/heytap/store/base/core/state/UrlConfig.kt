package com.heytap.store.base.core.state

import com.heytap.store.base.BuildConfig

/**
 * The shop's server environments with the hosts of [BuildConfig]. The system property
 * [HOST_SETTING], when set, points every API host at that one server (e.g. a local one).
 */
object UrlConfig {
    const val HOST_SETTING = "ostore.server.host"

    /** The shop's user agreement and privacy policy pages. */
    @JvmField
    val URL_USER_PROTOCOL = "https://files.vendor-a.example/store/cn/app/files/user_protocol.html"

    @JvmStatic
    fun getPrivacyPolicyUrl(): String = "https://files.vendor-a.example/store/cn/app/files/privacy_policy.html"

    const val RELEASE = 0
    const val TEST = 1
    const val INTEGRATION_TEST = 2
    const val PRE_RELEASE = 3

    @JvmField
    val DEBUG = BuildConfig.DEBUG


    class Env(private val currentEnv: Int, serverApiHost: String) {
        @JvmField
        val serverApiHost: String = System.getProperty(HOST_SETTING) ?: serverApiHost

        val isPreRelease: Boolean get() = currentEnv == PRE_RELEASE

        fun isRelease() = currentEnv == RELEASE

        fun getCurrentEnv() = currentEnv
    }

    /** The environment in use, chosen once from the store's env setting (release by default). */
    @JvmField
    val ENV: Env = env(Integer.getInteger("ostore.env", RELEASE))

    private fun env(env: Int) = when (env) {
        TEST -> Env(env, BuildConfig.serverApiHost_TEST)
        INTEGRATION_TEST -> Env(env, BuildConfig.serverApiHost_INTEGRATION_TEST)
        PRE_RELEASE -> Env(env, BuildConfig.serverApiHost_PRE_RELEASE)
        else -> Env(RELEASE, BuildConfig.serverApiHost_RELEASE)
    }

}
