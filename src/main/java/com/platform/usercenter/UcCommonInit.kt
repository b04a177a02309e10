/*
 * Drives the user-center module's startup across several phases held in one singleton. initFirst
 * stores the Application and PowerManager and sets up base helpers in the main process.
 * initOnCreateMember or initOnCreateUninstall then registers cloud config, CTA listeners and
 * activity lifecycle callbacks, each handed a MemberInit. Once CTA consent is known, ctaAllow
 * starts push, log collection and statistics, sets isCta, and calls back into MemberInit.
 * Foreground work then configures the member SDKs, the web container, routes and domain score
 * lists. mApplication and powerManager are lateinit, so initFirst must run before any method that
 * reads them.
 */
package com.platform.usercenter

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.PowerManager
import android.util.ArrayMap
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter as Router
import com.heytap.basic.utils.log.Logger
import com.heytap.msp.sdk.brand.BrandEnvSdk
import com.heytap.webpro.WebProManager
import com.heytap.webpro.score.WebProScoreManager
import com.plateform.usercenter.api.provider.IVipProvider
import com.platform.sdk.center.sdk.AcCenterAgent
import com.platform.store.core.StoreFactory
import com.platform.usercenter.UserCenter_portal.GeneratedRegister
import com.platform.usercenter.api.iprovider.IInnerCtaProvider
import com.platform.usercenter.api.iprovider.IPublicCtaProvider
import com.platform.usercenter.configcenter.UcConfigManager
import com.platform.usercenter.configcenter.core.IConfigNetworkCallback
import com.platform.usercenter.configcenter.data.enums.ConfigTypeEnum
import com.platform.usercenter.configcenter.repository.AppConfigViewModel
import com.platform.usercenter.configcenter.repository.db.ConfigDatabase
import com.platform.usercenter.credit.UcCreditCtaImpl
import com.platform.usercenter.credits.UCCreditAgent
import com.platform.usercenter.credits.UcMemberInfoDispatcher
import com.platform.usercenter.init.UCActivityLifeCycleCallback
import com.platform.usercenter.init.UcUninstallActivityLifeCycleCallback
import com.platform.usercenter.liveeventbus.LiveEventBus
import com.platform.usercenter.mcbasic.mvvm.AppExecutors
import com.platform.usercenter.mcnetwork.interceptor.HeaderInterceptor
import com.platform.usercenter.mcnetwork.safe.permission.SensitivePermissionManager
import com.platform.usercenter.mctools.McApkInfoHelper
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.datastructure.StringUtil
import com.platform.usercenter.mctools.device.McDeviceInfoUtil
import com.platform.usercenter.mctools.env.EnvConstantManager
import com.platform.usercenter.mctools.json.JsonUtil
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.mctools.os.McOsVersionUtil
import com.platform.usercenter.mctools.thread.BackgroundExecutor
import com.platform.usercenter.msgcenter.PushGeneratedRegister
import com.platform.usercenter.mws.MwsAgent
import com.platform.usercenter.mws.MwsRouterInterceptor
import com.platform.usercenter.mws.UwsBasicInfoInterceptorImpl
import com.platform.usercenter.mws.UwsGetTokenInterceptorImpl
import com.platform.usercenter.mws.UwsHeaderInterceptorImpl
import com.platform.usercenter.mws.UwsPermissionInterceptorImpl
import com.platform.usercenter.mws.UwsShowLoginInterceptorImpl
import com.platform.usercenter.mws.UwsStatisticInterceptorImpl
import com.platform.usercenter.mws.WebProLogger
import com.platform.usercenter.mws.util.MwsScoreHelper
import com.platform.usercenter.net.NetConfigHelper
import com.platform.usercenter.net.monitor.NetMonitorInterceptor
import com.platform.usercenter.newcommon.log_collect.LogCollectManager
import com.platform.usercenter.push.api.IPushProvider
import com.platform.usercenter.router.interfaces.IRouterService
import com.platform.usercenter.util.ActivityManager
import com.platform.usercenter.util.CommonAccountHelper
import com.platform.usercenter.util.ProcessUtil
import com.platform.usercenter.vip.utils.VipInstantHelper
import com.platform.usercenter.vip.utils.glide.ImageLoadUtil
import com.platform.usercenter.vip.utils.satistics.VipDisPatcherImpUtil
import com.platform.usercenter.webview.MemberPreloadAgent
import java.util.Locale

