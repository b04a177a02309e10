package com.heytap.okhttp.extension.tlsreuse

import com.heytap.nearx.tangramconfig.observable.Observable

/**
 * The cloud-config service that delivers the TLS session reuse settings.
 */
interface TlsConfigService {
    val tlsReuseConfig: Observable<TlsConfigEntity>
}
