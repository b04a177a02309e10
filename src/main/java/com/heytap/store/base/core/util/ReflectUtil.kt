package com.heytap.store.base.core.util

object ReflectUtil {
    /** The value of the named field of [obj] or of one of its super classes; null when absent. */
    @JvmStatic
    fun getFieldValue(obj: Any?, name: String): Any? {
        var c: Class<*>? = obj?.javaClass
        while (c != null) {
            runCatching { return c.getDeclaredField(name).apply { isAccessible = true }.get(obj) }
            c = c.superclass
        }
        return null
    }
}
