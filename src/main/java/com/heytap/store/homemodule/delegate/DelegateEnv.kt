package com.heytap.store.homemodule.delegate

import com.heytap.store.platform.tools.SimpleNetworkInfo

/**
 * 首页子页面各Delegate共用的页面环境
 *
 * hasTopBgImage carries the "need_top_bg_image" argument, which the pager names
 * DISABLE_TOP_BG_IMAGE: when set, the page reserves only the status bar instead of the top bar
 * background. sceneReveal is the page scene handed on to the feed adapter.
 */
class DelegateEnv(
    val isDarkMode: Boolean,
    var isFullScreen: Boolean,
    val needTopBarBg: Boolean,
    tabVisible: Boolean,
    hasTopBgImage: Boolean,
    var isCarousel: Boolean,
    val tabName: String,
    val omsId: String,
    val net: SimpleNetworkInfo?,
    scene: String
) {
    val isTabVisible: Boolean = tabVisible
    val disableTopBg: Boolean = hasTopBgImage
    val sceneReveal: String = scene
}
