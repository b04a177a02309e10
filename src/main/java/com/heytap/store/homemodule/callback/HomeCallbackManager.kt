/*
 * Holds the registered home callbacks in the order they were added, each at most once, and passes
 * each scroll amount to every one of them; scrolls that arrive without an activity are dropped.
 */
package com.heytap.store.homemodule.callback

import android.app.Activity
import androidx.fragment.app.Fragment
import com.heytap.store.homeservice.IHomeCallback

/** The host's listeners on the home (IHomeService.addHomeCallback), told when a tab's page scrolls. */
object HomeCallbackManager {
    private val callbacks = LinkedHashSet<IHomeCallback>()

    fun addCallback(callback: IHomeCallback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: IHomeCallback) {
        callbacks.remove(callback)
    }

    fun onChildViewScrolled(activity: Activity?, fragment: Fragment, subFragment: Fragment, dy: Int) {
        activity ?: return
        // Iterating over a copy lets a callback add or remove listeners while the scroll is being
        // passed on, without a ConcurrentModificationException.
        callbacks.toList().forEach { it.onChildViewScrolled(activity, fragment, subFragment, dy) }
    }
}
