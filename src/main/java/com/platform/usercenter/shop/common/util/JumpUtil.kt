/*
 * Opens a deep link from a context that must be an Activity, and when login is required it first
 * observes the account login state, then either jumps or asks the user to log in.
 */
package com.platform.usercenter.shop.common.util

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.heytap.store.homemodule.utils.jumpDeepLink
import com.platform.usercenter.util.CommonAccountHelper

object JumpUtil {
    /**
     * 跳转处理，如果设置needLogin则到登录拦截
     */
    fun jumpLink(context: Context, link: String?, needLogin: Boolean = false) {
        // A null or empty link returns at once, with no jump and no login request.
        if (link.isNullOrEmpty()) return
        if (needLogin) {
            // The context is also cast to LifecycleOwner here, so it must be both that and an
            // Activity or the cast throws.
            CommonAccountHelper.isLogin(context).observe(context as LifecycleOwner) {
                if (it) {
                    jumpDeepLink(context as Activity, link)
                } else {
                    //如果未登录则到登录拦截
                    CommonAccountHelper.reqLogin(context)
                }
            }
        } else {
            jumpDeepLink(context as Activity, link)
        }
    }
}
