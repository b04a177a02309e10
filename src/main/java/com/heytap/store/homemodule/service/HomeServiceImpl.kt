/*
 * Serves the host's requests to the shop home. Most calls take the host's fragment, cast it to
 * HomeRootFragment and pass the call on, so a fragment of any other type makes the call do nothing
 * and the getters answer "" or false. The rest go to shared singletons rather than to a fragment:
 * HomeRootModel for the tab string and colour config, HomeCallbackManager for callbacks,
 * BubbleJumpTabViewAnimationHelper for the bubble guide and the bottom tab location, GrayManager
 * for greying, and HomeMainModel for preloading.
 */
package com.heytap.store.homemodule.service

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.protobuf.IconDetails
import com.heytap.store.homemodule.HomeRootFragment
import com.heytap.store.homemodule.HomeSubFragment
import com.heytap.store.homemodule.callback.HomeCallbackManager
import com.heytap.store.homemodule.helper.BubbleJumpTabViewAnimationHelper
import com.heytap.store.homemodule.helper.DeepLinkHelper
import com.heytap.store.homemodule.helper.DeepLinkTarget
import com.heytap.store.homemodule.model.HomeMainModel
import com.heytap.store.homemodule.model.HomeRootModel
import com.heytap.store.homemodule.utils.GrayManager
import com.heytap.store.homeservice.IHomeCallback
import com.heytap.store.homeservice.IHomePreloadCallback
import com.heytap.store.homeservice.IHomeService
import com.heytap.store.homeservice.IMainBottomTabLocationGetter
import com.heytap.store.homeservice.bean.ColorConfig
import com.heytap.store.platform.htrouter.facade.annotations.Route

/**
 * The shop home's service: the home page it shows ([HomeRootFragment]) and what the host asks of
 * that page, handed on to the fragment the host got from [homeFragment].
 */
@Route(path = "/homecomponent/homeService")
class HomeServiceImpl : IHomeService {

    /**
     * Needs no setup, since the service keeps no state of its own.
     */
    override fun init(context: Context) = Unit

    /**
     * This is the class the host instantiates to show the home; the fragment passed back into the
     * other calls is expected to be one of these.
     */
    override val homeFragment: Class<*> = HomeRootFragment::class.java

    /**
     * A safe cast that gives null for any other fragment, which turns each forwarding call into a
     * no-op.
     */
    private fun root(fragment: Fragment) = fragment as? HomeRootFragment

    override fun getSubTabName(): String = HomeRootModel.tabString

    override fun getCurrentTabName(fragment: Fragment): String = root(fragment)?.getCurrentTabName() ?: ""

    override fun onFloatAdGuideHide() {
        BubbleJumpTabViewAnimationHelper.hide()
    }

    // The floating ads belong to each tab's page (HomeFloatingAdsController), which follows its own
    // list; the host has no floating ad of its own to move, listen to or rebuild.
    override fun onFloatAScroll(offset: Int) = Unit

    override fun setFloatScrollListener(recyclerView: RecyclerView) = Unit

    override fun refreshFloatAView(parent: ViewGroup) = Unit

    override fun setViewGray(view: View) {
        GrayManager.setLayerGrayType(view)
    }

    override fun isInteralStartMain(fragment: Fragment, isInteralStartMain: Boolean) {
        root(fragment)?.isInteralStartMain(isInteralStartMain)
    }

    override fun doLogin(fragment: Fragment, data: Any?, isLogin: Boolean) {
        // Null data is dropped here, so the fragment's doLogin only ever gets a non-null value.
        data ?: return
        root(fragment)?.doLogin(data, isLogin)
    }

    override fun proLoadBubbleLinkAgeUrl(fragment: Fragment, linkUrl: String) {
        root(fragment)?.proLoadBubbleLinkAgeUrl(linkUrl)
    }

    override fun showBubbleLinkAgeAnim(fragment: Fragment, linkUrl: String) {
        root(fragment)?.showBubbleLinkAgeAnim(linkUrl)
    }

    override fun h5Share(fragment: Fragment, shareUrl: String, wxLine: Boolean, data: Any?) {
        // As in doLogin, a share with null data never reaches the fragment.
        data ?: return
        root(fragment)?.h5Share(shareUrl, wxLine, data)
    }

    override fun isCanBubbleLinkAge(fragment: Fragment): Boolean = root(fragment)?.isCanBubbleLinkAge() ?: false

    override fun updateMessage(fragment: Fragment, messageType: Long) {
        root(fragment)?.updateMessage(messageType)
    }

    override fun resetRedDotAnim(fragment: Fragment) {
        root(fragment)?.resetRedDotAnim()
    }

    override fun updateCartCount(fragment: Fragment, count: Long, countAnimType: String) {
        root(fragment)?.updateCartCount(count, countAnimType)
    }

    override fun setSearchData(fragment: Fragment, clientDetails: List<IconDetails>) {
        root(fragment)?.setSearchData(clientDetails)
    }

    /**
     * The cast is unchecked at run time, so the host receives the model's own live data object
     * under this type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getColorConfigLiveData(): MutableLiveData<ColorConfig?> =
        HomeRootModel.colorConfigLiveData as MutableLiveData<ColorConfig?>

    /** Opens the tab at [newTabIndex] (or, with a negative index, the tab named [newTabName]). */
    override fun setCurrentTabIndex(fragment: Fragment, newTabIndex: Int, newTabName: String) {
        // The target is stored before the helper runs. When the tabs are not ready yet,
        // executePendingDeepLink returns and keeps the target, so a later run still opens the tab.
        // With a null deepLinkHelper the target stays pending as well.
        DeepLinkHelper.pendingTarget = DeepLinkTarget(newTabIndex, newTabName)
        root(fragment)?.deepLinkHelper?.executePendingDeepLink()
    }

    override fun scrollToPosition(fragment: Fragment, position: Int) {
        // Only a current page that is a HomeSubFragment can scroll; any other page, or a page
        // without a recycle delegate, ignores the position.
        val page = root(fragment)?.pagerAdapter?.currentFragment as? HomeSubFragment ?: return
        page.delegateManagement?.recycleDelegate?.scrollToPosition(position)
    }

    override fun refreshRecommend(fragment: Fragment, from: String, reFreshCallback: (() -> Unit)?) {
        root(fragment)?.refreshRecommend(from, reFreshCallback)
    }

    override fun addHomeCallback(callback: IHomeCallback) {
        HomeCallbackManager.addCallback(callback)
    }

    override fun removeHomeCallback(callback: IHomeCallback) {
        HomeCallbackManager.removeCallback(callback)
    }

    override fun scrollToTop(fragment: Fragment) {
        root(fragment)?.scrollToTop()
    }

    override fun preloadData(callback: IHomePreloadCallback) {
        // Loads the recommend data ahead of time, with no first argument and preload set, and
        // reports through the host's callback.
        HomeMainModel.getRecommendData(null, callback, preload = true)
    }

    override fun registerMainBottomTabGetter(getter: IMainBottomTabLocationGetter) {
        BubbleJumpTabViewAnimationHelper.registerGetTabLocationCallBack(getter)
    }
}
