/*
 * A process-wide singleton that caches whether the user is logged in and hands the real login work
 * to an IHeyTapLoginCallback injected through registerOpenSDK or the setter. isLogin reads the
 * cached flag and then either reports success, starts the login flow or starts the login-invalid
 * flow. registerLoginReceiver wires two inputs: RxBus "need_to_loggin" events, which trigger the
 * invalid flow, and a broadcast receiver whose listener updates the flag. notifyLogin and
 * notifyLoginOut pass changes on to registered listeners, and destroy undoes the wiring. The flag
 * is written only through loginStatusChange.
 */
package com.heytap.store.usercenter

import android.util.Log

import com.heytap.store.base.core.ativitylifecycle.ActivityCollectionManager
import com.heytap.store.base.core.util.RxBus
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.usercenter.login.IHeyTapLoginCallback
import com.heytap.store.usercenter.login.ILoginCallback
import com.heytap.store.usercenter.login.LoginStateChangedReceiver

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.jvm.functions.Function0


class OStoreUserCenterProxy private constructor() {

    val TAG = OStoreUserCenterProxy::class.java.simpleName

    /**
     * Cached login flag, false until getUserToken, syncLoginStatus, a login callback or a listener
     * sets it.
     */
    private var isLoginStatus: Boolean = false
    private var isNeedLogin: Boolean = false

    private var mIHeyTapLoginCallback: IHeyTapLoginCallback? = null
    private var mLoginChangedReceiver: LoginStateChangedReceiver? = null
    /**
     * Null means no RxBus subscription is active; register403Code checks this so it never
     * subscribes twice.
     */
    private var subscrobe403: Disposable? = null

    private val loginStateChangeListeners = ArrayList<LoginStateChangeListener>()
    /**
     * Time in milliseconds of the last invalidation started by a 403 event, used for the 10-second
     * throttle.
     */
    private var lastTry403Time = 0L

    private fun loginStatusChange(isLoginStatus: Boolean) {
        this.isLoginStatus = isLoginStatus

    }

    /**
     * 返回用户token，默认为空字符串
     */
    fun getUserToken(): String {
        // A non-empty token marks the user as logged in, but an empty token does not clear the
        // flag.
        val token = mIHeyTapLoginCallback?.token ?: ""
        if (token.isNotEmpty()) {
            loginStatusChange(true)
        }
        return token
    }

    /**
     * Wraps the caller's callback so the cached flag is updated before the caller is told the
     * result.
     */
    private fun gotoLogin(loginCallback: ILoginCallback<String>? = null) {
        isNeedLogin = false
        mIHeyTapLoginCallback?.goToLogin(object : ILoginCallback<String> {
            override fun onLoginFailed() {
                loginStatusChange(false)
                loginCallback?.onLoginFailed()
            }

            override fun onLoginSuccessed(result: String) {
                loginStatusChange(true)
                loginCallback?.onLoginSuccessed(result)
            }
        })
    }

    /**
     * 返回用户ssoid，默认为空字符串
     */
    val ssoid: String
        get() = mIHeyTapLoginCallback?.ssoid ?: ""

    /**
     * Same wrapping as gotoLogin, but runs the SDK's login-invalid flow instead of a fresh login.
     */
    private fun loginInValid(loginCallback: ILoginCallback<String>? = null) {
        isNeedLogin = false
        mIHeyTapLoginCallback?.loginInValid(object : ILoginCallback<String> {
            override fun onLoginFailed() {
                loginStatusChange(false)
                loginCallback?.onLoginFailed()

            }

            override fun onLoginSuccessed(result: String) {
                loginStatusChange(true)
                loginCallback?.onLoginSuccessed(result)

            }
        })
    }

    /**
     *
     * @param needLogin      是否需要跳转登录界面
     * @param loginCallBack  处理登录成功/失败后的回调
     * @param isForceLogin   是否是强制登录（用户已经登录，但仍需重新走登录失效流程）
     * @return               返回用户是否登录
     */
    fun isLogin(needLogin: Boolean, loginCallBack: ILoginCallback<String>? = null, isForceLogin: Boolean = false): Boolean {

        Log.d("账号失效回调", "isLogin---OStoreUserCenter")
        isNeedLogin = needLogin
        // When logged in with a callback, it gets success with the current token unless both
        // needLogin and isForceLogin are true; then the invalid flow runs instead. For example,
        // needLogin=true and isForceLogin=false gives success. The return value is the flag at
        // call time, because the login flows finish later.
        if (isLoginStatus) {
            if (loginCallBack != null) {
                if (!needLogin || !isForceLogin) {
                    loginCallBack.onLoginSuccessed(getUserToken())
                } else {
                    loginInValid(loginCallBack)
                }
            }
            return isLoginStatus
        } else {//未登录
            if (needLogin) {
                gotoLogin(loginCallBack)
                return isLoginStatus
            } else {
                loginCallBack?.onLoginFailed()
            }
            return isLoginStatus
        }
    }

