/*
 * Watches every activity in the app but acts only on those that extend BaseActivity or whose class
 * name is in a fixed list. The first such activity to reach pre-create or create runs a one-time
 * start-up. That start-up sets up the UI, runs the DiffInit work that does not wait for consent,
 * and runs the rest once the consent status is nonzero. After consent it also hands a login
 * callback to the app-diff provider. A shared holder keeps a soft reference to the last resumed
 * activity, which that callback uses to find an activity for the login flow. Activities are
 * registered with ActivityManager by task on create and removed on destroy, and then their
 * framework fragment list is cleared through reflection.
 */
package com.platform.usercenter.init;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter;
import com.heytap.store.platform.imageloader.ImageLoader;
import com.heytap.webpro.WebProManager;
import com.plateform.usercenter.api.provider.IAppDiffProvider;
import com.platform.usercenter.DiffInit;
import com.platform.usercenter.McSensitivePermissionImpl;
import com.platform.usercenter.UCStartTraceHelper;
import com.platform.usercenter.account.UcAccountHelp;
import com.platform.usercenter.api.iprovider.IPublicCtaProvider;
import com.platform.usercenter.liveeventbus.LiveEventBus;
import com.platform.usercenter.mcnetwork.safe.permission.SensitivePermissionManager;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.newcommon.log_collect.LogCollectManager;
import com.platform.usercenter.reddot.RedDotManager;
import com.platform.usercenter.support.base.BaseActivity;
import com.platform.usercenter.support.util.FlexibleActivityUtil;
import com.platform.usercenter.util.ActivityManager;
import com.platform.usercenter.util.CommonAccountHelper;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Takes effect only once registered with Application.registerActivityLifecycleCallbacks. Every
 * callback below starts with the same filter, so activities that fail it are never tracked, logged
 * or initialised here.
 */
public class UCActivityLifeCycleCallback implements Application.ActivityLifecycleCallbacks {


    private static final String TAG = "UCActivityLifeCycleCallback";

    /**
     * Supplies the two start-up phases. initInForegroundIgnoreCta always runs first, and
     * initInForegroundAfterCta runs only once the consent status is nonzero.
     */
    @NonNull
    private final DiffInit mDiffInit;

    /**
     * Set only as the last step of initInForeground. If any step before it throws, the flag stays
     * false and the next qualifying callback runs the whole start-up again.
     */
    private boolean mInit = false;

    /**
     * The same instance is handed to every DiffLoginCallback, so each one sees the latest resumed
     * activity. The soft reference lets the garbage collector reclaim that activity.
     */
    ResumeActivityHolder resumeActivityHolder = new ResumeActivityHolder();

