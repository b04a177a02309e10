/*
 * Remembers the latest child scroll offset and the fragment that reported it, held weakly so the
 * record does not keep the fragment alive.
 */
package com.heytap.store.homemodule.helper

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

internal class ChildScrollRecord {
    var lastScrollY: Int = 0
        private set
    private var scrolledFragment: WeakReference<Fragment> = WeakReference(null)

    fun update(fragment: Fragment, scrollY: Int) {
        lastScrollY = scrollY
        if (!isLastRecordedFragment(fragment)) {
            scrolledFragment = WeakReference(fragment)
        }
    }

    fun isLastRecordedFragment(fragment: Fragment?): Boolean {
        if (fragment != null) {
            // Compares by identity, not equals; returns false once the fragment has been
            // collected.
            return scrolledFragment.get() === fragment
        }
        return false
    }
}
