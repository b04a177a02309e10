package com.heytap.store.homemodule.config

/** The home's tuning values from "home_config", each with the caller's default. */
object HomeConfigUtil {
    private const val HOME_CONFIG = "home_config"

    /** How far (per cent of the header) a pull must go before the page scrolls back to its top. */
    fun getHomePullAutoScrollToTop(default: Int) =
        HomeGlobalConfigViewModel.getIntConfig(HOME_CONFIG, "HOME_PULL_AUTO_SCROLL_TO_TOP", default)

    /** Seconds after which a page coming back refreshes its feed. */
    fun getHomeRequestTimeInterval(default: Int) =
        HomeGlobalConfigViewModel.getIntConfig(HOME_CONFIG, "HOME_REQUEST_TIME_INTERVAL", default)

    /** Seconds between two bubble requests. */
    fun getBubbleRequestTimeInterval(default: Int) =
        HomeGlobalConfigViewModel.getIntConfig(HOME_CONFIG, "BUBBLE_REQUEST_TIME_INTERVAL", default)
}
