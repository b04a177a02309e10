package com.heytap.store.homemodule.adapter.delegate

/**
 * A holder that loads its own data and reloads it when the list is refreshed.
 */
interface IHomeViewRefresh {
    fun refreshData()
}
