package com.heytap.okhttp.extension.connection

import com.heytap.nearx.tangramconfig.observable.Observable

/**
 * The cloud-config service that delivers the connection settings.
 */
interface IConnectionUpdate {
    fun getConnectionOb(): Observable<ConnectionEntity>
}
