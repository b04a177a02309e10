/*
 * Hosts the main tabbed screen: it inflates a ViewPager2 and TabLayout, blocks swiping, and leaves
 * building the tabs to VipTabObserver. Data setup waits for a user token. If the cached token is
 * empty, the account token is observed and stored first, and only then does initData run. On a
 * fresh start initData preloads home data and, 3 seconds later on the UI thread, handles intent
 * extras, checks notifications on newer systems and checks the token. Event-bus subscriptions
 * refresh the tabs on refresh, login and logout events, and they hold a deep link that the next
 * resume opens once a token exists.
 */
package com.platform.usercenter.vip.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.oneplus.member.R;
import com.platform.usercenter.liveeventbus.LiveEventBus;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.datastructure.StringUtil;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mctools.net.NetInfoHelper;
import com.platform.usercenter.mctools.os.Version;
import com.platform.usercenter.mctools.thread.BackgroundExecutor;
import com.platform.usercenter.newcommon.log_collect.LogCollectManager;
import com.platform.usercenter.newcommon.router.LinkInfo;
import com.platform.usercenter.support.util.NavigationCommonUtils;
import com.platform.usercenter.util.CommonAccountHelper;
import com.platform.usercenter.vip.core.base.VipBaseInjectFragment;
import com.platform.usercenter.vip.ui.home.observer.UpgradeCheckDialogObserver;
import com.platform.usercenter.vip.ui.splash.VipNotification;
import com.platform.usercenter.vip.ui.viewmodel.VipHomeViewModel;
import com.platform.usercenter.vip.ui.viewmodel.VipMainViewModel;
import com.platform.usercenter.vip.utils.VipJumpUtils;

import javax.inject.Inject;

import j8.LiveEventKeys;

/**
 * 首页 及 我的Tab栏 Fragment
 *
 */
public class VipMainFragment extends VipBaseInjectFragment {
    /**
     * Posting on this LiveEventBus key makes the fragment call refreshTabData.
     */
    public static final String REFRESH_DATA = "refreshData";

    private static final String TAG = "VipMainFragment";
    /**
     * Filled by the members injector; used to create ViewModels scoped to the activity.
     */
    @Inject
    ViewModelProvider.Factory mFactory;
    TabLayout mTabLayout;
    public ViewPager2 mViewPager;

    /**
     * The ViewModel is scoped to the activity, so any other code that uses the same activity and
     * factory gets the same instance.
     */
    VipMainViewModel viewModel;
    /**
     * Created in onCreate only when Version.hasT() is true, so every use is guarded by the same
     * check.
     */
    private VipNotification mNotification;

    public VipHomeViewModel mHomeViewModel;
    private VipTabObserver mVipTabObserver;
    private UpgradeCheckDialogObserver mUpgradeCheckDialogObserver;

    /**
     * Runs 3 seconds after initData and stops if the fragment has lost its activity. The token
     * check runs only when a token is cached.
     */
    private void delayInitInMainThreadInner() {
        if (getActivity() == null) {
            return;
        }
        handleIntentExtra(getActivity().getIntent());
        if (Version.hasT()) {
            checkNotification();
        }
        if (!StringUtil.isEmpty(CommonAccountHelper.userToken)) {
            checkTokenValid();
        }

    }

    private void handleIntentExtra(Intent intent) {
        try {
            if (intent == null || intent.getExtras() == null) {
                return;
            }
            // Jumps to the warranty card only when the extra is true; any exception is logged and
            // swallowed.
            if (intent.getBooleanExtra("jump_warranty_card", false)) {
                VipJumpUtils.jumpWarrantyCard(intent);
            }
        } catch (Exception e) {
            McLogUtil.e(TAG, e);
        }
    }

    /**
     * The ViewModel and both observers are created on every call, restored state included. The
     * home preload and the delayed work run only on a first creation, so a restore does not repeat
     * them.
     */
    private void initData(@Nullable Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(getActivity(), mFactory).get(VipMainViewModel.class);

        mVipTabObserver = new VipTabObserver(this, mTabLayout, mViewPager, savedInstanceState, requireActivity().getIntent().getExtras(), viewModel);

        mUpgradeCheckDialogObserver = new UpgradeCheckDialogObserver(this);
        getLifecycle().addObserver(mUpgradeCheckDialogObserver);

        if (savedInstanceState != null) {
            return;
        }
        mHomeViewModel = ViewModelProviders.of(getActivity(), mFactory).get(VipHomeViewModel.class);
        mHomeViewModel.preLoadHomeData();

        delayInitInMainThread();
    }

