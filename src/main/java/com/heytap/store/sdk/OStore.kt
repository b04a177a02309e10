package com.heytap.store.sdk

import android.app.Activity
import com.heytap.store.base.core.dpback.BackViewHelper
import com.heytap.store.base.core.http.GlobalParams
import com.heytap.store.base.core.state.Constants
import com.heytap.store.base.core.util.SpUtil
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.usercenter.OStoreUserCenterProxy
import com.heytap.store.usercenter.login.IHeyTapLoginCallback

/**
 * The shop SDK's entry for the host app: its environment, its account, its init, and opening a
 * shop link (the shop's home is the link whose path is its route, /sdkHomecomponent/SDKHomeActivity).
 */
class OStore private constructor() {
    /** The config of the last init; null before it. */
    var sdkConfig: SDKConfig? = null
        private set

    /** Picks the shop's server environment (1 test, 2 integration, 3 pre-release) before the first request. */
    fun switchEnv(env: Int) {
        System.setProperty(ENV_SETTING, env.toString())
    }

    /** The host's account: the shop asks it for the token and to sign in. */
    fun registerUserCenter(callback: IHeyTapLoginCallback) {
        OStoreUserCenterProxy.getInstance().registerOpenSDK(callback)
    }

    /** Sets the shop up in the host: app id and channel, consent state, network and images, login state. */
    fun initSdk(config: SDKConfig) {
        sdkConfig = config
        GlobalParams.APP_ID = config.sAppId
        GlobalParams.APP_CHANNEL = config.sAppChannel
        SpUtil.putBooleanOnBackground(Constants.PRIVACY_STATU, config.ctaCheckPass)
        config.context?.let { HTStoreFacade.getInstance().registerAllProxys(it) }
        OStoreUserCenterProxy.getInstance().registerLoginReceiver()
        syncLoginStatus()
    }

    fun syncLoginStatus() {
        OStoreUserCenterProxy.getInstance().syncLoginStatus()
    }

    /** Opens a shop link from [activity] (its return parameters go to [BackViewHelper]); an empty link opens nothing. */
    fun deepLinkInterpreter(activity: Activity?, url: String?, onOpened: (() -> Unit)?) {
        if (activity == null || url.isNullOrEmpty()) return
        BackViewHelper.init(url)
        DeeplinkHelper.navigation(activity, url)
        onOpened?.invoke()
    }

    companion object {
        private const val ENV_SETTING = "ostore.env"

        val INSTANCE: OStore by lazy { OStore() }
    }
}
