package com.heytap.store.base.core.util

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.fragment.app.Fragment

/** Whether [context] shows the dark (night) theme. */
fun isDarkMode(context: Context?): Boolean =
    context != null && context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/** Whether the page shows the dark theme (false before it is attached). */
fun isDarkMode(fragment: Fragment): Boolean = isDarkMode(fragment.context)

/** Whether [view] is shown in the dark theme. */
fun isDarkMode(view: View): Boolean = isDarkMode(view.context)

@JvmName("isFragmentDarkMode")
fun Fragment.isDarkMode(): Boolean = isDarkMode(this)
