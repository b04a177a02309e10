package com.heytap.store.base.core.http

/** The shop's HTTP helpers; its name tags their log lines. */
object HttpUtils
