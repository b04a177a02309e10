/*
 * Adds, replaces and removes fragments, tagging each by its class name so that findFragmentByTag
 * with that name finds it later.
 */
package com.heytap.store.platform.tools

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Fragment transactions the shop's screens make, committed at once (state loss allowed). */
object FragmentUtils {
    @JvmStatic
    fun add(manager: FragmentManager?, fragment: Fragment?, containerId: Int) {
        // A null manager or fragment makes the call do nothing.
        if (manager == null || fragment == null) return
        manager.beginTransaction().add(containerId, fragment, fragment.javaClass.name).commitNowAllowingStateLoss()
    }

    @JvmStatic
    fun replace(manager: FragmentManager, fragment: Fragment, containerId: Int, addToBackStack: Boolean) {
        val transaction = manager.beginTransaction().replace(containerId, fragment, fragment.javaClass.name)
        // A replace that joins the back stack commits asynchronously, because a commitNow
        // transaction may not be added to the back stack; other replaces apply at once.
        if (addToBackStack) transaction.addToBackStack(fragment.javaClass.name).commitAllowingStateLoss()
        else transaction.commitNowAllowingStateLoss()
    }

    @JvmStatic
    fun remove(fragment: Fragment) {
        // A fragment that is not added has no parent manager, so the call returns.
        if (!fragment.isAdded) return
        fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }
}
