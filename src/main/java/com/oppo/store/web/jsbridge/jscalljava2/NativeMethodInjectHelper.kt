package com.oppo.store.web.jsbridge.jscalljava2

import android.webkit.WebView
import com.oppo.store.web.jsbridge.javacalljs.JavaCallJs
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import org.json.JSONObject

/**
 * The browser's command table: the public static methods of the classes given to [clazz]
 * (`(WebView, JSONObject, JavaCallJs)`), by name, once [inject] has read them.
 */
class NativeMethodInjectHelper private constructor() {
    private val classes = ArrayList<Class<*>>()
    private val methods = HashMap<String, Method>()

    fun clazz(type: Class<*>): NativeMethodInjectHelper {
        if (type !in classes) classes += type
        return this
    }

    fun inject() {
        classes.flatMap { it.methods.toList() }
            .filter { Modifier.isStatic(it.modifiers) && it.parameterTypes.contentEquals(SIGNATURE) }
            .forEach { methods[it.name] = it }
    }

    fun has(name: String?): Boolean = name != null && methods.containsKey(name)

    /** Runs the command [name]; false when there is none. */
    fun call(name: String?, webView: WebView, data: JSONObject, callback: JavaCallJs): Boolean {
        val method = methods[name ?: return false] ?: return false
        method.invoke(null, webView, data, callback)
        return true
    }

    companion object {
        private val SIGNATURE = arrayOf(WebView::class.java, JSONObject::class.java, JavaCallJs::class.java)
        private val INSTANCE by lazy { NativeMethodInjectHelper() }

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
