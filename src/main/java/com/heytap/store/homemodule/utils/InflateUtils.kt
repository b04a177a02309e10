/*
 * Inflates an item layout using the parent's context and layout params but does not attach it, as
 * RecyclerView adapters require.
 */
package com.heytap.store.homemodule.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun inflateItemView(@LayoutRes layoutId: Int, parent: ViewGroup): View {
    return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
}
