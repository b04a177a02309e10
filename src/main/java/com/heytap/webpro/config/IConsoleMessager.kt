package com.heytap.webpro.config

import android.webkit.ConsoleMessage

/** Hears a web page's console messages. */
interface IConsoleMessager {
    fun output(message: ConsoleMessage)
}
