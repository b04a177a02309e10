/*
 * Declares the home module's service contract as an IProvider from the htrouter facade. Most
 * operations take the target Fragment as their first argument. Others register listeners
 * (IHomeCallback, IMainBottomTabLocationGetter, IHomePreloadCallback) or expose shared state such
 * as the ColorConfig LiveData.
 */
package com.heytap.store.homeservice

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.protobuf.IconDetails
import com.heytap.store.homeservice.bean.ColorConfig
import com.heytap.store.platform.htrouter.facade.template.IProvider

/**
 * 主模块服务
 */
interface IHomeService : IProvider {

    /**
     * A class reference, not an instance, so callers create the fragment themselves.
     */
    val homeFragment: Class<*>
    fun getSubTabName(): String
    fun getCurrentTabName(fragment:Fragment): String

    fun onFloatAdGuideHide()

    fun onFloatAScroll(offset: Int)

    fun setFloatScrollListener(recyclerView: RecyclerView)

    fun setViewGray(view: View)

    fun isInteralStartMain(fragment: Fragment, isInteralStartMain: Boolean)

    fun doLogin(fragment: Fragment, data: Any?, isLogin: Boolean)

    fun proLoadBubbleLinkAgeUrl(fragment: Fragment, linkUrl: String)
    fun showBubbleLinkAgeAnim(fragment: Fragment, linkUrl: String)
    fun h5Share(fragment: Fragment, shareUrl: String, wxLine: Boolean, data: Any?)
    fun isCanBubbleLinkAge(fragment: Fragment):Boolean
    fun updateMessage(fragment: Fragment, messageType: Long)
    fun resetRedDotAnim(fragment: Fragment)
    fun updateCartCount(fragment: Fragment, count: Long, countAnimType: String)
    fun setSearchData(fragment: Fragment, clientDetails: List<IconDetails>)

    /**
     * The value type is nullable, so observers must handle a null ColorConfig.
     */
    fun getColorConfigLiveData(): MutableLiveData<ColorConfig?>

    fun setCurrentTabIndex(fragment: Fragment,
        newTabIndex: Int, newTabName: String)

    fun scrollToPosition(fragment: Fragment,position: Int)

    /**
     * reFreshCallback defaults to null here, and Kotlin forbids overrides from redeclaring that
     * default.
     */
    fun refreshRecommend(fragment: Fragment,from: String, reFreshCallback: (() -> Unit)? = null)

    fun addHomeCallback(callback: IHomeCallback)
    /**
     * Pairs with addHomeCallback and must receive the same instance to unregister it.
     */
    fun removeHomeCallback(callback: IHomeCallback)

    fun scrollToTop(fragment: Fragment)

    fun preloadData(callback: IHomePreloadCallback)

    fun refreshFloatAView(parent:ViewGroup)
    fun registerMainBottomTabGetter(getter: IMainBottomTabLocationGetter)

}
