/*
 * Implementers must supply themeSate and the nullable color array, since the other two members
 * have defaults.
 */
package com.heytap.store.homeservice

interface IThemeProvider {
    fun useLightIcon(): Boolean = false
    fun getTabName() = ""
    val themeSate: FragmentThemeState
    fun getTabColorArray(): Array<String>?
}
