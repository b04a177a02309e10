// Stand-in for the maker's NearX cloud-config controller (not served): the host hands one in;
// it builds the config services the code declares as interfaces.
package com.heytap.nearx.tangramconfig

interface TangramConfigCtrl {
    fun <T> create(service: Class<T>): T
    fun <T> create(service: Class<T>, configId: String, version: Int): T
}
