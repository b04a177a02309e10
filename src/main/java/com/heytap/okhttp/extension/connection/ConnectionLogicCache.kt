/*
 * Keeps one ConnectionConfigLogic per non-blank product ID, held through weak references. Once a
 * logic is collected, the next lookup creates a fresh instance.
 */
package com.heytap.okhttp.extension.connection

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object ConnectionLogicCache {
    private val cache by lazy {
        ConcurrentHashMap<String, WeakReference<ConnectionConfigLogic>>()
    }

    //根据productID获取对应的连接配置
    fun get(productId: String): ConnectionConfigLogic {
        //productId为空白字符串则抛出异常
        if (productId.isBlank()) {
            throw IllegalArgumentException("productId can not be blank!")
        }
        val weakReference = cache[productId]
        var connectionConfigLogic = weakReference?.get()
        // A fresh instance starts with no entity loaded and hasInit false, so its cloud
        // subscription has to be set up again.
        if (null == connectionConfigLogic) {
            connectionConfigLogic = ConnectionConfigLogic()
            cache[productId] = WeakReference(connectionConfigLogic)
        }
        return connectionConfigLogic
    }
}
