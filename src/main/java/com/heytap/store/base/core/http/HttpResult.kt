/*
 * Generic envelope of code, error message and nullable payload; @Keep guards it against
 * code-shrinking removal or renaming.
 */
package com.heytap.store.base.core.http

import androidx.annotation.Keep

@Keep
data class HttpResult<T>(val code: Int, val errorMessage: String?, val data: T?)