/**
 * 承载UC模块内多处初始化动作
 */
object UcCommonInit {
    private const val TAG = "UserCenter#UcCommonInit"

    /**
     * Set only by initFirst in the main process; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mApplication: Application
    /**
     * Read by the cloud-config network callback to skip requests while the screen is not
     * interactive; set in initFirst.
     */
    lateinit var powerManager: PowerManager
    /**
     * Stays true until initFirst compares ENV() with 0; when false it turns on debug for WebPro
     * and statistics.
     */
    var isReleaseEnv: Boolean = true //区分正式环境和测试环境
    /**
     * Set to true only inside ctaAllow, after push, log collection and statistics have started.
     */
    var isCta: Boolean = false //是否已同意CTA
    /**
     * With a non-zero CTA status from the provider, ctaAllow runs at once. With status 0 it waits
     * on the cta_status_event bus and runs ctaAllow when a true value arrives. The v2 observer and
     * the permission impl are registered in both cases.
     */
    fun initCta(application: Context, init: DiffInit) {
        // The hard cast throws if the route does not resolve to an IPublicCtaProvider.
        val provider = Router.getInstance().build("/cta/provider").navigation() as IPublicCtaProvider
        initCtaChangeListener()
        //未同意CTA时监听，同意后执行剩余初始化动作
        if (provider.getCtaStatus() == 0) {
            LiveEventBus.get("cta_status_event", Boolean::class.java)
                .observeForever { agree ->
                    if (agree == true) {
                        ctaAllow(application, init)
                    }
                }
        } else {
            ctaAllow(application, init)
        }
        LiveEventBus.get(
            "cta_status_event_v2",
            Int::class.java
        ).observeForever {
            // A null or any non-zero status clears both header caches, so later requests rebuild
            // headers under the new CTA state; only an explicit 0 leaves them as they are.
            if (it == null || it != 0) {
                // cta状态发生变化，更新缓存
                HeaderInterceptor.clearCache()
                UwsHeaderInterceptorImpl.clearCache()
            }
        }
        SensitivePermissionManager.setImplClass(McSensitivePermissionImpl::class.java)
    }

    /**
     * The callback decides whether the config center may use the network. It returns true only
     * when the app is in the foreground, the screen is interactive and the CTA status equals 1.
     * Example: screen off with status 1 gives result 0, so false.
     */
    fun initCloudConfig(context: Context) {
        initCloudConfigCenter(context.applicationContext) {
            if (!ActivityManager.isForgroundApp()) {
                return@initCloudConfigCenter false
            }
            var status = 0
            // A failed provider lookup leaves status at 0, which blocks the request.
            try {
                status = (Router.getInstance().build("/cta/provider")
                    .navigation() as IPublicCtaProvider).getCtaStatus()
            } catch (e: Exception) {
                McLogUtil.e(TAG, e)
            }
            //设备屏幕关闭状态时不请求cta
            val result =
                if ((powerManager.isInteractive).not()) 0 else status
            result == 1
        }

    }

    /**
     * 获取云控配置项
     *
     * @param cloudConfigKey       云控配置key
     * @param localDefaultValue    云控默认值
     * @return 当前配置项状态
     */
    private fun getConfigValue(cloudConfigKey: String, localDefaultValue: Boolean): Boolean {
        var result: Boolean = localDefaultValue
        // Any exception from the config manager is logged, and the local default is returned.
        try {
            result = UcConfigManager.getInstance()
                .getValue(cloudConfigKey, localDefaultValue, Boolean::class.java)
        } catch (e: Exception) {
            McLogUtil.e(TAG, e)
        }
        return result
    }

    /**
     * 初始化默认云控
     * @param context
     * @param callback 自定义判断时使用
     */
    private fun initCloudConfigCenter(
        context: Context?,
        callback: IConfigNetworkCallback?
    ) {
        if(context == null){
            return
        }
        // Custom parameters sent with config requests carry the environment and the OS version
        // code; for example, an ENV() of 0 gives env="0".
        val params: MutableMap<String, String> = ArrayMap()

        //特殊标识当前环境
        params["env"] = EnvConstantManager.getInstance().ENV().toString()
        params["cosVersionCode"] = McOsVersionUtil.getOSVersionCode().toString() + ""
        UcConfigManager.Builder().setCustomMap(params).setConfigNetworkCallback(callback).build(context)
    }

