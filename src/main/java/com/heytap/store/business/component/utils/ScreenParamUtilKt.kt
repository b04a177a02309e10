/*
 * Decides whether the device counts as a pad: true when `OStoreScreenAdapterUtil` reports the
 * context is not a small screen. The variants take the app context, a given or receiver context,
 * or add a landscape-orientation check.
 */
package com.heytap.store.business.component.utils

import android.content.Context
import android.content.res.Configuration
import com.heytap.store.base.core.util.OStoreScreenAdapterUtil
import com.heytap.store.platform.tools.ContextGetterUtils

/**
 * 按应用 Context 判断是否平板（isIncludeFoldWindow 暂未参与判断）
 */
fun isPad(isIncludeFoldWindow: Boolean = true): Boolean {
    return isPad(ContextGetterUtils.app)
}

/**
 * 是否平板横屏
 */
fun isPadLandScape(): Boolean {
    return isPad() &&
        (ContextGetterUtils.app.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
}

fun isPad(context: Context?): Boolean {
    // A null context falls back to the app context, and the result is false only if that is null
    // too.
    val ctx: Context = context ?: ContextGetterUtils.app ?: return false
    return !OStoreScreenAdapterUtil.isSmallScreen(ctx)
}

/**
 * The extension compiles to a static method taking a `Context`, which would clash with
 * `isPad(Context?)` on the JVM without a distinct name.
 */
@JvmName("isPadOf")
fun Context?.isPad(): Boolean = isPad(this)
