package com.platform.usercenter.mcbasic.annotation

/** Marks a class whose members a web page calls by name, so that they keep their names. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.FIELD)
annotation class Keep
