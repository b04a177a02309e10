/*
 * Contract for opening a route path from a given Activity.
 */
package com.heytap.store.base.core.navigation

import android.app.Activity

interface IBaseRouter {
    fun navigation(activity: Activity, path: String)
}
