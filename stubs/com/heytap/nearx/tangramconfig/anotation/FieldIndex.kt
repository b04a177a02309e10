// Stand-in for the maker's NearX cloud-config field annotation (not served).
package com.heytap.nearx.tangramconfig.anotation

@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class FieldIndex(val index: Int)
