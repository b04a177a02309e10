/*
 * Computes pixel sizes for the home page's scrolling header: the RecyclerView scroll offset,
 * banner and top-bar heights scaled from screen width, and tab and toolbar heights read from
 * resources or the host activity. getParallaxBannerHeightPx adds three of the other helpers
 * together. The top-bar height comes from a file-level value set through setTopBarBgHeightPx.
 * Until a positive value is stored, it falls back to the status bar height plus 94dp.
 */
package com.heytap.store.homemodule.utils

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.activity.StoreBaseActivity
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.widget.recyclerview.AccuracyOffsetYLinearLayoutManager
import com.heytap.store.platform.tools.DeviceUtils
import com.heytap.store.platform.tools.SystemUIUtils
import com.oneplus.member.R

/**
 * Returns 0 when there is no view or layout manager. additionalOffset is subtracted only on the
 * precise layout-manager path, not from computeVerticalScrollOffset.
 */
fun getScrollY(rv: RecyclerView?, additionalOffset: Int = 0): Int {
return if (rv == null || rv.layoutManager == null) {
0
} else {
if (rv.layoutManager is AccuracyOffsetYLinearLayoutManager) {
// 实现精确到高度计算
(rv.layoutManager as AccuracyOffsetYLinearLayoutManager).getMoreAccuracyScrollYOffset() - additionalOffset
} else {
// 不能计算到子条目的间距 除了有分隔线情况
rv.computeVerticalScrollOffset()
}
}
}


/**
* 获取banner中推荐卡片item的margin值
*/
fun getHomeFirstItemOffset(ctx: Context?, isTabVisible: Boolean): Int {
return if (ctx == null) {
0
} else {
// Scales with screen width, so a 1080px screen gives 239px. When the tab is hidden, the tab layout
// height is subtracted from that value.
val heightPx = (DeviceUtils.getScreenWidth() * 0.2222f).toInt()
return if (!isTabVisible) {
heightPx - getTopTabLayoutHeightPx(ctx)
} else {
heightPx
}
}
}

/**
* 获取轮播图加上推荐商品卡片的高度
*/
fun getParallaxBannerHeightPx(ctx: Context?, isTabVisible: Boolean): Int {
return if (ctx == null) {
0
} else {
return getHomeFirstItemOffset(ctx, isTabVisible) + getTopBarBgHeightPx(ctx, isTabVisible) + getParallaxBannerContentHeight()
}
}

/**
* 按屏幕宽度比例计算的轮播内容高度
*/
fun getParallaxBannerContentHeight(): Int {
return (DeviceUtils.getScreenWidth() * 0.3055f).toInt()
}

/**
* 代表 商城首页标题栏整体的高度
*/
fun getTopBarBgHeightPx(ctx: Context?, isTabVisible: Boolean): Int {
return if (ctx == null) {
0
} else {
// The initial value of zero, or any non-positive stored height, falls back to the computed
// default.
return if (topBarHeight > 0) {
topBarHeight
} else {
getTopBarViewHeightPx()
}
}
}

fun setTopBarBgHeightPx(height: Int) {
topBarHeight = height
}

// banner背景图高度，按宽高比计算
fun getHomeBannerBgHeightPx(ctx: Context?): Int =
if (ctx == null) 0 else
(DeviceUtils.getScreenWidth() / ctx.resources.getFraction(R.fraction.pf_home_banner_bg_width_height_ratio, 1, 1)).toInt()

fun getParallaxBannerBgHeight(): Int =
(DeviceUtils.getScreenWidth() * 0.2777f).toInt()

/**
 * statusBar高度加上topbar中view的高度(94dp)
 */
fun getTopBarViewHeightPx(): Int {
return SystemUIUtils.getStatusBarHeight() + DisplayUtil.dip2px(94f)

}

/**
 * tabLayout的高度
 */
fun getTopTabLayoutHeightPx(ctx: Context?): Int {
return (ctx as? Activity)?.resources?.getDimensionPixelSize(R.dimen.pf_home_top_tab_layout_height)
?: 0
}

/**
 * 获取toolbar高度
 */
fun getToolbarHeightPx(ctx: Context?): Int {
return (ctx as? StoreBaseActivity<*, *>)?.toolbar?.height ?: kotlin.run {
(ctx?.resources?.getDimensionPixelSize(R.dimen.pf_home_toolbar_default_height)) ?: 0
}
}

private var topBarHeight = 0
