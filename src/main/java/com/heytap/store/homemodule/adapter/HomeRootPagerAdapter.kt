/*
 * Supplies one HomeSubFragment per home tab to a FragmentPagerAdapter, passing each tab's settings
 * in an arguments Bundle. setTabItems replaces the tabs and raises mBaseId by 1000 so that
 * getItemId produces new ids. Together with getItemPosition always returning POSITION_NONE, this
 * makes the pager drop old fragments and build new ones instead of reusing cached ones.
 * instantiateItem and destroyItem keep a position-to-fragment SparseArray for getFragmentAt, and
 * setPrimaryItem records the shown fragment in currentFragment.
 */
package com.heytap.store.homemodule.adapter

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.heytap.store.base.core.util.app.AppConfig
import com.heytap.store.homemodule.HomeSubFragment
import com.heytap.store.homemodule.data.HomeTabItemBean
import com.heytap.store.homemodule.view.HomeCustomTabView
import com.heytap.store.homemodule.viewmodel.HomeRootViewModel
import com.oneplus.member.R

class HomeRootPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Offset added to every item id. It grows by BASE_FACTOR on each reset, so after two
     * setTabItems calls, position 1 has id 2001.
     */
    private var mBaseId = 0
    /**
     * Copied into each new fragment under ROOT_FRAGMENT_TIME, so it must be set before the pager
     * creates fragments.
     */
    var fragmentStartTime = 0L
    var viewModel: HomeRootViewModel? = null
    val mTabs: MutableList<HomeTabItemBean> = mutableListOf()
    /**
     * Holds only the fragments currently instantiated. Destroyed positions are removed, so
     * getFragmentAt returns null for them.
     */
    private val mFragments = SparseArray<Fragment>()
    private var mIsTabVisible = true
    var currentFragment : Fragment? = null
        private set

    companion object {
        private const val TAG = "HomeRootPagerAdapter"
        /**
         * Ids from one batch of tabs stay distinct from the next batch only while there are fewer
         * than 1000 tabs.
         */
        private const val BASE_FACTOR = 1000
        const val TAB_POSITION = "tab_position"
        internal const val TAB_TYPE = "tab_type"
        const val TAB_NAME = "tab_name"
        internal const val OMS_ID = "oms_id"
        internal const val NAVIGATE_THEME_PIC = "navigate_theme_pic"
        internal const val NAVIGATE_STYLE = "navigate_style"
        internal const val NEED_CONTENT_TOP_PADDING = "need_content_top_padding"
        internal const val NEED_GOTO_TOP_IMAGE = "need_goto_top_image"
        internal const val DISABLE_TOP_BG_IMAGE = "need_top_bg_image"
        internal const val NEED_TOP_BAR_BG = "need_top_bar_bg"
        internal const val IS_TAB_VISIBLE = "is_tab_visible"
        internal const val RECOMMEND_ACTION = "recommend_action"
        const val ROOT_FRAGMENT_TIME = "root_fragment_createTime"
        const val IS_FULL_SCREEN = "is_full_screen" //是否沉浸式全面屏
        const val DISABLE_PULL_DOWN_REFRESH = "disable_pull_down_refresh" //是否不需要支持下拉刷新
        const val IS_COLOR_CONFIG = "is_color_config" //是否支持状态栏沉浸式
        const val COLUMN_COLOR = "column_color" //背景底色
        const val IS_BLACK_CARD_AREA = "is_black_card_area" //超级黑卡蓝标识
    }

    private fun getSubItemFragment(tab: HomeTabItemBean, tabPosition: Int): Fragment {
        val args = Bundle().apply {
            // Only tabs with contentType 2 get the new-browser flag. For other tabs the key is
            // absent.
            if (tab.contentType == 2) {
                putBoolean("url_need_open_by_new_browser",true)
            }
            putString("url", tab.link)
            putString(TAB_NAME, tab.name)
            putInt(TAB_TYPE, tab.contentType)
            putString(OMS_ID, tab.nativePageId)
            putString(NAVIGATE_THEME_PIC, tab.navigateThemePic)
            putString(COLUMN_COLOR, tab.columnColor)
            tab.navigateStyle?.let { putInt(NAVIGATE_STYLE, it) }
            putBoolean(IS_TAB_VISIBLE, mIsTabVisible)
            putBoolean(NEED_TOP_BAR_BG,true)
            putInt(TAB_POSITION, tabPosition)
            putLong(ROOT_FRAGMENT_TIME, fragmentStartTime)
            // In the SDK environment, top content padding is turned off and the go-to-top image is
            // turned on. Outside it, neither key is written.
            if (AppConfig.getInstance().sdkEnv) {
                putBoolean(NEED_CONTENT_TOP_PADDING, false)
                putBoolean(NEED_GOTO_TOP_IMAGE, true)
            }
            // Only the first tab gets IS_COLOR_CONFIG true; every other tab gets false.
            if(tabPosition == 0) {
                putBoolean(IS_COLOR_CONFIG, true)
            }else{
                putBoolean(IS_COLOR_CONFIG, false)
            }
        }
        val homeSubFragment = HomeSubFragment()
        homeSubFragment.arguments = args
        return homeSubFragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Removing the entry first keeps getFragmentAt from returning a fragment the pager is
        // destroying.
        mFragments.remove(position)
        super.destroyItem(container, position, obj)
    }

    fun getCustomTabView(position : Int,tab : TabLayout.Tab?,context: Context) : View?{
        // Returns null when tab is null or position has no matching tab bean.
        return tab?.let {
            val tabBean = mTabs.getOrNull(position) ?: return@let null
            (LayoutInflater.from(context).inflate(
                R.layout.pf_home_custom_tab_item,
                tab.view,
                false) as HomeCustomTabView).apply {
                setTabBean(tabBean)
            }
        }
    }

    override fun getItem(position: Int): Fragment {
        // An out-of-range position falls back to the main item tab, so getItem always returns a
        // fragment.
        return getSubItemFragment(mTabs.getOrNull(position) ?: HomeTabItemBean.createMainItemTab(), position)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        // Records the fragment whether the superclass created it or returned an existing one.
        mFragments.put(position, fragment)
        return fragment
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        if(`object` is Fragment){
            // setTabItems clears this field, and it stays null until the pager next sets a primary
            // item.
            currentFragment = `object`
        }
        super.setPrimaryItem(container, position, `object`)
    }

    fun setTabItems(tabs: MutableList<HomeTabItemBean>, mIsTabVisible: Boolean) {
        currentFragment = null
        this.mIsTabVisible = mIsTabVisible
        mTabs.clear()
        mTabs.addAll(tabs)
        // The id offset is raised before the pager is notified, so the refresh it triggers reads
        // the new ids.
        notifyResetAll()
        notifyDataSetChanged()
    }

    private fun notifyResetAll() {
        mBaseId += BASE_FACTOR
    }

    override fun getCount(): Int {
        return mTabs.size
    }

    fun getFragmentAt(position: Int): Fragment? {
        return mFragments[position]
    }

    override fun getItemId(position: Int): Long {
        // With mBaseId 1000, position 3 gives id 1003.
        return mBaseId.toLong() + position
    }

    override fun getItemPosition(`object`: Any): Int {
        // Returning POSITION_NONE for every object makes the pager treat each existing fragment as
        // gone after notifyDataSetChanged.
        return POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTabs.getOrNull(position)?.name
    }

    fun getTabBeanAtIdx(idx: Int): HomeTabItemBean? {
        return mTabs.getOrNull(idx)
    }
}
