package com.heytap.store.base.widget.state

import com.google.gson.stream.MalformedJsonException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 判断异常原因
 */
fun isOStoreStateNetError(throwable: Throwable) =
    throwable is UnknownHostException ||
            throwable is IOException &&
            (throwable !is SocketTimeoutException && throwable !is MalformedJsonException)
