/*
 * Holds the shared string keys for the web component: a service route path plus flag names for
 * opening in a new browser, window transparency, system window fitting and progress bar display.
 */
package com.oppo.store.web.constant

class Constants {
    companion object {

        const val KEY_NEED_OPEN_BY_NEW_BROWSER: String = "url_need_open_by_new_browser"

        const val SERVICE_PATH = "/webcomponent/webservice"

        const val FULL_SCREEN_TRANSPARENT = "fullScreenTransparent"

        const val FIT_SYSTEM_WINDOWS = "fitSystemWindows"

        const val TRANSPARENT = "transparent"

        const val SHOW_PROGRESS_BAR = "showProgressBar"

    }
}
