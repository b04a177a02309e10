/*
 * Drives a TabLayout and a ViewPager2 from the tab list in VipMainViewModel, while
 * VipFragmentObserver owns the page fragments. The constructor registers on the fragment's
 * lifecycle and takes the starting tab from saved state (a position) or else from the extras (an
 * id). It then hooks tab selection and starts observing the tab list. Each list that differs from
 * the one shown replaces mTabVoList, rebuilds the pages and jumps to the chosen position without
 * animation. The selected position lives in mCurrentTab; it is saved with the instance state and
 * read back whenever a new list picks its position.
 */
package com.platform.usercenter.vip.ui.main;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.platform.usercenter.mcbasic.mvvm.Resource;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mws.view.observer.MwsBaseObserver;
import com.platform.usercenter.vip.core.VipInject;
import com.platform.usercenter.vip.data.vo.TabVo;
import com.platform.usercenter.vip.ui.viewmodel.VipMainViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The main page's tabs: loads the server's tab list, has VipFragmentObserver build a page per tab,
 * selects the tab that the start asked for (KEY_TAB_ID: a tab id or page type) or the one saved,
 * and keeps the pages in step with the tab the user picks.
 */
public final class VipTabObserver extends MwsBaseObserver {
    private static final String TAG = "VipTabObserver";
    public static final String KEY_TAB_ID = "KEY_TAB_ID";
    /**
     * Bundle key for the selected tab position, written in onSaveInstanceState and read in the
     * constructor.
     */
    private static final String KEY_CURRENT_TAB = "vip_current_tab";

    private final Fragment mFragment;
    private final TabLayout mTabLayout;
    private final ViewPager2 mViewPager;
    private final VipMainViewModel mViewModel;
    private final VipFragmentObserver mFragmentObserver;
    private final List<TabVo> mTabVoList = new ArrayList<>();
    /**
     * Holds the tab id or page type from the start extras. It is cleared once a tab matches, so
     * later list reloads fall back to mCurrentTab.
     */
    private String mTargetTab;

    public VipTabObserver(Fragment fragment, TabLayout tabLayout, ViewPager2 viewPager, @Nullable Bundle savedInstanceState,
                          @Nullable Bundle extras, VipMainViewModel viewModel) {
        mFragment = fragment;
        mTabLayout = tabLayout;
        mViewPager = viewPager;
        mViewModel = viewModel;
        fragment.getLifecycle().addObserver(this);
        VipInject.init(McBaseApp.getContext());
        VipInject.getInstance().androidInjector().inject(this);
        mFragmentObserver = new VipFragmentObserver(fragment);
        // Saved state wins over the extras: when the fragment is recreated, the starting
        // KEY_TAB_ID is ignored and the saved position is restored instead.
        if (savedInstanceState != null) {
            mViewModel.mCurrentTab.setValue(savedInstanceState.getInt(KEY_CURRENT_TAB, 0));
        } else if (extras != null) {
            mTargetTab = extras.getString(KEY_TAB_ID);
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabChanged(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the tab that is already selected does not change pages; the tap is
                // passed to the fragment observer instead.
                mFragmentObserver.clickByTab();
            }
        });
        getTabVoList();
    }

    private void onTabChanged(int position) {
        mViewModel.mCurrentTab.setValue(position);
        mFragmentObserver.changeTab(position);
    }

    /** Loads the tab list; a list that differs from the shown one rebuilds the pages. */
    public void getTabVoList() {
        // This observes with the view lifecycle owner, so it must run once the fragment's view
        // exists; getViewLifecycleOwner throws before that.
        mViewModel.getTabList().observe(mFragment.getViewLifecycleOwner(), this::onTabList);
    }

    private void onTabList(Resource<List<TabVo>> resource) {
        // Null, empty or unchanged lists leave the pages as they are, so a repeated delivery of
        // the same tabs does not recreate every page.
        if (resource == null || resource.data == null || resource.data.isEmpty() || sameTabs(resource.data)) {
            return;
        }
        McLogUtil.i(TAG, "tabs: " + resource.data.size());
        mTabVoList.clear();
        mTabVoList.addAll(resource.data);
        mFragmentObserver.clearFragments();
        mFragmentObserver.setViewPagerFragment(mTabLayout, mViewPager, mTabVoList);
        int position = targetPosition();
        // Passing false jumps straight to the page without a smooth scroll. onTabChanged is then
        // called directly to store the position and tell the fragment observer.
        mViewPager.setCurrentItem(position, false);
        onTabChanged(position);
    }

    private boolean sameTabs(List<TabVo> tabs) {
        if (tabs.size() != mTabVoList.size()) {
            return false;
        }
        for (int i = 0; i < tabs.size(); i++) {
            TabVo a = tabs.get(i);
            TabVo b = mTabVoList.get(i);
            // Two lists match only when id, page type, name and link are equal at every position.
            // TextUtils.equals treats two nulls as equal.
            if (!TextUtils.equals(a.tabId, b.tabId) || !TextUtils.equals(a.pageType, b.pageType)
                    || !TextUtils.equals(a.tabName, b.tabName) || !TextUtils.equals(a.link, b.link)) {
                return false;
            }
        }
        return true;
    }

    /** The asked-for tab (once), else the current one, within the list. */
    private int targetPosition() {
        if (!TextUtils.isEmpty(mTargetTab)) {
            for (int i = 0; i < mTabVoList.size(); i++) {
                TabVo tab = mTabVoList.get(i);
                // The target matches a tab's id or its page type, ignoring case, and the first
                // match wins. For example, "home" finds a tab whose pageType is "HOME".
                if (mTargetTab.equalsIgnoreCase(tab.tabId) || mTargetTab.equalsIgnoreCase(tab.pageType)) {
                    mTargetTab = null;
                    return i;
                }
            }
        }
        Integer current = mViewModel.mCurrentTab.getValue();
        // A stored position past the end of a shorter list falls back to the first tab. If
        // position 4 was saved and the new list has 3 tabs, 4 >= 3 gives 0.
        return current == null || current >= mTabVoList.size() ? 0 : current;
    }

    public boolean handlerPressBack() {
        return mFragmentObserver.handlerPressBack();
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        Integer current = mViewModel.mCurrentTab.getValue();
        // A null current tab is saved as 0.
        outState.putInt(KEY_CURRENT_TAB, current == null ? 0 : current);
    }
}