    /**
     * Bridges DiffInit callbacks to this object's steps; initAccount does nothing in this
     * implementation.
     */
    class MemberInit(private val mApplication: Application) : DiffInit {

        override fun initMember() {
           UcCommonInit.initMember()

        }

        override fun initAccount() {

        }

        /**
         * Runs without waiting for consent: opening the config database and setting up router
         * services do not depend on CTA.
         */
        override fun initInForegroundIgnoreCta() {
            //用户中心配置预初始化
            ConfigDatabase.getInstance()
            initUcRouter()
        }

        override fun initInForegroundAfterCta() {
            initForeground()
        }
    }

    /**
     * Reached from ctaAllow through MemberInit.initMember; it uses mApplication, so initFirst must
     * have run.
     */
    fun initMember() {

        //会员推送注册
        initPushRegister()
        UCOplusTrackManager().setStatisticsCountdown(mApplication)
        initCreditSdk(mApplication)
        initOhotfix()
    }

    fun initCreditSdk(context: Context) {
        // Region and brand are supplied as lambdas, so they are read whenever the credit SDK
        // invokes them. The brand is lowercased with the default locale. Three known brand strings
        // map to their own Brand constants, and any other value falls back to BRAND_GREEN.
        val builder = UCCreditAgent
            .Builder(context)
            .setBaseDispatcher { McDeviceInfoUtil.getCurRegion() }
            .setCreditCtaDispatcher(UcCreditCtaImpl())
            .setMemberInfoDispatcher {
                when (McDeviceInfoUtil.getBrand().lowercase(Locale.getDefault())) {
                    "realme" -> UcMemberInfoDispatcher.Brand.BRAND_ORANGE
                    "oppo" -> UcMemberInfoDispatcher.Brand.BRAND_GREEN
                    "oneplus" -> UcMemberInfoDispatcher.Brand.BRAND_RED
                    else -> UcMemberInfoDispatcher.Brand.BRAND_GREEN
                }
            }
        builder.build()
    }

    /**
     * Shared tail of both onCreate paths: logs the APK version off the main thread, then uploads
     * start trace stats.
     */
    private fun initOnCreate(application: Application) {
        initInBackGround(application)
        UCStartTraceHelper.BackgroundStart().uploadStartTrackStats()
    }


    fun initFirst(application: Application) {
        // In any other process this returns before mApplication and powerManager are set, so entry
        // points that read them must not be reached there.
        if (!ProcessUtil.isMainProcessOrEmpty(application)) {
            return
        }
        mApplication = application
        powerManager =
            application.getSystemService(Context.POWER_SERVICE) as PowerManager
        BaseApp.init(application)
        McBaseApp.init(application)
        Router.init(application)
        // ENV() equal to 0 marks release; any other value counts as a test environment.
        isReleaseEnv = EnvConstantManager.getInstance().ENV() == 0
    }

    /**
     * Uninstall-mode path: no cloud config or CTA listener is set up here, and the lifecycle
     * callback receives the MemberInit.
     */
    fun initOnCreateUninstall(application: Application) {
        if (!ProcessUtil.isMainProcessOrEmpty(application)) {
            return
        }
        initOnCreate(application)
        application.registerActivityLifecycleCallbacks(
            UcUninstallActivityLifeCycleCallback(
                MemberInit(mApplication)
            )
        )
    }

    /**
     * Member-mode path with no process check of its own. It relies on initFirst having set
     * mApplication. It then sets up the account SDK, cloud config and CTA handling before the
     * shared onCreate work and the lifecycle callback.
     */
    fun initOnCreateMember(application: Application) {
        CommonAccountHelper.initAccountSdk(application)
        initCloudConfig(application)
        //cta监听
        initCta(mApplication, MemberInit(mApplication))
        initOnCreate(application)
        application.registerActivityLifecycleCallbacks(
            UCActivityLifeCycleCallback(
                MemberInit(mApplication)
            )
        )
    }

    /**
     * Post-consent sequence. Failures in the brand environment and log collection are caught and
     * logged, so push, statistics and the DiffInit calls still run. isCta is set before initMember
     * and initAccount run.
     */
    fun ctaAllow(application: Context,init:DiffInit) {
        if (!ProcessUtil.isMainProcessOrEmpty(application)) {
            return
        }
        try {
            BrandEnvSdk.init(application)
            BrandEnvSdk.checkBrandEnv(application)
        } catch (e: Exception) {
            McLogUtil.e(e)
        }

        //初始化push
        initPush(application)

        //日志收集
        try {
            LogCollectManager.getInstance().init(application)
        } catch (e: Exception) {
            McLogUtil.e(TAG, e)
        }

        //同意协议后的埋点初始化
        UcStatisticsInit.init(!isReleaseEnv, true)
        isCta = true

        init.initMember()
        init.initAccount()

    }


