/*
 * Detects login-required responses by reading a result's meta field through reflection and
 * checking whether its text contains 403. The result is held in one shared flag: checkResponse and
 * checkLogin can only set it, and isNeedToLogin reads it and clears it.
 */
package com.heytap.store.base.core.http

import com.heytap.network.ResponseAdapter
import com.heytap.store.base.core.util.ReflectUtil
import okhttp3.Response

object ResponseLoginCheck : ResponseAdapter {
    private const val CODE = "403"

    var needToLogin = false

    override fun checkResponse(result: Any?, response: Response) {
        needToLogin(result)
    }

    override fun isNeedToLogin(): Boolean {
        val need = needToLogin
        // Clearing on read means each detected 403 is reported to one caller only.
        needToLogin = false
        return need
    }

    override fun checkLogin(result: Any?) {
        needToLogin(result)
    }

    fun needToLogin(result: Any?) {
        val meta = ReflectUtil.getFieldValue(result, "meta")
        var isNeedToLogin = false
        if (meta != null) {
            // This is a substring match, so a meta text holding 4031 also sets the flag.
            isNeedToLogin = meta.toString().contains(CODE)
        }
        if (isNeedToLogin) {
            needToLogin = true
        }
    }

}
