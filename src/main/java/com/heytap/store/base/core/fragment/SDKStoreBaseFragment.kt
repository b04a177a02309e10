/*
 * Saves the global channel and app id into the instance state. When the view is recreated from
 * that state, it passes them, with the view's context, to the service looked up through the alias
 * router, and sdkInitFinish runs from that service's callback. On a fresh creation, initBaseView
 * runs instead.
 */
package com.heytap.store.base.core.fragment

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.databinding.ViewDataBinding

import com.heytap.store.base.core.http.GlobalParams
import com.heytap.store.base.core.sdk.IOStoreSdkInitService
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.mvvm.BaseViewModel

abstract class SDKStoreBaseFragment<VM : BaseViewModel, T : ViewDataBinding> : StoreBaseFragment<VM, T>(){
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("channel", GlobalParams.APP_CHANNEL);
        outState.putString("appId", GlobalParams.APP_ID);
        super.onSaveInstanceState(outState)
        Log.d("意外退出", "ProductDetailFragment-onSaveInstanceState")
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // Missing keys fall back to an empty string. If the router returns no service, neither
            // sdkInitFinish nor initBaseView runs on this restore path.
            val channel = savedInstanceState.getString("channel","")
            val appId = savedInstanceState.getString("appId","");
            val service =
                HTAliasRouter.getInstance().getService(IOStoreSdkInitService::class.java)
            service?.selfRecovery(view.context,appId,channel,{
                sdkInitFinish()
            })
        }else{
            initBaseView()
        }
    }

    abstract fun initBaseView()
    abstract fun sdkInitFinish()
}
