package com.platform.usercenter.util

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.heytap.usercenter.accountsdk.AccountAgent
import com.plateform.usercenter.api.entity.PublicAccountEntity
import com.platform.usercenter.mcbasic.mvvm.AppExecutors
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.thread.BackgroundExecutor

/** The member code's access to the account SDK. */
object CommonAccountHelper {
    /** The last token read, "" when signed out. */
    @JvmField
    var userToken: String = ""

    fun interface AccountCallback {
        fun onAccount(entity: PublicAccountEntity)
    }

    fun interface SsoidCallback {
        fun onSsoid(ssoid: String)
    }

    @JvmStatic
    fun initAccountSdk(application: Context) {
        AccountAgent.init(application)
    }

    @JvmStatic
    fun syncIsLogin(context: Context): Boolean = AccountAgent.isLogin(context)

    @JvmStatic
    fun syncGetAccountEntity(context: Context?): PublicAccountEntity? =
        (context ?: McBaseApp.getContext()).let {
            if (AccountAgent.isLogin(it)) PublicAccountEntity(true, AccountAgent.getSsoid(it), AccountAgent.getToken(it), AccountAgent.getAccountResult(it, "").oldUserName) else null
        }

    /** The signed-in account, null when signed out. */
    @JvmStatic
    fun getAccountEntity(context: Context?): LiveData<PublicAccountEntity?> {
        val data = MutableLiveData<PublicAccountEntity?>()
        AppExecutors.getInstance().networkIO().execute { data.postValue(syncGetAccountEntity(context)) }
        return data
    }

    @JvmStatic
    fun syncGetToken(context: Context): String = AccountAgent.getToken(context)

    /** The token, read on the main thread after the caller's step, so a sign-in finished in that step is not undone by an older read. */
    @JvmStatic
    fun getToken(context: Context?): LiveData<String> {
        val data = MutableLiveData<String>()
        AppExecutors.getInstance().mainThread().execute { data.value = AccountAgent.getToken(context ?: McBaseApp.getContext()) }
        return data
    }

    /** Whether an account is signed in, read off the main thread. */
    /** The account (null when signed out), handed to [callback] on the main thread. */
    @JvmStatic
    fun getAccountEntity(context: Context?, callback: (PublicAccountEntity?) -> Unit) {
        val entity = syncGetAccountEntity(context)
        BackgroundExecutor.runOnUiThread({ callback(entity) }, 0)
    }

    @JvmStatic
    fun isLogin(context: Context?): LiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        AppExecutors.getInstance().networkIO().execute { data.postValue(AccountAgent.isLogin(context ?: McBaseApp.getContext())) }
        return data
    }

    /** As [isLogin], the answer handed to [callback] on the main thread. */
    @JvmStatic
    fun isLogin(context: Context?, callback: (Boolean) -> Unit) {
        val login = AccountAgent.isLogin(context ?: McBaseApp.getContext())
        BackgroundExecutor.runOnUiThread({ callback(login) }, 0)
    }

    @JvmStatic
    fun getSsoid(context: Context?): LiveData<String> = MutableLiveData(AccountAgent.getSsoid(context ?: McBaseApp.getContext()))

    @JvmStatic
    fun getSsoid(activity: Activity, callback: SsoidCallback) {
        callback.onSsoid(AccountAgent.getSsoid(activity))
    }

    @JvmStatic
    fun reqLogin(context: Context) {
        reqLogin(context, null)
    }

    /** Asks the account SDK to sign in; the callback gets the account on the main thread. */
    @JvmStatic
    fun reqLogin(context: Context?, callback: AccountCallback?) {
        AccountAgent.reqLogin(context ?: McBaseApp.getContext()) {
            val entity = syncGetAccountEntity(context) ?: PublicAccountEntity(false, "", "")
            userToken = entity.token
            BackgroundExecutor.runOnUiThread({ callback?.onAccount(entity) }, 0)
        }
    }
}
