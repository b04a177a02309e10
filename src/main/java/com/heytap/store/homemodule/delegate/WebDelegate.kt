/*
 * Hosts a home tab's H5 page as a HomeWebFragment added into a container view. It passes show,
 * hide, reload and scroll-to-top calls on to that fragment. Each of these calls does nothing until
 * createH5Fragment has run.
 */
package com.heytap.store.homemodule.delegate

import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.heytap.store.homemodule.HomeWebFragment
import com.heytap.store.platform.tools.FragmentUtils

/**
 * 此代理为h5 fragment 状态代理
 */
class WebDelegate(delegateEnv: DelegateEnv) : IHomeSubFragmentDelegate(delegateEnv) {
    var webFragment: HomeWebFragment? = null
    override fun initArgs(args: Bundle) {}
    var onScrollListener: ((Int,Boolean) -> Unit)? = null
    var fragmentView: ViewGroup? = null
    fun createH5Fragment(
        fm: FragmentManager,
        bundle: Bundle?,
        @IdRes viewId: Int
    ) {
        webFragment = HomeWebFragment().apply {
            arguments = bundle
        }
        // The listener is copied when the fragment is created, so it must be set before this call
        // to reach the fragment. An initial offset of 0 is then reported with false.
        webFragment?.onScrollListener = onScrollListener
        FragmentUtils.add(fm, webFragment, viewId)

        onScrollListener?.invoke(0,false)
    }

    fun hideFragment(fm: FragmentManager) {
        webFragment?.let { fragment ->
            fm.beginTransaction().also {
               it.hide(fragment)
            }.commit()
        }
    }


    fun showFragment(fm: FragmentManager) {
        webFragment?.let { fragment ->
            fm.beginTransaction().also {
                it.show(fragment)
            }.commit()
        }
    }


    override fun onViewCreated() {
    }

    override fun onDestroy() {
    }

    /**
     * 刷新h5网页
     */
    fun refresh() {
        webFragment?.reloadWeb()
    }

    /**
     * 滚动顶部
     */
    fun scrollToTop() {
        webFragment?.scrollToTop()
    }

}
