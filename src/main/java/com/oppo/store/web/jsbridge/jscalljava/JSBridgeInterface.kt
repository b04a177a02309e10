package com.oppo.store.web.jsbridge.jscalljava

/** Marks a method of a bridge object that pages may call by its name: (data: JSONObject, callback name). */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class JSBridgeInterface
