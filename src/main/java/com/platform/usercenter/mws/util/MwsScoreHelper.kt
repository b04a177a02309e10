package com.platform.usercenter.mws.util

/** The web domains the member pages trust when the server gives no list. */
object MwsScoreHelper {
    @JvmStatic
    fun getDefaultList(): List<String> = listOf("uc.example", "store.example")

    @JvmStatic
    fun parseSet2List(set: Set<String>?): List<String> = set?.toList() ?: emptyList()
}
