/*
 * Mirrors a list of tabs onto a tablet side navigation rail and keeps the rail in step with a
 * TabLayout. initTabByData does nothing on non-pad devices. Otherwise it stores the tabs, rebuilds
 * the rail menu with item ids equal to tab positions, starts an icon load for each item and
 * subscribes to each tab's red dot. Rail selections are forwarded to the TabLayout by that id, and
 * setSelect moves the rail to a given position. Icons are loaded with Glide on the disk I/O
 * executor and applied on the main thread as a selected/unselected state list.
 */
package com.platform.usercenter.vip.ui.main

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.Menu
import android.view.MenuItem

import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.coui.appcompat.navigationrail.COUINavigationRailView
import com.google.android.material.tabs.TabLayout
import com.platform.usercenter.mcbasic.mvvm.AppExecutors
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.datastructure.StringUtil
import com.platform.usercenter.mctools.device.McDeviceTypeFactory
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.mctools.ui.McDisplayUtil
import com.platform.usercenter.reddot.RedDotManager
import com.platform.usercenter.vip.data.vo.TabVo

/**
 * page：平板侧边导航栏
 */

class PadNavRailHelper constructor(
    val mFragment: Fragment,
    val mContext: Context,
    val mNavView: COUINavigationRailView,
    val mTabLayout: TabLayout
) {
    companion object {
        private const val TAG = "PadNavRailHelper"
        private const val RED_DOT_NO_POINT_MODE = 0
        private const val RED_DOT_POINT_ONLY_MODE = 1
        private const val RED_DOT_POINT_NUM_MODE = 2
    }


    /**
     * Tabs from the last initTabByData call; a tab's position here is its menu item id and the
     * index i used in setNavRedDot.
     */
    private var mTabVoList: List<TabVo>? = null


    private fun addNavListener() {
        mNavView.setOnItemSelectedListener {
            // Item ids are tab positions, so itemId picks the matching tab; choosing the item that
            // is already selected leaves the TabLayout alone.
            if (mNavView.selectedItemId != it.itemId) {
                mTabLayout.selectTab(mTabLayout.getTabAt(it.itemId))
            }
            true
        }
    }

    @SuppressLint("RestrictedApi")
    @WorkerThread
    private fun setNavItemIcon(menuItem: MenuItem, tabVo: TabVo) {
        // When an unselected image path is given, the icon is left as is until the background load
        // below replaces it.
        if (StringUtil.isEmpty(tabVo.imgUnSelectedFilePath) && tabVo.drawableId != 0) {
            //防止图标默认不显示
            menuItem.setIcon(tabVo.drawableId)
        }
        val appExecutors = AppExecutors.getInstance()
        // Glide's submit().get() blocks, so loading runs on the disk I/O executor instead of the
        // caller's thread.
        appExecutors.diskIO()
            .execute {
                try {
                    setNavItemInner(tabVo, menuItem)
                } catch (e: Exception) {
                    McLogUtil.e(TAG, e)
                    AppExecutors.getInstance().mainThread().execute {
                        if (tabVo.drawableId != 0) {
                            menuItem.setIcon(tabVo.drawableId)
                        } else {
                            menuItem.setIcon(null)
                        }
                    }
                }
            }
    }

    private fun setNavItemInner(entity: TabVo, menuItem: MenuItem) {
        val unSelected: Drawable
        val selectedDrawable: Drawable
        //获取当前状态的模式
        if (McDisplayUtil.getDarkLightStatus(McBaseApp.getContext())) {
            unSelected = Glide.with(mContext)
                .asDrawable()
                .load(entity.imgUnSelectedFilePath)
                .submit()
                .get()
            selectedDrawable = Glide.with(mContext)
                .asDrawable()
                .load(entity.imgSelectedFilePath)
                .submit()
                .get()
        } else {
            unSelected = Glide.with(mContext)
                .asDrawable()
                .load(entity.imgUnSelectedNightFilePath)
                .submit()
                .get()
            selectedDrawable = Glide.with(mContext)
                .asDrawable()
                .load(entity.imgSelectedNightFilePath)
                .submit()
                .get()
        }

        // StateListDrawable picks the first state set that matches, so the selected entry must
        // come before the empty set, which matches every state.
        val stateListDrawable = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
            addState(intArrayOf(), unSelected)
        }
        val appExecutors = AppExecutors.getInstance()
        // Menu items are changed only on the main thread, so the finished drawable is posted
        // there.
        appExecutors.mainThread().execute {
            menuItem.setIcon(stateListDrawable)
        }
    }

    private fun setNavRedDot() {
        mTabVoList?.let {
            for ((i, tabVo) in it.withIndex()) {
                // Tabs without a red dot id are logged and skipped; the others keep their position
                // i.
                if (null != tabVo && !tabVo.redDotId.isNullOrEmpty()) {
                    // 注册红点，红点变化时刷新对应导航项的角标
                    RedDotManager.getInstance().register(tabVo.redDotId)
                        .observe(mFragment) { _ ->
                            val redDotNode = RedDotManager.getInstance().getRedDotNode(tabVo.redDotId)
                            val redDotInfo = redDotNode?.redDotInfo
                            // With no node or no info, count 0 and RED_DOT_NO_POINT_MODE are
                            // passed for position i.
                            if (redDotInfo == null) {
                                mNavView.c(i, 0, RED_DOT_NO_POINT_MODE)
                            } else {
                                // displayStyle 3 selects RED_DOT_POINT_NUM_MODE, and any other
                                // style selects RED_DOT_POINT_ONLY_MODE; for example, style 1 with
                                // count 5 is passed as (i, 5, 1).
                                val badgeType = if (redDotInfo.displayStyle == 3) {
                                    RED_DOT_POINT_NUM_MODE
                                } else {
                                    RED_DOT_POINT_ONLY_MODE
                                }
                                mNavView.c(i, redDotInfo.count, badgeType)
                            }
                        }
                } else {
                    McLogUtil.e(TAG, "setRedDot tabVo == null || tabVo.redDotId.isNullOrEmpty()")
                }
            }
        }
    }

    fun initTabByData(tabVoList: List<TabVo>) {
        // Only pads use the rail; on other devices the tabs are not stored and nothing is built.
        if (!McDeviceTypeFactory.isPad(mContext)) {
            return
        }
        mTabVoList = tabVoList

        addNavListener()

        // Views and menu are cleared before items are re-added, so repeated calls don't duplicate
        // them.
        if (mNavView.menu.size() != 0) {
            mNavView.couiNavigationMenuView.removeAllViews()
            mNavView.menu.clear()
        }

        var itemCount = 0
        mTabVoList?.forEach {
            if (it != null) {
                // The item id is the running count, 0, 1, 2 and so on, which addNavListener and
                // setSelect treat as a tab position.
                val menuItem = mNavView.menu.add(Menu.NONE, itemCount, Menu.NONE, it.tabName)
                setNavItemIcon(menuItem, it)
                itemCount++
            } else {
                McLogUtil.e(TAG, "tabVo is null")
                // A null entry ends the whole method: later tabs are not added and setNavRedDot is
                // not called.
                return
            }
        }
        setNavRedDot()
    }

    fun setSelect(index: Int) {
        if (!McDeviceTypeFactory.isPad(mContext)) {
            return
        }

        // Example: with 4 items, index 4 or above is logged and ignored.
        if (index >= mNavView.menu.size()) {
            McLogUtil.w(TAG, "index > mNavView.menu.size()")
            return
        }
        // Ids equal positions, so this selects the rail item for tab index.
        mNavView.selectedItemId = mNavView.menu.getItem(index).itemId
    }
}
