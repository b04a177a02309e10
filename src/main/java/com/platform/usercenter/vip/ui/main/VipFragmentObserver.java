/*
 * Builds one fragment per tab description and links them to a ViewPager2 and TabLayout, titling
 * each tab by position. It also records which fragment is current, so back presses and tab
 * reselection can be forwarded to it. The constructor registers the object on the host fragment's
 * lifecycle and has the ViewModel factory injected. getFragment turns a tab's pageType into a
 * concrete fragment, using a tabId that starts with "omscode" to choose store variants. Hiding and
 * preloading run through transactions on the host's child fragment manager. setViewPagerFragment
 * fills the list that changeTab indexes, so it must run first.
 */
package com.platform.usercenter.vip.ui.main;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.heytap.webpro.core.WebProFragment;
import com.oneplus.member.R;
import com.platform.usercenter.credits.UCCreditAgent;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mws.view.observer.MwsBaseObserver;
import com.platform.usercenter.shop.StoreWebFragment;
import com.platform.usercenter.store.home.StoreHomePageFragment;
import com.platform.usercenter.store.me.StoreMyFragment;
import com.platform.usercenter.vip.core.VipInject;
import com.platform.usercenter.vip.data.vo.TabVo;
import com.platform.usercenter.vip.ui.home.VipHomeFragment;
import com.platform.usercenter.vip.ui.home.observer.FloatGuideDialogObserver;
import com.platform.usercenter.vip.ui.mine.VipMineFragment;
import com.platform.usercenter.vip.ui.viewmodel.VipHomeViewModel;
import com.platform.usercenter.vip.ui.viewmodel.VipMainViewModel;
import com.platform.usercenter.vip.utils.VipBundleUtil;
import com.platform.usercenter.vip.utils.VipConfigHelper;
import com.platform.usercenter.webview.ui.UcVipWebExtFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public final class VipFragmentObserver extends MwsBaseObserver {
    private static final String TAG = "VipFragmentObserver";

    /**
     * Set by the members injector during construction; getFragment needs it to create ViewModels
     * scoped to the host's activity.
     */
    @Inject
    ViewModelProvider.Factory mFactory;

    /**
     * The host fragment: its child fragment manager receives every transaction here, and its
     * activity scopes the ViewModels and supplies the web context.
     */
    private final Fragment mContext;

    /**
     * Fragment of the selected tab, set by changeTab and cleared by clearFragments; back and
     * reselect events reach only this fragment.
     */
    private Fragment mCurrentFragment;

    /**
     * Holds one fragment per tab in tab order, so a tab position is also an index here; rebuilt by
     * setViewPagerFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * VipInject is initialised with the application context before its injector is requested;
     * mFactory stays null until the inject call returns.
     */
    public VipFragmentObserver(Fragment context) {
        this.mContext = context;
        context.getLifecycle().addObserver(this);

        VipInject.init(McBaseApp.getContext());
        VipInject.getInstance().androidInjector().inject(this);
    }

    /**
     * The tab link goes in as the "url" argument and the dark-mode flag is set to false before the
     * credit market fragment is created.
     */
    private Fragment buildCreditFragment(TabVo tabVo) {
        Bundle scanBundle = new Bundle();
        scanBundle.putString("url", tabVo.link);
        scanBundle.putBoolean("$webext_enable_dark_model", false);
        return UCCreditAgent.getCreditMarketFragment(com.platform.usercenter.mctools.McBaseApp.getContext(), scanBundle);
    }

    private Fragment buildWebFragment(TabVo tabVo, Context context) {
        // Falls back to the application context when the host has no activity, for example when it
        // is detached.
        if (context == null) {
            context = com.platform.usercenter.mctools.McBaseApp.getContext();
        }
        Uri uri = Uri.parse(tabVo.link);
        return new WebProFragment.Builder()
                .setUri(uri)
                .disableDarkModel()
                .build(context, UcVipWebExtFragment.class.getName());
    }

    /**
     * Chooses the fragment by pageType. Example: tabId "omscode_12345" gives omsCode "12345", so
     * HOME_PAGE yields a StoreHomePageFragment; with no code it yields VipHomeFragment. An unknown
     * pageType yields an empty Fragment.
     */
    private Fragment getFragment(TabVo tabVo) {
        Fragment fragment;
        String omsCode = getOmsCode(tabVo.tabId);
        switch (tabVo.pageType) {
            case "HOME_PAGE":
                if (TextUtils.isEmpty(omsCode)) {
                    fragment = VipHomeFragment.newInstance();
                } else {
                    StoreHomePageFragment storeHomePageFragment = StoreHomePageFragment.Companion.newInstance(omsCode, tabVo.tabName, tabVo.tabId);
                    // Both ViewModels come from the host's activity and this factory, so the store
                    // home's dialog observer shares them with anything else in the same activity
                    // that obtains them this way.
                    VipHomeViewModel homeModel = ViewModelProviders.of(
                            mContext.getActivity(), mFactory).get(VipHomeViewModel.class);
                    VipMainViewModel viewModel = ViewModelProviders.of(
                            mContext.getActivity(), mFactory).get(VipMainViewModel.class);
                    storeHomePageFragment.setHomeDialogOserver(new FloatGuideDialogObserver(storeHomePageFragment,
                            homeModel, viewModel));
                    fragment = storeHomePageFragment;
                }
                break;
            case "PROFILE":
                // A non-empty oms code gives StoreMyFragment; an empty one gives VipMineFragment.
                fragment = TextUtils.isEmpty(omsCode) ? VipMineFragment.newInstance()
                        : StoreMyFragment.Companion.newInstance(TextUtils.isEmpty(omsCode) ? "027101" : omsCode, tabVo.tabName, tabVo.tabId);
                break;
            case "CREDIT_WEBVIEW":
                fragment = buildCreditFragment(tabVo);
                break;
            case "STORE_WEBVIEW":
                fragment = StoreWebFragment.Companion.newInstance(tabVo.link);
                break;
            case "WEBVIEW":
                fragment = buildWebFragment(tabVo, mContext.getActivity());
                break;
            default:
                fragment = new Fragment();
                break;
        }
        // Runs after every branch, so each tab fragment, the fallback included, carries
        // "isMainPage" = true.
        VipBundleUtil.setFragmentArgument(fragment, "isMainPage", true);
        return fragment;
    }

    private FragmentManager getFragmentManager() {
        // Returns null when there is no host, and callers then skip their transaction.
        if (mContext == null) {
            return null;
        }
        return mContext.getChildFragmentManager();
    }

    /**
     * Returns null unless tabId starts with "omscode"; otherwise returns the text after the first
     * underscore. "omscode_a_b" gives "a". "omscode" or "omscode_" split to a single element, so
     * index 1 throws and the fallback constant is returned.
     */
    private String getOmsCode(String tabId) {
        if (TextUtils.isEmpty(tabId) || !tabId.startsWith("omscode")) {
            return null;
        }
        try {
            return tabId.split("_")[1];
        } catch (Exception e) {
            return "027100";
        }
    }

    /**
     * Hides the fragment only when this manager owns it. Returns false on an exception so the
     * caller abandons the transaction without committing it.
     */
    private boolean verifyAndHideFragment(FragmentTransaction transaction, FragmentManager fragmentManager, Fragment fragment, String TAG) {
        try {
            if (fragment.getParentFragmentManager() == fragmentManager) {
                transaction.hide(fragment);
            }
            return true;
        } catch (Exception e) {
            McLogUtil.e(TAG, e);
            return false;
        }
    }

    /**
     * An out-of-range position is logged and leaves mCurrentFragment as it was.
     */
    void changeTab(int position) {
        try {
            if (fragments == null) {
                return;
            }
            mCurrentFragment = fragments.get(position);
        } catch (Exception e) {
            McLogUtil.e(TAG, e);
        }
    }

    /**
     * The order matters: hideAllFragment hides nothing while the current fragment is null, so
     * clearing first would skip the hide.
     */
    public void clearFragments() {
        hideAllFragment();
        mCurrentFragment = null;
    }

    void clickByTab() {
        // Reselecting a tab is forwarded only to a store home page, which scrolls back to the top.
        if (mCurrentFragment instanceof StoreHomePageFragment) {
            ((StoreHomePageFragment) mCurrentFragment).clickToTopByTab();
        }
    }

    /**
     * Returns false unless the current fragment is a StoreWebFragment, leaving back handling to
     * the caller.
     */
    public boolean handlerPressBack() {
        if (mCurrentFragment instanceof StoreWebFragment) {
            return ((StoreWebFragment) mCurrentFragment).onPressBack();
        }
        return false;
    }

    void hideAllFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        // Does nothing when there is no manager or it has been destroyed.
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        List<Fragment> targetFragments = fragmentManager.getFragments();
        for (Fragment fragment : targetFragments) {
            // Fragments are hidden only while a current fragment is set.
            if (fragment != null && fragment.isAdded() && getCurrentFragment() != null) {
                // If any hide fails, the method returns before committing, so no fragment is
                // hidden.
                if (!verifyAndHideFragment(ft, fragmentManager, fragment, "VipFragmentManager hideAllFragment")) {
                    return;
                }
            }
        }
        // Commits synchronously and is allowed to run after state has been saved.
        ft.commitNowAllowingStateLoss();
    }

    /**
     * 标签预加载限制，暂时只支持H5
     */
    public void preLoadNeighbourFragment(TabVo tabVo) {
        if (tabVo == null) {
            return;
        }
        // Only "WEBVIEW" tabs get past this check.
        if (!"WEBVIEW".equals(tabVo.pageType)) {
            return;
        }
        if ("CREDIT_WEBVIEW".equalsIgnoreCase(tabVo.pageType)) {
            return;
        }
        // A remote config switch can disable preloading for this page type.
        if (VipConfigHelper.isCloseTabPreloading(tabVo.pageType)) {
            McLogUtil.i(TAG, "close preloading tabType = " + tabVo.pageType);
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            // The tabId doubles as the fragment tag, so a repeat call for the same tab finds the
            // fragment and does nothing.
            Fragment neighbourFragment = fragmentManager.findFragmentByTag(tabVo.tabId);
            if (neighbourFragment == null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                Fragment fragment = getFragment(tabVo);
                if (fragment == null) {
                    return;
                }
                if (!fragment.isAdded()) {
                    // Added to the view pager's container and hidden in the same transaction, so
                    // the fragment is created without being shown.
                    ft.add(R.id.ucvip_portal_vip_main_viewpager, fragment, tabVo.tabId);
                }
                if (!verifyAndHideFragment(ft, fragmentManager, fragment, "VipFragmentManager internalPreLoad")) {
                    return;
                }
                // The commit is skipped if the manager was destroyed while the fragment was being
                // built.
                if (!fragmentManager.isDestroyed()) {
                    ft.commitNowAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Clears and rebuilds the fragment list, gives the same list instance to the adapter, and
     * attaches a mediator that titles each tab with tabName at the same position.
     */
    void setViewPagerFragment(TabLayout tabLayout, ViewPager2 mViewPager, List<TabVo> mTabVoList) {
        fragments.clear();
        for (int i = 0; i < mTabVoList.size(); i++) {
            fragments.add(getFragment(mTabVoList.get(i)));
        }
        VipMainPagerAdapter adapter = new VipMainPagerAdapter(mContext, fragments);
        mViewPager.setAdapter(adapter);
        new TabLayoutMediator(tabLayout, mViewPager, (tab, position) ->
                tab.setText(mTabVoList.get(position).tabName)).attach();
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }


    /**
     * Only delegates to the base observer.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
    }
}
