/*
 * Routes pull-to-refresh and scroll events from the home pager's child fragments to the root
 * layout, but acts only for the fragment at the selected tab position. Refresh progress fades the
 * top bar, vertical scroll offsets go to a ChildScrollRecord, and the latest tab translation
 * progress is kept in a field. Tab text colors switch between two resource sets for every tab
 * whose custom view is a HomeCustomTabView.
 */
package com.heytap.store.homemodule.helper

import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import com.heytap.store.home.databinding.PfHomeRootFragmentLayoutBinding
import com.heytap.store.homemodule.adapter.HomeRootPagerAdapter
import com.heytap.store.homemodule.view.HomeCustomTabView
import com.oneplus.member.R

class ScrollHelper(private val binding: PfHomeRootFragmentLayoutBinding) {

    /**
     * Read from dimension resources on first access and cached from then on; getDimension gives
     * the value in pixels.
     */
    val appBarChangeThreshold: Float by lazy {
        binding.root.resources.getDimension(R.dimen.pf_home_appbar_change_threshold)
    }

    val appBarElementChangeThreshold: Float by lazy {
        binding.root.resources.getDimension(R.dimen.pf_home_appbar_element_change_threshold)
    }

    /**
     * Derived as 1.5 times the element threshold; for example, a 40px element threshold gives
     * 60px.
     */
    private val appBarTransparentChangeThresholds: Float by lazy {
        appBarElementChangeThreshold * 1.5f
    }

    private val scrollRecord = ChildScrollRecord()

    private var tabTransYProgress: Float = 0f

    fun onChildRefresh(fragment: Fragment, percent: Float): Boolean {
        val pagerAdapter = binding.rootViewPager.adapter as? HomeRootPagerAdapter ?: return false
        val selectedFragment = pagerAdapter.getFragmentAt(binding.rootTabLayout.selectedTabPosition)
                ?: return false

        // This is an identity check: events from fragments that are not selected are ignored, and
        // the method returns false to report them as unhandled.
        if (fragment !== selectedFragment) return false

        // Fades the top bar as the refresh progresses; for example, percent 0.25 gives alpha 0.75,
        // and percent 1 makes it fully transparent.
        binding.rootTopBarLayout.alpha = 1f - percent

        return true
    }

    fun onChildScrollVertically(fragment: Fragment, scrollY: Int, forceRefresh: Boolean): Boolean {
        val pagerAdapter = binding.rootViewPager.adapter as? HomeRootPagerAdapter ?: return false
        val selectedFragment = pagerAdapter.getFragmentAt(binding.rootTabLayout.selectedTabPosition)
                ?: return false

        if (fragment !== selectedFragment) return false

        // Only the selected fragment's offsets are recorded, because the check above rejects all
        // the others first.
        scrollRecord.update(fragment, scrollY)

        return true
    }

    fun onTransYProgressChanged(tabTransYProgress: Float) {
        if (tabTransYProgress == this.tabTransYProgress) return

        this.tabTransYProgress = tabTransYProgress
    }

    fun updateCustomTabTextColor(isStatusBarDark: Boolean) {
        // When the status bar is dark, the light color resources are used and the text is marked
        // as white.
        if (isStatusBarDark) {
            updateCustomTabTextColor(
                normalColorResId = R.color.pf_home_tab_normal_color_light,
                selectedColorResId = R.color.pf_home_tab_selected_color_light,
                isWhiteColor = true
            )
        } else {
            updateCustomTabTextColor(
                normalColorResId = R.color.pf_home_tab_normal_color_dark,
                selectedColorResId = R.color.pf_home_tab_selected_color_dark,
                isWhiteColor = false
            )
        }
    }

    private fun updateCustomTabTextColor(
            @ColorRes normalColorResId: Int,
            @ColorRes selectedColorResId: Int,
            isWhiteColor: Boolean
    ) {
        val tabCount = binding.rootTabLayout.tabCount
        for (i in 0 until tabCount) {
            // The safe cast skips tabs that have no custom view or a custom view of another type.
            val view = binding.rootTabLayout.getTabAt(i)?.customView as? HomeCustomTabView
            view?.setTabNormalColorResId(
                binding.rootTabLayout,
                normalColorResId,
                selectedColorResId,
                isWhiteColor
            )
        }
    }

}
