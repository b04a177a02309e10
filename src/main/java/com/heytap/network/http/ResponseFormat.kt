package com.heytap.network.http

/**
 * How a service method's answer is encoded: "json" or "pb" (protobuf). JsonOrPbConvertFactory
 * reads it.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ResponseFormat(val value: String)
