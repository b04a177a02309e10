/*
 * Holds a tab's real fragment out of view and adds it as a child into R.id.web_portal_cache once
 * it may be shown. Three paths can show it: onAttach when the tab was already tapped or the page
 * can preload, a tab tap through canShowFragment, or the preload manager's load-complete listener
 * after its delay. Once state reaches complete it never leaves it, so the real fragment is added
 * at most once; tapSelectedUnLoad records a tap that arrived before attach.
 */
package com.platform.usercenter.vip.ui.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.heytap.store.base.core.util.postDelayed
import com.heytap.store.platform.tools.FragmentUtils
import com.oneplus.member.R
import com.platform.usercenter.shop.StoreWebFragment
import com.platform.usercenter.shop.common.preload.WebPreloadManager
import com.platform.usercenter.store.home.StoreHomePageFragment
import com.platform.usercenter.webview.ui.UcVipWebExtFragment

class PreloadCacheFragment(val index: Int, val realFragment: Fragment) : Fragment() {

    private var state = CacheState.unLoad

    enum class CacheState {
        unLoad, complete, tapSelectedUnLoad
    }

    /**
     * Runs on each load-complete notification. After the manager's interval it re-checks
     * canPreload, which now registers the real fragment. Only when that check passes does it show
     * the fragment and unregister itself.
     */
    private val webLoadCompleteListener: () -> Unit = {
        postDelayed(WebPreloadManager.preloadIntervalTime) {
            //目的webview已加载完成，可以构建fragment展示了
            if (canPreload()) {
                completeShowFragment()
                removeListener()
            }
        }
    }

    private fun completeShowFragment() {
        // The child fragment manager cannot be used before attach, so an early call does nothing
        // and onAttach tries again.
        if (!isAdded) {
            return
        }
        if (state == CacheState.complete) {
            return
        }
        state = CacheState.complete

        FragmentUtils.add(this.childFragmentManager, realFragment, R.id.web_portal_cache)
    }

    private fun removeListener() {
        WebPreloadManager.removeWebViewLoadingCompleteListener(webLoadCompleteListener)
    }

    /**
     * Not a pure query: it is true only for a web fragment whose index is in enableList while the
     * manager allows preloading, and in that case it also registers the real fragment so its web
     * view is built. Index 3 must appear as the string "3". A listed web fragment that cannot
     * preload yet registers the load-complete listener instead.
     */
    fun canPreload(): Boolean {
        val isH5Fragment = realFragment is StoreWebFragment || realFragment is UcVipWebExtFragment
        val canPreloadPage = WebPreloadManager.canPreloadPage()
        val inPreloadList = WebPreloadManager.enableList.contains(index.toString())
        val canPreload = (isH5Fragment && canPreloadPage && inPreloadList)
        if (canPreload) {
            //通知生成webview
            WebPreloadManager.registerWebViewFragmentInt(realFragment)
        } else {
            if (isH5Fragment && inPreloadList) {
                //加载完成后通知显示fragment，此处有可能切换tab时调用
                WebPreloadManager.registerWebViewLoadingCompleteListener(webLoadCompleteListener)
            }
            //非h5不加载webview
        }
        return canPreload
    }

    fun canShowFragment() {
        when (realFragment) {
            is StoreWebFragment -> {
                realFragment.createTabClickTimeLog(index)
            }
            is UcVipWebExtFragment -> {
                realFragment.createTabClickTimeLog(index)
            }
            is StoreHomePageFragment -> {
                StoreHomePageFragment.reporter.createTabClickTimeLog()
            }
            else -> {
            }
        }
        // Before attach only the tap is recorded, so onAttach shows the fragment even when
        // canPreload is false.
        if (isAdded) {
            if (state == CacheState.complete) {
                return
            }
            completeShowFragment()
        } else {
            state = CacheState.tapSelectedUnLoad
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (state == CacheState.tapSelectedUnLoad || canPreload()) {
            completeShowFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.ucvip_portal_preload_cache_fragment, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener so a late load-complete callback does not reach this destroyed
        // fragment.
        removeListener()
    }

}
