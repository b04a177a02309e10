/*
 * Router-provided entry point for React Native pages. It checks whether a URL has an RN route or
 * whether a bundle exists. It turns URLs or postcards into RN navigation, which reports a Boolean
 * result, and builds RN fragments and intent bundles. It also pushes key/value messages into RN
 * components and opens bottom popups. Separate calls set up bundle downloads and the native
 * loader. Per-fragment lifecycle listeners attach through FragmentLifecycleListener.
 */
package com.heytap.store.business.rn.service

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.heytap.store.platform.htrouter.facade.Postcard
import com.heytap.store.platform.htrouter.facade.template.IProvider

interface IRNService : IProvider {
    /**
     * 是否有对应的RN路由
     */
    fun haveRNRouter(url: String): Boolean

    /**
     * 通过url跳转到RN
     */
    fun processToRNByUrl(url: String, options: Map<String, Any?>? = null): Bundle?

    /**
     * 导航到RN Activity
     * 可传入defUrl
     */
    fun navigationRNActivity(
        context: Activity,
        url: String,
        defUrl: String? = null,
        options: Map<String, Any?>? = null
    ): Boolean

    /**
     * 导航到RN Activity
     */
    fun navigationRNActivity(context: Activity, url: String, defUrl: String? = null): Boolean

    /**
     * 检查bundle是否存在
     */
    fun checkBundleExist(bundleName: String, pageName: String = ""): Boolean

    /**
     * 初始化soLoader
     */
    fun initSoLoader(context: Context, isDebugEnv: Boolean)

    /**
     * 根据postcard跳到RN页
     */
    fun processToRN(contextParam: Context, postcard: Postcard): Boolean

    /**
     * A call with only a URL resolves to this overload, because Kotlin prefers the candidate that
     * needs no default arguments.
     */
    fun getRnFragment(url: String): Fragment

    /**
     * Only calls that pass options reach this overload. Those options are non-null-valued, unlike
     * the Map<String, Any?> options taken by processToRNByUrl and navigationRNActivity.
     */
    fun getRnFragment(url: String, options: Map<String, Any>? = null): Fragment

    /**
     * 初始化bundle下载
     */
    fun bundleDownloadInit()

    /**
     * 添加RnFragment生命周期监听
     */
    fun addRnFragmentLifecycleListener(fragment: Fragment, listener: FragmentLifecycleListener)

    /**
     * 发送消息给Rn
     */
    fun sendMsgToRn(
        componentName: String,
        bundleName: String,
        key: String = "status",
        value: Any? = null,
        params: List<Pair<String, Any>>? = null
    )

    /**
     * 获取Rn中间页的Bundle
     */
    fun getRnIntentBundle(
        componentName: String,
        bundleName: String,
        originalURL: String? = null,
        options: Map<String, Any>? = null
    ): Bundle

    /**
     * 显示BottomPopView
     */
    fun showBottomPopView(
        activity: Activity,
        viewName: String,
        viewData: String,
        targetRn: String? = null,
        intentOptions: Map<String, Any>? = null
    )
}
