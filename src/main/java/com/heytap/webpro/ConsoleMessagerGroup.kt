/*
 * Lets one IConsoleMessager stand for many by passing each console message to every added
 * messager, in the order they were added.
 */
package com.heytap.webpro

import android.webkit.ConsoleMessage
import com.heytap.webpro.config.IConsoleMessager

/**
 *
 * desc   :控制台消息
 */
internal class ConsoleMessagerGroup : IConsoleMessager {
    private val messagers = mutableListOf<IConsoleMessager>()

    override fun output(message: ConsoleMessage) {
        messagers.forEach {
            it.output(message)
        }
    }

    /**
     * Appends; the same messager added twice receives each message twice.
     */
    fun add(messager: IConsoleMessager): Boolean {
        return messagers.add(messager)
    }
}
