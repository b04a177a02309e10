/*
 * Builds a home sub page's delegates, all sharing one DelegateEnv, and forwards the page's
 * arguments and lifecycle to them in creation order. The create methods must run before initArgs
 * and onViewCreated, because each dispatch walks only the delegates registered at that moment. The
 * typed fields let delegates reach one another through their delegateManagement.
 */
package com.heytap.store.homemodule.delegate

import android.os.Bundle
import android.view.ViewGroup

/**
 * 首页子页面Delegate管理：创建各Delegate，并把参数与生命周期分发给它们
 */
class DelegateManagement(val env: DelegateEnv) {
    private val delegates = mutableListOf<IHomeSubFragmentDelegate>()
    var refreshAndBgDelegate: RefreshAndBackgroundDelegate? = null
    var themeDelegate: ThemeDelegate? = null
    var loginDelegate: LoginDelegate? = null
    var recycleDelegate: RecycleDelegate? = null
    var webDelegate: WebDelegate? = null
    var floatingAdManager: HomeFloatingAdsController? = null

    /**
     * Links the delegate back to this management before registering it, and returns it typed so
     * the caller can keep it in a field.
     */
    private fun <T : IHomeSubFragmentDelegate> add(delegate: T): T {
        delegate.delegateManagement = this
        delegates.add(delegate)
        return delegate
    }

    /**
     * 创建每个页面都有的基础Delegate：下拉刷新与背景、主题、登录
     */
    fun createDelegate() {
        refreshAndBgDelegate = add(RefreshAndBackgroundDelegate(env))
        themeDelegate = add(ThemeDelegate(env))
        loginDelegate = add(LoginDelegate(env))
    }

    fun createRecycleDelegate() {
        recycleDelegate = add(RecycleDelegate(env))
    }

    fun createWebDelegate() {
        webDelegate = add(WebDelegate(env))
    }

    /**
     * 浮窗广告挂在页面根布局上
     */
    fun createFloatAdDelegate(root: ViewGroup) {
        floatingAdManager = add(HomeFloatingAdsController(root, env))
    }

    fun initArgs(args: Bundle?) {
        // A null bundle reaches no delegate, since their initArgs takes a non-null Bundle.
        args ?: return
        delegates.forEach { it.initArgs(args) }
    }

    fun onViewCreated() {
        delegates.forEach { it.onViewCreated() }
    }

    fun onConfigurationChanged() {
        // Only the floating ads react to a configuration change, and nothing does before
        // createFloatAdDelegate.
        floatingAdManager?.onConfigurationChanged()
    }

    fun onDestroy() {
        delegates.forEach { it.onDestroy() }
    }

    fun proLoadBubbleLinkAgeUrl(linkUrl: String?) {
        linkUrl ?: return
        floatingAdManager?.proLoadBubbleLinkAgeUrl(linkUrl)
    }

    fun setFloatAdBottomImgAnim(linkUrl: String) {
        floatingAdManager?.startImgAnimation(linkUrl)
    }
}
