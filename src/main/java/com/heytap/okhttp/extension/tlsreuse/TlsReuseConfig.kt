package com.heytap.okhttp.extension.tlsreuse

/**
 * The TLS reuse settings last delivered, and where TlsConfigLogic stores them.
 */
object TlsReuseConfig {
    const val fileNameTlsReuseConfig = "tlsReuseConfig"
    const val keyTlsReuseConfig = "tlsReuseConfig"

    @Volatile
    var tlsConfigEntity: TlsConfigEntity? = null
}
