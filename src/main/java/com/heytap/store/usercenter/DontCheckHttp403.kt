package com.heytap.store.usercenter

/** Marks a screen on which an HTTP 403 does not start the login flow. */
interface DontCheckHttp403
