package com.heytap.store.base.core.state

import android.content.Context
import android.view.View

/** Creates a screen's own view for one state (loading, error, network error, empty or its own key). */
fun interface StateViewService {
    fun createView(context: Context): View
}
