package com.heytap.store.platform.htrouter.facade.annotations

/** Registers an interceptor that every routed link passes through; lower [priority] runs first. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Interceptor(val priority: Int)
