/*
 * Declares callbacks for checking a parsed response and the login state, held in
 * RetrofitManager.responseAdapter.
 */
package com.heytap.network

import okhttp3.Response

interface ResponseAdapter{
    fun checkResponse(dataInfo: Any?, response: Response)
    fun checkLogin(dataInfo: Any?)
    fun isNeedToLogin() :Boolean
}
