package com.heytap.store.business.component.listener

import android.view.View

/**
 * Told when a component binds a view, so its host can attach exposure reporting. type names the
 * component part, position the item, id the item's id; obj is the item when there is one.
 */
interface IOStoreCompentBindListener {
    fun onBindView(itemView: View, type: Int, position: Int, id: Long, obj: Any? = null)
}