    /**
     * The cast is to a nullable type: a null navigation result skips initPush, while a provider of
     * another type still throws.
     */
    fun initPush(application: Context) {
        (Router.getInstance().build("/push/provider").navigation() as IPushProvider?)?.initPush(
            application
        )
    }

    /**
     * 后台线程初始化
     */
    private fun initInBackGround(application: Application) {
        // Only logs the formatted APK version, on the network IO executor.
        AppExecutors.getInstance().networkIO().execute {
            Log.i(TAG, "apk version:" + McApkInfoHelper.getAppFormatVersion(application))
        }
    }

    private fun initForeground() {
        initForegroundAfterCta(mApplication)
    }

    /**
     * 同意cta逻辑
     */
    fun initForegroundAfterCta(context: Context) {
        //配置并初始化会员依赖组件sdk（图片加载、统计等）
        val dispatcher = VipDisPatcherImpUtil()
        // One VipDisPatcherImpUtil instance serves statistics, instant and OAPS dispatch; the app
        // code is the package name.
        val builder = AcCenterAgent.Builder(McBaseApp.getContext())
            .setAppCode(McBaseApp.getContext().packageName)
            .setImageLoadDispatcher(ImageLoadUtil())
            .setStatisticsDispatcher(dispatcher)
            .setInstantDispatcher(dispatcher)
            .setHttpInterceptor(NetMonitorInterceptor())
            .setOapsDispatcher(dispatcher)

        builder.setProductCode("3012")

        builder.build()

        //StoreSDK初始化
        StoreFactory.init(EnvConstantManager.getInstance().DEBUG(), false)

        //关闭预加载资源及并行加载
        AcCenterAgent.setPreloadResEnable(false)
        AcCenterAgent.setParallelEnable(false)

        //uws初始化
        initUws(context)

        VipInstantHelper.setStatisticsProvider()

        //注册服务提供者
        initInForeground()
        //用户中心路由注册
        initUcRouter()

        //同步配置
        syncConfig()



        // Preload is scheduled last, after routes, the web container and the domain score lists
        // are set up.
        initPreloadInForegroundAfterCta()

    }

    /**
     * Registers the generated route tables for the main module and for the member web view module.
     */
    fun initInForeground() {
        //增加Arouter注册
        GeneratedRegister.init()
        //触屏版迁移路由注册
        com.platform.usercenter.memberWebview.GeneratedRegister.init()
    }

    /**
     * Debug is on outside release, or when McLogUtil's decide result is true.
     */
    fun initUws(context: Context) {
        //uws-web
        WebProManager.with(context)
            .setDebug(!isReleaseEnv || McLogUtil.getDecideResult())
            .setRouterInterceptor(MwsRouterInterceptor())
            .init()

        //灰度环境设置
        val grayConfig: Boolean = UcConfigManager.getInstance().getValue(
            "H5GrayEnable",
            java.lang.Boolean.FALSE,
            Boolean::class.java
        ) as Boolean
        // The gray scope stays empty unless the H5GrayEnable config is true; that lookup defaults
        // to false.
        val grayScope = if (grayConfig) NetConfigHelper.getGrayEnvScope() else ""
        UCCreditAgent.setPreloadEnable(true)
        // JS API interceptors are added in this order: token, show-login, basic info, header,
        // statistics, permission.
        MwsAgent.Builder(context, "UC_VIP")
            .setGrayConfigValue(grayScope)
            .addJsApiInterceptor(UwsGetTokenInterceptorImpl())
            .addJsApiInterceptor(UwsShowLoginInterceptorImpl())
            .addJsApiInterceptor(UwsBasicInfoInterceptorImpl())
            .addJsApiInterceptor(UwsHeaderInterceptorImpl())
            .addJsApiInterceptor(UwsStatisticInterceptorImpl())
            .addJsApiInterceptor(UwsPermissionInterceptorImpl())
            .build()


        initWebProLogger()

        // The salt is set from config even when it is empty; syncConfig later replaces it only
        // with a non-empty value.
        MwsAgent.setSha256Salt(
            UcConfigManager.getInstance().getValue(
                "sha256_salt", "",
                String::class.java
            )
        )
    }

