/*
 * Works out the top-bar icon style for a home tab and reports the scroll offsets that drive the
 * top bar. initArgs reads the tab's default navigate style and column color. applyTheme may
 * override the style from the first list item's banner details, then pushes a scroll offset
 * through onScrollListener. getThemeSate updates the shared themeState object and returns it.
 */
package com.heytap.store.homemodule.delegate

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.homemodule.config.HomeConfigUtil
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.ThemeInfo
import com.heytap.store.homemodule.utils.getScrollY
import com.heytap.store.homeservice.FragmentThemeState
import com.heytap.store.platform.tools.LogUtils

/**
 * 此代理为主题代理
 */
class ThemeDelegate(
    delegateEnv: DelegateEnv
) : IHomeSubFragmentDelegate(delegateEnv) {
    private val TAG = "ThemeDelegate"
    var bannerNavigateStyle: Int? = null
    private var navigateStyle: Int = 1
    private var columnColor = ""
    var isCarousel = false
    var themeInfo = ThemeInfo()
    override fun onViewCreated() {}
    override fun onDestroy() {}
    var themeState = FragmentThemeState()
    var onScrollListener: ((Int,Boolean) -> Unit)? = null
    override fun initArgs(args: Bundle) {
        // Defaults to style 1 and an empty column color when the arguments lack them.
        navigateStyle = args.getInt("navigate_style", 1)
        columnColor = args.getString("column_color", "")
    }

    /**
     * 主题应用入口
     */
    fun applyTheme(
        context: Context?,
        fragment: Fragment,
        view: RecyclerView?,
        list: List<HomeDataBean>? = null
    ) {
        context ?: return
        themeState.useLightIcon = useLightIcon()
        // Reset on every call, so a list without a navigate or carousel first item falls back to
        // navigateStyle.
        bannerNavigateStyle = null
        list?.let {
            it.getOrNull(0)?.apply {
                // Model code 828 takes the style from the first detail, and only when that detail
                // sets one.
                val isNavigateModel = modelCode == 828
                isCarousel = modelCode == 826
                if (isNavigateModel) {
                    details?.getOrNull(0)?.let {
                        if (it.navigateStyle != null) {
                            bannerNavigateStyle = it.navigateStyle
                        }
                    }
                }
                // For model code 826, the style comes from the detail at the current banner
                // position if its id matches the current banner id. Otherwise, or when the
                // position is out of range, it comes from the first detail. For example, position
                // 2 with a matching id uses details[2].
                if (isCarousel) {
                    val currentBannerPosition =
                        delegateManagement?.recycleDelegate?.currentBannerPosition ?: 0
                    val currentBannerId = delegateManagement?.recycleDelegate?.currentBannerId
                    details?.getOrNull(currentBannerPosition)?.let {
                        if (currentBannerId == null || it.id != currentBannerId.toLong()) {
                            details?.getOrNull(0)?.let {
                                bannerNavigateStyle = it.navigateStyle
                            }
                        } else {
                            bannerNavigateStyle = it.navigateStyle
                        }
                    } ?: details?.getOrNull(0)?.let { bannerNavigateStyle = it.navigateStyle }
                }
            }
        }
        // themeState.scrollY is passed here, so updateTopBarIconStyle reports that stored offset
        // instead of measuring the list.
        applyTopBarChangesIfNeeded(fragment, view, true, themeState.scrollY)
    }

    /**
     * 修改appbar的透明度和图片资源
     */
    fun applyTopBarChangesIfNeeded(
        fragment: Fragment,
        rv: RecyclerView?,
        fromRefresh: Boolean,
        scrollY: Int? = null
    ) {
        if (fromRefresh) {
            // Updates triggered by a refresh are dropped while the fragment is not resumed.
            if (!fragment.isResumed) {
                LogUtils.d(
                    TAG,
                    "applyTopBarChangesIfNeeded cancel, name = ${delegateEnv.tabName}"
                )
                return
            }
        }
        updateTopBarIconStyle(rv, scrollY)
    }

    private fun updateTopBarIconStyle(rv: RecyclerView?, scrollY: Int? = null) {
        // When no offset is given, one is measured: the negated list offset plus the refresh
        // header's scrollY. Each part is 0 when its delegate is absent.
        if (rv != null && scrollY == null) {
            val scrollyAddtionnal = delegateManagement?.recycleDelegate?.scrollyAddtionnal ?: 0
            val recycleScrollY = -getScrollY(rv, scrollyAddtionnal)
            val scrollYRefresh =
                delegateManagement?.refreshAndBgDelegate?.refreshHeader?.scrollY ?: 0
            onScrollListener?.invoke(recycleScrollY + scrollYRefresh, true)
        } else {
            onScrollListener?.invoke(scrollY ?: themeState.scrollY, true)
        }

    }

    /**
     * 更新并返回主题状态
     */
    fun getThemeSate(): FragmentThemeState {
        val state = themeState
        val hasThemeBackground =
            delegateManagement?.refreshAndBgDelegate?.hasBackGroundUrl() ?: false
        val threshold =
            HomeConfigUtil.getHomePullAutoScrollToTop(40)
        // The pull threshold, a config value that defaults to 40, applies only while pull refresh
        // is translating. Otherwise it is 0, so a carousel tab at offset 0 already counts as
        // gradient.
        val pullThreshold = if (state.isPullRefreshTranslate) {
            threshold
        } else {
            0
        }
        state.useLightIcon = useLightIcon()
        state.hasThemeBackground = hasThemeBackground
        state.isGradientNav = state.scrollY >= pullThreshold && delegateEnv.isCarousel
        return state
    }

    /**
     * 是否使用浅色图标
     */
    fun useLightIcon(): Boolean {
        // The banner style is used only when it is set and the environment is a carousel. For
        // example, navigateStyle 1 with bannerNavigateStyle 2 gives light icons on a carousel tab
        // and no light icons elsewhere.
        val navigateStyleInner =
            if (bannerNavigateStyle == null || !delegateEnv.isCarousel) navigateStyle else bannerNavigateStyle
        return navigateStyleInner == 2
    }

    /**
     * 根据导航栏是否可以滚动改变透明度
     */
    fun canScrollChangeAppbarAlpha(): Boolean {
        // True when the tab is full screen or the arguments supplied a column color.
        return delegateEnv.isFullScreen || columnColor.isNotEmpty()
    }
}
