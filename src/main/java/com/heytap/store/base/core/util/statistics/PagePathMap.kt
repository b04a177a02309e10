package com.heytap.store.base.core.util.statistics

import java.util.concurrent.ConcurrentHashMap

/** Where each reported module sits: its first-level path (page and tab) and second-level path (component code). */
object PagePathMap {
    class PathInfo(val fistPath: String = "", val secondPath: String = "")

    private val paths = ConcurrentHashMap<String, PathInfo>()

    @JvmStatic
    fun putPath(module: String, firstPath: String, secondPath: String) {
        paths[module] = PathInfo(firstPath, secondPath)
    }

    /** The module's path; empty paths for a module never put. */
    @JvmStatic
    fun getPathInfo(module: String?): PathInfo = module?.let { paths[it] } ?: PathInfo()
}