    fun initWebProLogger() {
        Logger.setLog(WebProLogger())
    }

    /**
     * 远端云控等配置同步
     */
    fun syncConfig() {
        // An empty salt keeps the value that initUws already set.
        val sha256_salt: String = UcConfigManager.getInstance().getValue(
            "sha256_salt", "",
            String::class.java
        )
        if (!StringUtil.isEmpty(sha256_salt)) {
            MwsAgent.setSha256Salt(sha256_salt)
        }
        val liveData = UcConfigManager.getInstance().updateStringConfig(
            ConfigTypeEnum.DOMAIN_WHITE_LIST)
        // The observer is never removed, so every successful whitelist response replaces the
        // domain score list string.
        liveData.observeForever { response ->
            if (response.isSuccess) {
                WebProScoreManager.getInstance().setDomainScoreListString(response.data as String?)
            }
        }


        //优先加载默认兜底
        WebProScoreManager.getInstance().addDomainScoreList(MwsScoreHelper.getDefaultList())
        // Checked after the default list is added, so the remote whitelist fetch runs only when
        // the defaults left the list null or empty.
        val domainScoreList = WebProScoreManager.getInstance().getDomainScoreList()
        if (domainScoreList == null || domainScoreList.isEmpty()) {
            AppConfigViewModel().getWhiteList { response ->
                if (response.isSuccess && response.data != null && response.data!!.isNotEmpty()) {
                    // Checked again inside the async callback, because the live-data observer
                    // above may have filled the list in the meantime; a non-empty list is not
                    // overwritten.
                    val list = WebProScoreManager.getInstance().getDomainScoreList()
                    if (list == null || list.isEmpty()) {
                        WebProScoreManager.getInstance().setDomainScoreListString(
                            JsonUtil.toJson(MwsScoreHelper.parseSet2List(response.data))
                        )
                    }
                }
            }
        }
    }

    /**
     * 注册推送监听
     */
    private fun initPushRegister() {
        // Registers push listeners from two generated registries: this module's and the common
        // package's.
        PushGeneratedRegister.init()
        com.platform.usercenter.common.PushGeneratedRegister.init()
    }

    /**
     * 注册uc路由
     */
    fun initUcRouter() {

        //设置路由服务
        UcRouterAgent.getInstance().setRouterService(object : IRouterService {
            // Safe cast: if the vip provider route is missing or has another type, nothing opens.
            override fun openWebView(context: Context, url: String) {
                (Router.getInstance().build("/vip/provider").navigation() as? IVipProvider)
                    ?.startUcVipFragment(context, url, Bundle())
            }

            override fun openInstant(context: Context, url: String, scene: String) {
                VipInstantHelper.startInstant(context, url, scene)
            }
        })
        // Merge web pages go through the same vip provider, with an empty Bundle.
        UcRouterAgent.getInstance().setMergeWebService { context, url ->
            (Router.getInstance().build("/vip/provider").navigation() as? IVipProvider)
                ?.startMergeWebFragment(context, url, Bundle())
        }
    }

    fun initUninstallIfPassCta(application: Context) {
        // Both steps share one try, so an exception from push registration skips log collection.
        try {
            //注册push
            initPushRegister()
            //日志收集
            LogCollectManager.getInstance().init(application)
        } catch (e: Exception) {
            McLogUtil.e(TAG, e)
        }
    }

    /**
     * Hard cast of the inner CTA provider; its listener is bound to BaseApp.mContext.
     */
    fun initCtaChangeListener() {
        (Router.getInstance().build("/cta/innerProvider").navigation() as IInnerCtaProvider).initListener(
            BaseApp.mContext
        )
    }

    private fun initPreloadInForegroundAfterCta() {
        // Posted to the UI thread with a delay argument of 3000. The agent is initialised before
        // parallel config and preload resources are refreshed.
        BackgroundExecutor.runOnUiThread(
            {
                MemberPreloadAgent.getInstance().initPreload(McBaseApp.getContext(), null)
                MemberPreloadAgent.getInstance().refreshParallelConfig()
                MemberPreloadAgent.getInstance().refreshPreloadRes()
            },
            3000
        )
    }

    private fun initOhotfix() {
        val provider = Router.getInstance().build("/push/provider")
            .navigation() as IPushProvider
    }
}