    // 拦截页面
    private List<String> pageFilterList = Arrays.asList(
            "com.platform.usercenter.vip.ui.splash.VipMainActivity",
            "com.heytap.store.splash.ui.OStoreSdkHomeActivity",
            "com.heytap.store.homemodule.HomeEventsActivity",
            "com.heytap.store.product.productdetail.ProductDetailActivity",
            "com.heytap.store.product.common.ProductVideoPlayActivity",
            "com.heytap.store.product.productlite.ProductLiteActivity",
            "com.heytap.store.product.productdetail.SelectDialogDummyActivity",
            "com.heytap.store.product.productdetail.PleaseStayActivity",
            "com.tencent.tauth.AuthActivity",
            "com.heytap.store.product.common.ProductcommentImageGalleryActivity",
            "com.heytap.store.payment.PaySuccessActivity",
            "com.heytap.store.payment.PaymentActivity",
            "com.oppo.store.wxapi.WXPayEntryActivity",
            "com.oppo.store.finshellapi.FinShellApiActivity",
            "com.heytap.store.payment.WXPayWebViewActivity",
            "com.oppo.store.web.WebBrowserActivity",
            "com.heytap.store.platform.imagepicker.gallerypager.ImageGalleryActivity",
            "com.platform.usercenter.mcdebuglib.DebugActivity",
            "com.platform.usercenter.mcdebuglib.InfoActivity",
            "com.platform.usercenter.mcdebuglib.EnvSwitchActivity",
            "com.platform.usercenter.mcdebuglib.SwitchActivity",
            "com.platform.usercenter.mcdebuglib.ProguardActivity",
            "com.didichuxing.doraemonkit.kit.core.UniversalActivity",
            "com.didichuxing.doraemonkit.kit.core.TranslucentActivity",
            "com.didichuxing.doraemonkit.zxing.activity.CaptureActivity",
            "com.platform.usercenter.vip.ui.mine.MineServicesControlActivity",
            "com.platform.usercenter.vip.ui.mine.VipSettingsActivity",
            "com.platform.usercenter.vip.ui.mine.VipVersionLicenseActivity",
            "com.platform.usercenter.vip.ui.mine.VipIcpActivity",
            "com.platform.usercenter.vip.ui.push.OPushDispatcherActivity",
            "com.platform.usercenter.vip.ui.mine.MinePushCategoryListActivity",
            "com.platform.usercenter.vip.ui.device.VipDeviceActivity",
            "com.platform.usercenter.vip.ui.capture.CaptureTransparentActivity",
            "com.platform.usercenter.vip.VipBootRegActivity",
            "com.platform.usercenter.msgcenter.ui.MessageCenterActivity",
            "com.platform.usercenter.msgcenter.ui.ServiceNumberMsgListActivity",
            "com.platform.usercenter.webview.ui.UcVipWebCompatActivity",
            "com.heytap.usercenter.cta.common.api.CtacommonViewActivity",
            "com.customer.feedback.sdk.activity.FeedbackActivity",
            "com.platform.usercenter.credits.ui.CreditSignMainActivity",
            "com.platform.usercenter.credits.ui.SignRuleActivity",
            "com.platform.usercenter.credits.ui.TranslucentWebActivity",
            "com.platform.usercenter.credits.ui.LoadingConfigUrlActivity",
            "com.platform.usercenter.credits.ui.CreditsInstructionsActivity",
            "com.platform.usercenter.credits.ui.CreditMarketNewActivity",
            "com.platform.usercenter.credits.ui.CreditDeepLinkActivity",
            "com.platform.sdk.center.sdk.mvvm.view.ui.RouterActivity",
            "com.platform.sdk.center.sdk.mvvm.view.ui.PopDialogActivity",
            "com.platform.sdk.center.webview.WebExtcompatActivity",
            "com.platform.usercenter.member.captcha.UCCaptchaVerifyActivity",
            "com.platform.usercenter.member.captcha.UCCaptchaDialogActivity3",
            "com.heytap.store.platform.barcode.CaptureFragmentActivity",
            "com.platform.usercenter.env.test.ui.EnvTestActivity",
            "com.alipay.sdk.app.H5PayActivity",
            "com.alipay.sdk.app.H5AuthActivity",
            "com.alipay.sdk.app.PayResultActivity",
            "com.alipay.sdk.app.AlipayResultActivity",
            "com.alipay.sdk.app.H5OpenAuthActivity",
            "com.alipay.sdk.app.APayEntranceActivity",
            "com.platform.usercenter.deeplink.DeepLinkActivity",
            "com.platform.usercenter.upgrade.ui.UpgradeActivity",
            "com.blankj.utilcode.util.UtilsTransActivity4MainProcess",
            "com.blankj.utilcode.util.UtilsTransActivity",
            "com.heytap.msp.sdk.brand.BrandEnvActivity",
            "com.google.zxing.client.android.UcCaptureActivity"
    );

    /**
     * The DiffInit passed here must be non-null. It is not used until the first qualifying
     * activity appears.
     */
    public UCActivityLifeCycleCallback(@NonNull DiffInit diffInit) {
        this.mDiffInit = diffInit;
    }

