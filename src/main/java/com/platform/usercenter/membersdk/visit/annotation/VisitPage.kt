package com.platform.usercenter.membersdk.visit.annotation

/** Names a page for the visit statistics; ignore = true leaves it out of them. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class VisitPage(val pid: String = "", val desc: String = "", val ignore: Boolean = false)