    private fun register403Code() {
        if (subscrobe403 == null) {
            subscrobe403 = RxBus.get().register(RxBus.Event::class.java)
                    .map { t ->
                        "need_to_loggin".equals(t.tag)
                    }
                    .filter {
                        // The map gives true only for the "need_to_loggin" tag, and this filter
                        // keeps only true values, also dropping them while the top activity
                        // implements DontCheckHttp403.
                        var is403 = it as Boolean
                        if (is403) {
                            var topActivity = ActivityCollectionManager.instance.topActivity
                            if (topActivity is DontCheckHttp403) is403 = false
                        }
                        is403
                    }
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe {
                        if (it) {
                            // 距离上次因403重新登录不足10秒时忽略
                            if (System.currentTimeMillis() - lastTry403Time < TimeUnit.SECONDS.toMillis(10)) {
                                Log.i(TAG, "后台接口返回了403,但是距离上次403尝试重新登录行为不足10秒, 忽略这次403")
                                return@subscribe
                            }
                            //未登录，未处理登录失效的消息
                            loginStatusChange(false)
                            // The time is stored before the invalid flow starts, so repeats are
                            // ignored while it is pending: handled at 0 ms, ignored at 5000 ms,
                            // handled again at 12000 ms.
                            lastTry403Time = System.currentTimeMillis()
                            loginInValid(null)
                        } else {
                            //登录成功
                            loginStatusChange(true)
                        }
                    }
        }
    }


    /**
     * Because of the null guard, the internal listener is added and the receiver registered with
     * the application context at most once until destroy.
     */
    private fun registerLoginStateChangeReceiver(loginSuccess: Function0<Unit>? = null, loginOut: Function0<Unit>? = null) {
        if (mLoginChangedReceiver == null) {
            addLoginStateChangeListener(currentLoginStateChangelistener)
            mLoginChangedReceiver = LoginStateChangedReceiver().also {
                it.reg(ContextGetterUtils.getApp())
            }
        }
    }

    /**
     * 登录、登出时的回调
     */
    var mLoginSuccess: Function0<Unit>? = null
    var mloginOut: Function0<Unit>? = null

    /**
     * Lazy, so the same listener object is always the one added; it updates the flag and then runs
     * mLoginSuccess or mloginOut.
     */
    private val currentLoginStateChangelistener by lazy {
        object : LoginStateChangeListener {
            override fun onLoginSuccess() {
                loginStatusChange(true)
                mLoginSuccess?.invoke()

            }

            override fun onLogout() {
                loginStatusChange(false)
                mloginOut?.invoke()
            }
        }
    }

    fun registerLoginReceiver(loginSuccess: Function0<Unit>? = null, loginOut: Function0<Unit>? = null){

        register403Code()
        registerLoginStateChangeReceiver(loginSuccess, loginOut)
    }

    fun addLoginStateChangeListener(loginStateChangeListener: LoginStateChangeListener) {
        loginStateChangeListeners.add(loginStateChangeListener)
    }

    fun removeLoginStateChangeListener(loginStateChangeListener: LoginStateChangeListener) {
        loginStateChangeListeners.remove(loginStateChangeListener)
    }

    /**
     * Refreshes the flag from the token first, so listeners are told only when a non-empty token
     * exists.
     */
    fun notifyLogin() {
        syncLoginStatus()
        if (isLoginStatus) {
            loginStateChangeListeners.forEach {
                it.onLoginSuccess()
            }
        }
    }

    fun syncLoginStatus() {
        val token = mIHeyTapLoginCallback?.token
        // True here means the token is null or empty, so the flag receives the negation.
        val isLogin = token.isNullOrEmpty()
        loginStatusChange(isLogin.not())
    }

    /**
     * Clears the flag whether or not a token is still present.
     */
    fun notifyLoginOut() {
        loginStatusChange(false)
        loginStateChangeListeners.forEach {
            it.onLogout()
        }
    }

    /**
     * Nulls both fields, so a later registerLoginReceiver registers again; clearing the list also
     * removes the internal listener, which is re-added then.
     */
    fun destroy() {
        mLoginChangedReceiver?.unReg(ContextGetterUtils.getApp())
        mLoginChangedReceiver = null
        subscrobe403?.dispose()
        subscrobe403 = null
        loginStateChangeListeners.clear()
    }

    fun getMIHeyTapLoginCallback(): IHeyTapLoginCallback? {
        return mIHeyTapLoginCallback
    }

    /**
     * Same effect as setMIHeyTapLoginCallback.
     */
    fun registerOpenSDK(callBack: IHeyTapLoginCallback?) {
        this.mIHeyTapLoginCallback = callBack
    }

    fun setMIHeyTapLoginCallback(mIHeyTapLoginCallback: IHeyTapLoginCallback?) {
        this.mIHeyTapLoginCallback = mIHeyTapLoginCallback
    }

    /**
     * Returns the cached flag without reading the token; call syncLoginStatus first for a fresh
     * value.
     */
    fun isLogin(): Boolean {
        return isLoginStatus
    }

    companion object {
        /**
         * Created lazily on first access; getInstance returns this same object.
         */
        @get:JvmName("instance")
        val instance by lazy { OStoreUserCenterProxy() }

        @JvmStatic
        fun getInstance() = instance
    }
}
