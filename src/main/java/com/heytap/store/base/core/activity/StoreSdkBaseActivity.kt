/*
 * Restores the store SDK context for an activity that the system recreates after process death.
 * onSaveInstanceState writes the global channel and app id into the bundle. On recreation,
 * onCreate reads them back, and the subclass can either finish or let the init service run
 * selfRecovery before the view is built. On a first launch, or if either value is missing,
 * initBaseView runs at once.
 */
package com.heytap.store.base.core.activity

import android.os.Bundle
import android.util.Log

import androidx.databinding.ViewDataBinding

import com.heytap.store.base.core.http.GlobalParams
import com.heytap.store.base.core.sdk.IOStoreSdkInitService
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.mvvm.BaseViewModel

abstract class StoreSdkBaseActivity<VM : BaseViewModel, T : ViewDataBinding>(
) : StoreBaseActivity<VM, T>()  {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle is non-null only when the activity is being recreated, so a first launch goes
        // straight to initBaseView.
        if (savedInstanceState != null) {
            val channel: String = savedInstanceState?.getString("channel", "") ?: ""
            val appId: String = savedInstanceState?.getString("appId", "") ?: ""
            Log.d("意外退出","${this.javaClass.simpleName}-onCreate--$channel---$appId")
            // Both values must be non-empty to take the recovery path; for example, an empty
            // channel with a valid appId falls through to a normal initBaseView call.
            if (channel.isNotEmpty() && appId.isNotEmpty()) {
                if (isNeedFinishActivityWhenUnexpectedRecovery()) {
                    finish()
                    return
                }
                // The view is built only inside the recovery callback; if no IOStoreSdkInitService
                // is registered, the safe call skips it and initBaseView is not reached.
                HTAliasRouter.getInstance().getService(
                    IOStoreSdkInitService::class.java
                )?.selfRecovery(this, appId, channel) {
                    initBaseView()
                }
                // Returning here keeps initBaseView from also running through the normal path
                // below.
                return
            }
        }
        initBaseView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onCreate, or recovery never triggers.
        outState.putString("channel", GlobalParams.APP_CHANNEL)
        outState.putString("appId", GlobalParams.APP_ID)
        super.onSaveInstanceState(outState)
        Log.d("意外退出","${this.javaClass.simpleName}-onSaveInstanceState")
    }

    abstract fun sdkInitFinish()
    abstract fun initBaseView()
    /**
     * Returning true drops a recreated activity instead of recovering it.
     */
    abstract fun isNeedFinishActivityWhenUnexpectedRecovery(): Boolean

}
