package com.heytap.store.homemodule.utils

/** The times the home feed's videos have played in this visit; a pull to refresh starts the count again. */
object VideoPlayTimesUtil {
    private val playTimes = HashMap<String, Int>()

    fun clear() = playTimes.clear()
}
