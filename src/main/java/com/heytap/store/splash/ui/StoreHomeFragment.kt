/*
 * Wraps a home fragment supplied by an IHomeService found through HTAliasRouter. It creates that
 * fragment by reflection, places it in a child container, and adds an action bar driven by
 * ActionBarHelper. On a restore it first asks IOStoreSdkInitService to recover the SDK, using the
 * channel and appId saved in onSaveInstanceState, and builds the child only in that callback; a
 * fresh start builds at once. Resume, pause, hidden and configuration changes are passed on to the
 * helper, and the callback registered during initFragment is removed in onDestroy.
 */
package com.heytap.store.splash.ui

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.heytap.store.base.core.http.GlobalParams
import com.heytap.store.base.core.sdk.IOStoreSdkInitService
import com.heytap.store.config.Constants
import com.heytap.store.homeservice.IHomeCallback
import com.heytap.store.homeservice.IHomeService
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.splash.helper.ActionBarHelper
import com.heytap.store.splash.view.OStoreSdkActionBarView
import com.oneplus.member.R

class StoreHomeFragment : Fragment() {
    /**
     * Set by the first call to initFragment, so any later call returns at once.
     */
    private var isInit = false
    private var actionBarHelper: ActionBarHelper? = null
    /**
     * Looked up on first use. If it is null there is no child fragment, and no callback is added
     * or removed.
     */
    private val service by lazy {
        HTAliasRouter.getInstance().getService(IHomeService::class.java)
    }

    /**
     * Kept in a field so the same instance goes to addHomeCallback and removeHomeCallback.
     */
    private val homeCallback = object : IHomeCallback {
        override fun onChildViewScrolled(
            activity: Activity,
            fragment: Fragment,
            subFragment: Fragment,
            position: Int
        ) {
            onChildFragmentScrolled(fragment, subFragment, position)
        }
    }

    /**
     * Returns null when the activity, the service or its homeFragment is null. Otherwise it loads
     * the class by that name through the activity's class loader and calls its no-argument
     * constructor, which throws if there is none.
     */
    private fun getStoreHomeFragment(activity: Activity?): Fragment? {
        activity ?: return null
        return service?.homeFragment?.let {
            FragmentFactory.loadFragmentClass(activity.classLoader, it.name)
                .getConstructor().newInstance() as Fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.heytap_store_home_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A saved state means the process or view was rebuilt, so the SDK is recovered before any
        // child is created. If no init service is found, this path never calls initFragment and
        // the container stays empty.
        savedInstanceState?.let {
            val channel = it.getString("channel","GlobalParams.APP_CHANNEL")
            val appId = it.getString("appId","GlobalParams.APP_ID")
            //重建时先让sdk自我恢复
            val sdkInitService = HTAliasRouter.getInstance().getService(IOStoreSdkInitService::class.java)
            sdkInitService?.selfRecovery(view.context,appId,channel){
                //恢复完成之后进行初始化fragment
                initFragment(view)
            }
        } ?: run {
            initFragment(view)
        }
    }

    private fun initFragment(view: View) {
        if (isInit) return
        isInit = true
        val pager = getStoreHomeFragment(activity)
        // Defaults are no back arrow, action bar shown and no padding. OStoreSdkHomeActivity sets
        // only the back arrow flag.
        val isNeedBackArrow = arguments?.getBoolean(Constants.ISNEED_BACKARROW, false) ?: false
        val isNeedActionBar = arguments?.getBoolean(Constants.ISNEED_ACTIONBAR, true) ?: true
        val bottomPadding = arguments?.getInt(Constants.BOTTOM_PADDING, 0) ?: 0
        // A nonzero value becomes the container's bottom margin in pixels; for example, 120 leaves
        // 120 px below it. The cast needs the container's parent to be a ConstraintLayout.
        if(bottomPadding != 0){
            (view.findViewById<FrameLayout>(R.id.heytap_store_home_container).layoutParams as ConstraintLayout.LayoutParams).run {
                setMargins(0,0,0, bottomPadding)
            }
        }
        val bundle = Bundle()
        // The child is told not to draw its own action bar, because this fragment supplies one.
        bundle.putBoolean(Constants.ISNEED_ACTIONBAR, false)
        pager?.arguments = bundle

        pager?.let {
            // After a restore the child manager may already hold the restored child here. The
            // newly created instance is then simply not added, which avoids duplicates.
            if (childFragmentManager.findFragmentById(R.id.heytap_store_home_container) == null) {
                childFragmentManager.beginTransaction().add(
                    R.id.heytap_store_home_container,
                    pager
                ).commit()
            }
        }
        // Scroll events from the home service now reach onChildFragmentScrolled.
        service?.addHomeCallback(homeCallback)
        actionBarHelper =
            ActionBarHelper(
                activity as Context,
                view.findViewById<OStoreSdkActionBarView>(R.id.heytap_store_home_tool_bar),
                isNeedBackArrow
            )
        if (!isNeedActionBar) {
            actionBarHelper?.hideView()
        }
    }

    private fun onChildFragmentScrolled(
        fragment: Fragment,
        subFragment: Fragment,
        position: Int
    ) {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The action bar content is requested again after a configuration change.
        actionBarHelper?.requestData()
    }

    override fun onDestroy() {
        super.onDestroy()
        actionBarHelper?.onDestroy()
        service?.removeHomeCallback(homeCallback)
    }

    override fun onResume() {
        super.onResume()
        // Every resume refreshes the data and starts flipping, and onPause stops it, so the two
        // stay paired.
        actionBarHelper?.requestData()
        actionBarHelper?.onResume()
        actionBarHelper?.startFlipping()
    }

    override fun onPause() {
        super.onPause()
        actionBarHelper?.stopFlipping()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        actionBarHelper?.onHiddenChanged(hidden)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These values are read back in onViewCreated on restore and passed to selfRecovery.
        outState.putString("channel",GlobalParams.APP_CHANNEL)
        outState.putString("appId",GlobalParams.APP_ID)
        super.onSaveInstanceState(outState)
    }
}
