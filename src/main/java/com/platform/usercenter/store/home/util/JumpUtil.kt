/*
 * Opens a deep link from an activity, optionally only after a login check. Null or empty links are
 * ignored. The context must be an Activity, and also a LifecycleOwner when checkLogin is set, or
 * the casts throw.
 */
package com.platform.usercenter.store.home.util

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.heytap.store.homemodule.utils.jumpDeepLink
import com.platform.usercenter.util.CommonAccountHelper

object JumpUtil {

    fun jumpLink(
        context: Context,
        link: String?,
        checkLogin: Boolean = false
    ) {
        if (link == null || link.isEmpty()) {
            return
        }
        if (checkLogin) {
            // The login state arrives through LiveData, so the jump or the login request happens
            // when the observer fires, which may be later. Signed-out users are asked to log in
            // instead of being sent on.
            CommonAccountHelper.isLogin(context).observe(context as LifecycleOwner) { isLogin ->
                if (isLogin) {
                    jumpDeepLink(context as Activity, link)
                } else {
                    CommonAccountHelper.reqLogin(context)
                }
            }
        } else {
            jumpDeepLink(context as Activity, link)
        }
    }

}
