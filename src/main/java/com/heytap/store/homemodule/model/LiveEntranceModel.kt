/*
 * Subscribes to a live stream. It checks the stream code, asks the user service to confirm login,
 * and only after a successful login sends the subscription request with the caller's callback.
 */
package com.heytap.store.homemodule.model

import com.heytap.store.business.component.utils.requestLiveSubscribe
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.usercenter.AccountInfo
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginCallBack

/**
 * 预约直播实体类
 */
class LiveEntranceModel {

    companion object {
        const val RESULT_LOGIN = 0
        const val RESULT_NEED_NOTIFICATION = 1
        const val RESULT_REQUEST_ERROR = 2
        const val RESULT_CHECK_ERROR = 3
        const val RESULT_LOGIN_FAIL = 4
        const val RESULT_INVALID_PARAMS = 5
        const val RESULT_SUCCESS = 10

        const val TAG = "LiveEntranceModel"

        const val LIVE_STATUS_APPOINT = "0" // 待直播
        const val LIVE_STATUS_PLAYING = "1" // 直播中
        const val LIVE_STATUS_ENDED = "2"   // 直播结束

        @Retention(AnnotationRetention.SOURCE)
        annotation class SubscribeResult
    }

    /**
     * If this is set to false before login completes, loginSuccess skips the request, and the
     * callback is then never invoked.
     */
    var isStillOperateAfterLogin = true

    /**
     * 预约直播
     * @see com.heytap.store.business.component.utils.requestLiveSubscribe
     */
    fun subscribe(streamCode: String?, callback: (Boolean, String) -> Unit) {
        // A null, empty or whitespace-only code fails at once with an empty message, without any
        // login check.
        if (streamCode.isNullOrBlank()) {
            callback.invoke(false, "")
            return
        }

        // If the service lookup returns null, nothing runs and the callback is never invoked.
        HTAliasRouter.getInstance().getService(IStoreUserService::class.java)?.apply {
            isLogin(true, object : LoginCallBack {
                override fun loginSuccess(account: AccountInfo) {
                    if (isStillOperateAfterLogin) {
                        requestLiveSubscribe(streamCode, callback)
                    }
                }

                override fun loginFailed() {
                    // A failed login reports the same false and empty message as a blank code, so
                    // the caller cannot tell the two apart.
                    callback.invoke(false, "")
                }
            })
        }
    }

}
