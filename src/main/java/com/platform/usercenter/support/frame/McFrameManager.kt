package com.platform.usercenter.support.frame

import androidx.fragment.app.Fragment

/** The pages' loading frames by name; a page without one registered shows the plain progress. */
object McFrameManager {
    private val frames = HashMap<String, () -> Fragment>()

    @JvmStatic
    fun getFragment(name: String): Fragment? = frames[name]?.invoke()
}
