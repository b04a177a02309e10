package com.heytap.store.homemodule

import androidx.fragment.app.Fragment
import com.heytap.store.homemodule.data.HomeTabItemBean

/**
 * A page with the home's top bar (tabs, search, icons), told by its child pages how far they
 * scrolled or were pulled, so the bar's colours and alpha follow.
 */
interface TopbarThemeState {
    /** The page's key among the tabs: a native tab's advert id, a web tab's name and link. */
    fun getPageId(): String

    fun onChildScrollVertically(fragment: Fragment, scrollY: Int, tag: Boolean)

    fun onRefreshPullDown(fragment: Fragment, percent: Float)

    /** The height of the bar above the child pages, in pixels. */
    fun onGetParenTopBarHeight(): Int

    /** The tabs changed (a child page refreshed): fetch them again. */
    fun applyTabNewData(tabBean: HomeTabItemBean?)

    fun updateTopBarIconStyle(useLightIcon: Boolean)

    fun canScrollChangeAppbarAlpha(): Boolean
}
