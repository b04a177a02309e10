/*
 * Keeps a login state listener on the user service and turns login and logout into
 * onRefreshListener calls with true and false. registerLoginListener, which checkDistinctId also
 * calls, adds the listener at most once per instance. onDestroy removes it only after registration
 * has run.
 */
package com.heytap.store.homemodule.delegate

import android.os.Bundle
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginStateChangeListener

/**
 * 这个代理用来进行登录刷新
 */
class LoginDelegate(
    delegateEnv: DelegateEnv
) : IHomeSubFragmentDelegate(delegateEnv) {
    private var isAddLoginListener = false
    /**
     * Called with true on login success and false on logout. If it is not set yet, the event is
     * dropped.
     */
    var onRefreshListener: ((Boolean) -> Unit)? = null
    override fun initArgs(args: Bundle) {}

    /**
     * 登录监听
     */
    private val loginStateChangeListener = object : LoginStateChangeListener {
        override fun onLoginSuccess() {
            onRefreshListener?.invoke(true)
        }

        override fun onLogout() {
            onRefreshListener?.invoke(false)
        }
    }

    /**
     * 注销登录监听
     */
    private fun unRegisterLoginListener() {
        // Skipped when registration never ran.
        if (isAddLoginListener) {
            HTAliasRouter.instance.getService(IStoreUserService::class.java)?.run {
                removeLoginStateChangeListener(loginStateChangeListener)
            }
        }
    }

    /**
     * 注册登录监听
     */
    fun registerLoginListener() {
        if (isAddLoginListener) {
            return
        }
        // The flag is set before the service lookup, so later calls return early either way.
        isAddLoginListener = true
        HTAliasRouter.instance.getService(IStoreUserService::class.java)?.run {
            addLoginStateChangeListener(loginStateChangeListener)
        }
    }

    fun checkDistinctId() {
        registerLoginListener()
    }

    override fun onViewCreated() {
    }

    override fun onDestroy() {
        unRegisterLoginListener()
    }
}