    /**
     * The platform sends this callback only on API 29 and later. The init call is repeated in
     * onActivityCreated so older versions still initialise, and mInit turns the second call into a
     * no-op.
     */
    @Override
    public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (!isMemberPageActivity(activity)) {
            return;
        }
        McLogUtil.d(activity.getLocalClassName() + " -----> onActivityPreCreated");
        // Only AppCompatActivity exposes a delegate. Other activities keep the system night mode,
        // while these are forced to day mode before their onCreate runs.
        if (activity instanceof AppCompatActivity) {
            AppCompatDelegate delegate = ((AppCompatActivity) activity).getDelegate();
            delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        initInForeground(activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        if (!isMemberPageActivity(activity)) {
            return;
        }
    }

    /**
     * Order matters here. Log status is synced and init runs before the start trace is uploaded
     * and the activity is registered. Registration is what onActivityDestroyed later looks up by
     * task id.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (!isMemberPageActivity(activity)) {
            return;
        }
        synSysLogStatus();
        McLogUtil.d(activity.getLocalClassName() + " -----> onActivityCreated");
        initInForeground(activity);
        UCStartTraceHelper.uploadStartTrace(activity);
        // Activities that fail the filter are never added, so destroy handling for them finds no
        // entry.
        addActivity(activity);
        FlexibleActivityUtil.addOutSideTouchListener(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (!isMemberPageActivity(activity)) {
            return;
        }
        McLogUtil.d(activity.getLocalClassName() + " -----> onActivityStarted");
    }

    /**
     * The soft reference is updated before anything else, so a login callback that fires during
     * this resume already sees this activity.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (!isMemberPageActivity(activity)) {
            return;
        }
        // Replaced on every resume but never cleared on pause or destroy. It can point at an
        // activity that is no longer in front until the garbage collector clears it.
        resumeActivityHolder.resumeActivitySf = new SoftReference<Activity>(activity);
        synSysLogStatus();
        McLogUtil.d(activity.getLocalClassName() + " -----> onActivityResumed");
        ActivityManager.onActivityResume(activity);
        // Runs on every qualifying resume, so the launcher red dot is hidden whenever one of these
        // pages comes to the front.
        RedDotManager.getInstance().hideLauncherRedDot(activity);

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (!isMemberPageActivity(activity)) {
            return;
        }
        McLogUtil.d(activity.getLocalClassName() + " -----> onActivityPaused");
        // Paired with ActivityManager.onActivityResume above.
        ActivityManager.onActivityPause(activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (!isMemberPageActivity(activity)) {
            return;
        }

        McLogUtil.d(activity.getLocalClassName() + " -----> onActivityStopped");

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (!isMemberPageActivity(activity)) {
            return;
        }
        McLogUtil.d(activity.getLocalClassName() + " -----> onActivityDestroyed");
        // The same SparseArray instance that ActivityManager exposes, keyed by task id.
        SparseArray<List<Reference<Activity>>> createActivityMap = ActivityManager.mCreatActivityMap;
        // Holding the map's monitor keeps the lookup, the removal and the emptiness check together
        // for any code that locks the same object.
        synchronized (createActivityMap) {
            int taskId = activity.getTaskId();
            List<Reference<Activity>> references = createActivityMap.get(taskId);
            // A null list means nothing of this task was registered, so the activity is only
            // logged and nothing is removed.
            if (references != null) {
                McLogUtil.d("===> before remove " + activity.getClass().getSimpleName() + ". task id = " + taskId + " size is " + references.size());
                ActivityManager.onActivityDestroyed(activity);

                // SparseArray.size counts task keys, not activities. The check therefore asks
                // whether any task entry is left after the removal.
                if (createActivityMap.size() == 0) {
                    recycleData();
                }
            } else {
                McLogUtil.d("===> error: mActivityMap.get(taskId) is null. taskid = " + taskId);
            }
        }
        // Runs outside the lock, and also for activities whose task had no entry.
        freeFragments(activity);
    }

    /**
     * Reaches into the framework android.app FragmentManagerImpl, not the AndroidX one, and
     * empties its mAdded list. A missing class or field, blocked reflective access or an
     * unexpected field type ends in the catch, which only logs the message.
     */
    private void freeFragments(Activity pActivity) {
        if (pActivity != null) {
            FragmentManager fragmentManager = pActivity.getFragmentManager();
            try {
                // Loads the class with the fragment manager's own class loader so the lookup
                // matches the runtime implementation class.
                Class<?> fragmentManagementClass = Class.forName("android.app.FragmentManagerImpl", true, fragmentManager.getClass().getClassLoader());
                Field mAdded = fragmentManagementClass.getDeclaredField("mAdded");
                mAdded.setAccessible(true);
                // The cast assumes mAdded is an ArrayList. Any other type throws
                // ClassCastException, which the catch below absorbs.
                ArrayList<?> elements = (ArrayList<?>) mAdded.get(fragmentManager);
                if (elements != null) {
                    elements.clear();
                }
            } catch (Throwable e) {
                McLogUtil.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Passed to the app-diff provider. ssoid starts empty and changes only through the getSsoid
     * callback in getToken or through the login paths.
     */
    private static class DiffLoginCallback implements IAppDiffProvider.a {

        String ssoid = "";

        ResumeActivityHolder resumeActivityHolder = null;

        @Override
        public String getToken() {
            // resumeActivityHolder must be set before this is called. initHeytapStore sets it
            // right after construction, and a null holder would throw here.
            SoftReference<Activity> resumeActivitySf = resumeActivityHolder.resumeActivitySf;
            if (resumeActivitySf != null) {
                Activity activity = resumeActivitySf.get();
                if (activity != null) {
                    // The returned token does not depend on this callback. The callback only
                    // updates the field that getSsoid later reads.
                    CommonAccountHelper.getSsoid(activity, s -> {
                        ssoid = s;
                    });
                }
            }
            return CommonAccountHelper.userToken;
        }

        @Override
        public void goToLogin(IAppDiffProvider.b loginListener) {
            // If no provider is found, no login is attempted and loginListener is never called.
            IPublicCtaProvider iPublicCtaProvider = (IPublicCtaProvider) ARouter.getInstance().build("/cta/provider").navigation();

            if (iPublicCtaProvider == null) {
                return;
            }
            // Status 2 shows the full guide first. Any other status goes straight to login.
            if (iPublicCtaProvider.getCtaStatus() == 2) {
                // The activity is chosen in this order: the soft-referenced resumed activity, then
                // ActivityManager's last created activity, then its resume activity.
                Activity lastCreateActivity = resumeActivityHolder.resumeActivitySf != null ? resumeActivityHolder.resumeActivitySf.get() : null;
                if (lastCreateActivity == null) {
                    lastCreateActivity = ActivityManager.getLastCreateActivity();
                }

                if (lastCreateActivity == null) {
                    lastCreateActivity = ActivityManager.getResumeActivity();
                }
                // If no AppCompatActivity is found, no guide is shown and the listener is never
                // called.
                if (lastCreateActivity instanceof AppCompatActivity) {
                    iPublicCtaProvider.showCtaFullGuideView(((AppCompatActivity) lastCreateActivity).getSupportFragmentManager()).observe(((AppCompatActivity) lastCreateActivity), integer -> {
                        // Only an emitted value of 1 goes on to login. The observer is bound to
                        // that activity's lifecycle.
                        if (integer == 1) {
                            loginActionInvoke(loginListener, s -> ssoid = s);
                        }
                    });
                }
            } else {
                loginActionInvoke(loginListener, s -> ssoid = s);
            }
        }

        /**
         * Login is requested with the application context. A logged-in result with a non-null
         * listener reports true and stores the returned ssoid. Every other outcome stores an empty
         * ssoid, including a logged-in result with a null listener.
         */
        private void loginActionInvoke(IAppDiffProvider.b loginListener, OnGetSsoidInterface onGetSsoid) {
            CommonAccountHelper.reqLogin(McBaseApp.getContext(), commonAccountEntity -> {
                if (commonAccountEntity != null && commonAccountEntity.isLogin && loginListener != null) {
                    loginListener.a(true);
                    onGetSsoid.getSsoid(commonAccountEntity.ssoid);
                } else {
                    onGetSsoid.getSsoid("");
                }
            });
        }

        @Override
        public String getSsoid() {
            // Returns the last stored value, which is empty until getToken's callback or a login
            // result has written it.
            return ssoid;
        }

        /**
         * Lets each login path write the outer ssoid field through a lambda.
         */
        private interface OnGetSsoidInterface {
            void getSsoid(String ssoid);
        }

    }

    /**
     * Builds a new callback on every call and shares this class's holder with it. The empty string
     * and the given activity are passed to the provider unchanged.
     */
    private void initHeytapStore(Activity activity) {
        IAppDiffProvider iAppDiffProvider = (IAppDiffProvider) ARouter.getInstance().build("/AppDiff/Provider")
                .navigation();
        if (iAppDiffProvider != null) {
            DiffLoginCallback diffLoginCallback = new DiffLoginCallback();
            diffLoginCallback.resumeActivityHolder = resumeActivityHolder;
            iAppDiffProvider.jump2HeytapStore(activity, "", diffLoginCallback);
        }
    }

    /**
     * A mutable box, so callbacks created once still read the current resumed activity later.
     */
    class ResumeActivityHolder {
        SoftReference<Activity> resumeActivitySf = null;
    }

    /**
     * Start-up order: the uninstall hook and UI setup come first, then the consent lookup, then
     * DiffInit work. Account receiver and permission setup follow, with the guard flag set last.
     */
    private void initInForeground(Activity activity) {
        if (!mInit) {
            initUninstallForeground(McBaseApp.getContext());
            initUi(McBaseApp.getContext());
            // cta是否同意了
            IPublicCtaProvider iPublicCtaProvider = (IPublicCtaProvider) ARouter.getInstance().build("/cta/provider").navigation();
            // 获取同意状态，如果同意了则直接初始化自己的数据
            boolean ctaIsAgree = iPublicCtaProvider.getCtaStatus() != 0;
            // Runs whatever the consent status is, and before any work that depends on consent.
            mDiffInit.initInForegroundIgnoreCta();
            // Any status other than 0 counts as agreed, so status 2 also takes this branch.
            if (ctaIsAgree) {
                mDiffInit.initInForegroundAfterCta();
                initHeytapStore(ActivityManager.getLastCreateActivity());
            } else {
                // 先初始化一个图片加载器
                ImageLoader.init(activity.getApplicationContext());
                // Without consent, only the image loader and alias router are set up now, and the
                // rest waits for a status event.
                HTAliasRouter.Companion.init(activity.getApplication(), false);
                // 等待cta状态变化后再继续初始化
                LiveEventBus.get("cta_status_event_v2", Integer.class).observeForever(integer -> {
                    // The observer is never removed. Each nonzero event runs
                    // initInForegroundAfterCta again and hands out another callback; for example,
                    // events 1 and then 2 run both of them twice.
                    if (integer != 0) {
                        mDiffInit.initInForegroundAfterCta();
                        initHeytapStore(ActivityManager.getLastCreateActivity());
                    }
                });
            }
            // Runs in both branches right away, without waiting for the consent event.
            UcAccountHelp.setAccountReceiver(McBaseApp.getContext());
            SensitivePermissionManager.setImplClass(McSensitivePermissionImpl.class);
            // Set last, so the steps above run at most once after a successful pass.
            mInit = true;
        }

    }

    /**
     * 卸载时初始化
     */
    protected void initUninstallForeground(Context context) {
    }

    /**
     * 初始化UI相关
     */
    private void initUi(Context context) {
        // Uses the application context passed in, not the activity, so this setup is not tied to
        // the first activity's lifetime.
        WebProManager.with(context).init();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * BaseActivity subclasses always pass. Other classes pass only on an exact fully qualified
     * name match, so a subclass of a listed activity with its own name is rejected.
     */
    private boolean isMemberPageActivity(Activity activity) {
        if (activity instanceof BaseActivity) {
            return true;
        }
        String className = activity.getClass().getName();
        return pageFilterList.contains(className);
    }

    private void addActivity(Activity activity) {
        ActivityManager.addActivity(activity);
    }

    private void removeOtherTask(int taskId) {
        ActivityManager.removeOtherTask(taskId);
    }


    private void recycleData() {
    }

    /**
     * Called on both create and resume, so log collection is re-synced each time a qualifying page
     * is created or comes to the front.
     */
    public static void synSysLogStatus() {
        LogCollectManager.getInstance().synSysLogStatus();
    }

}