    private void initEvent() {
        // The refresh event is tied to the fragment lifecycle, while link info is tied to the view
        // lifecycle.
        LiveEventBus.get(REFRESH_DATA).observe(this, o -> refreshTabData());

        LiveEventBus.get(LiveEventKeys.LINK_INFO_EVENT, LinkInfo.class)
                .observe(getViewLifecycleOwner(), linkInfo -> {
                    McLogUtil.i(TAG, "linkInfo onChanged");
                    // The link is kept until onResume sees a non-empty token.
                    mLinkInfo = linkInfo;
                });
        LiveEventBus.get("usercenter_account_login_event", Boolean.class).observe(this, aBoolean -> loginStatusChange());

        LiveEventBus.get("usercenter_account_logout_event", Boolean.class).observe(this, aBoolean -> loginStatusChange());
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        mViewPager = view.findViewById(R.id.ucvip_portal_vip_main_viewpager);
        // Swiping is disabled and every touch is consumed, so pages change only when selected
        // through the tabs or in code.
        mViewPager.setUserInputEnabled(false);
        View childAt = mViewPager.getChildAt(0);
        if (childAt != null && childAt instanceof RecyclerView) {
            ((RecyclerView) childAt).setItemViewCacheSize(6);
        }
        mViewPager.setOnTouchListener((v, event) -> true);

        mTabLayout = view.findViewById(R.id.tab_layout);
        // When navigation adaptation is needed, only the bottom margin is replaced; the left, top
        // and right margins are kept.
        if (NavigationCommonUtils.isNeedAdapterNavigation()) {
            ConstraintLayout containerView = view.findViewById(R.id.parent_container);
            FrameLayout.LayoutParams containerViewLp = (FrameLayout.LayoutParams) containerView.getLayoutParams();
            containerViewLp.setMargins(
                    containerViewLp.leftMargin,
                    containerViewLp.topMargin,
                    containerViewLp.rightMargin,
                    getResources().getDimensionPixelSize(R.dimen.usercenter_ui_size_moudle_m)
            );
            containerView.setLayoutParams(containerViewLp);
            NavigationCommonUtils.scrollPageNoNeedPadding(requireActivity(), getActivity().getWindow().getDecorView());
        }
    }

    private void loginStatusChange() {
        refreshTabData();
        // Refreshes first, then posts 101 on the login-status key.
        LiveEventBus.get(LiveEventKeys.LOGIN_STATUS_CHANGED).post(101);
    }

    public void checkNotification() {
        // The guard matches onCreate, the only place mNotification is created.
        if (Version.hasT()) {
            mNotification.checkNotification();
        }
    }

    public boolean handlerPressBack() {
        // Returns false until initData has created the tab observer.
        return mVipTabObserver != null && mVipTabObserver.handlerPressBack();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeats the tab-list request when the configuration changes; skipped before initData has
        // run.
        if (mVipTabObserver != null) {
            mVipTabObserver.getTabVoList();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Version.hasT()) {
            mNotification = new VipNotification(this);
        }
    }

    /**
     * Pending deep link from the event bus; it is opened at most once and then cleared.
     */
    public LinkInfo mLinkInfo;

    /**
     * The token LiveData from the last resume, kept so its observers can be removed at the next
     * resume.
     */
    private LiveData<String> mResumeTokenLiveData;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentExtra(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When offline the pending link is not opened and stays stored.
        if (!NetInfoHelper.isConnectNet(McBaseApp.getContext())) {
            return;
        }
        if (mResumeTokenLiveData != null) {
            // Removes the previous resume's observers so repeated resumes do not stack callbacks.
            mResumeTokenLiveData.removeObservers(this);
        }
        mResumeTokenLiveData = CommonAccountHelper.getToken(requireContext());
        mResumeTokenLiveData.observe(this, token -> {
            if (!TextUtils.isEmpty(token)) {
                if (mLinkInfo != null) {
                    mLinkInfo.open(requireActivity());
                    // Cleared after opening so later token emissions do not open the link again.
                    mLinkInfo = null;
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Forwards state saving to the tab observer, if one exists.
        if (mVipTabObserver != null) {
            mVipTabObserver.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Flushes collected logs each time the fragment stops.
        LogCollectManager.getInstance().flushLog(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ucvip_portal_vip_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initEvent();
        // Without a cached token, setup waits for the account token.
        if (TextUtils.isEmpty(CommonAccountHelper.userToken)) {
            CommonAccountHelper.getToken(requireContext()).observe(getViewLifecycleOwner(), token -> {
                // A null or empty token is stored as "", so the field is not null afterwards.
                CommonAccountHelper.userToken = TextUtils.isEmpty(token) ? "" : token;
                initData(savedInstanceState);
            });
        } else {
            initData(savedInstanceState);
        }
    }

    public void refreshTabData() {
        // Both fields are assigned in initData, so this must not run before initData.
        mVipTabObserver.getTabVoList();
        viewModel.updateRedDot();
    }


    private void checkTokenValid() {
        viewModel.checkTokenValid().observe(getViewLifecycleOwner(), aBoolean -> {
            // A true result triggers a login request.
            if (aBoolean) {
                CommonAccountHelper.reqLogin(getActivity());
            }
        });
    }

    private void delayInitInMainThread() {
        // The delay is 3000 ms.
        BackgroundExecutor.runOnUiThread(
                () -> delayInitInMainThreadInner(), 3000L);
    }

    @Override
    public void onDestroy() {
        // Only delegates to the superclass.
        super.onDestroy();
    }
}
