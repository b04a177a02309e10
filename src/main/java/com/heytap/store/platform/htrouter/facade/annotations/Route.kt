package com.heytap.store.platform.htrouter.facade.annotations

/** Registers a screen or service under a path. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Route(val path: String)
