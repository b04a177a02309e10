/*
 * Runs the main activity's startup work in stages. The constructor registers the observer and
 * queues the tab-list preload on a single-thread executor. initAfterCta then queues push-binding,
 * account and trace work on that same executor. It also schedules a main-thread stage 3000 ms
 * later, which refreshes red dots and the map config. That stage can relaunch a target intent
 * carried in the "targetIntent" extra after a further 800 ms.
 */
package com.platform.usercenter.vip.ui.splash

import android.content.Intent
import android.text.TextUtils

import androidx.lifecycle.DefaultLifecycleObserver

import com.plateform.usercenter.api.provider.IVipProvider
import com.platform.usercenter.liveeventbus.LiveEventBus
import com.platform.usercenter.mcbasic.mvvm.AppExecutors
import com.platform.usercenter.mcnetwork.safe.access.OpenidAccess
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.log.McLogUtil
import com.platform.usercenter.mctools.thread.BackgroundExecutor
import com.platform.usercenter.newcommon.util.NotificationHelper
import com.platform.usercenter.util.CommonAccountHelper
import com.platform.usercenter.vip.VipPushMsgTrace
import com.platform.usercenter.vip.VipSplashPageTrace
import com.platform.usercenter.vip.ui.viewmodel.VipSplashViewModel
import com.platform.usercenter.vip.utils.HoMnHelp
import com.plateform.usercenter.api.entity.PublicAccountEntity
import com.platform.usercenter.router.wrapper.IntentWrapper

import java.util.concurrent.Executor
import java.util.concurrent.Executors

import com.alibaba.android.arouter.launcher.ARouter

class InitObserver(private val viewModel: VipSplashViewModel, private val activity: VipMainActivity) : DefaultLifecycleObserver {

    companion object {
        const val TAG = "InitObserver"
        /**
         * Delay in milliseconds between initAfterCta and the main-thread stage.
         */
        const val DELAY_INIT_TIME = 3000L
        /**
         * One thread, so tasks from initIgnoreCta and initAfterCta run one at a time in submission
         * order; the constructor's preload finishes before the worker stage starts.
         */
        val initExecutor: Executor = Executors.newSingleThreadExecutor()
    }

    init {
        // initIgnoreCta is queued here, before any initAfterCta call can queue its own work.
        activity.lifecycle.addObserver(this)
        initIgnoreCta()
    }

    private fun delayInitInMainThread() {
        executeIntent()
        viewModel.updateRedDot()
        // The activity is the lifecycle owner of this subscription; each true event triggers
        // another red-dot update.
        LiveEventBus.get("eventMsgRedDotRefersh", Boolean::class.java).observe(activity) { aBoolean ->
            if (aBoolean)
                viewModel.updateRedDot()
        }
        viewModel.updateMapConfig()
    }

    private fun executeIntent() {
        val intentUrl = activity.intent.getStringExtra("targetIntent")
        if (TextUtils.isEmpty(intentUrl))
            return
        // Runs 800 ms after this call, about 3.8 s after initAfterCta once DELAY_INIT_TIME is
        // counted.
        BackgroundExecutor.runOnUiThread(Runnable {
            val intent = IntentWrapper.parseUri(intentUrl, Intent.URI_INTENT_SCHEME)
            if (isJumpWarrantyCard(intent!!))
                return@Runnable
            intent.selector = null
            // Clears the four URI-permission grant flags and keeps the rest, so
            // FLAG_ACTIVITY_NEW_TASK | FLAG_GRANT_READ_URI_PERMISSION becomes
            // FLAG_ACTIVITY_NEW_TASK.
            intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
            val targetInfo = intent.resolveActivityInfo(activity.packageManager, 0)
            // Only a resolvable, exported activity is started; otherwise nothing happens and this
            // activity stays open.
            if (targetInfo == null || !targetInfo.exported)
                return@Runnable
            // Request code -1 means no result is expected, and this activity finishes after
            // handing off.
            activity.startActivityIfNeeded(intent, -1)
            activity.finish()
        }, 800)
    }

    private fun innerInitInWorkThread() {
        OpenidAccess.getOpenIdHeader(McBaseApp.getContext())
        NotificationHelper.get(McBaseApp.getContext())
        val iVipProvider = ARouter.getInstance().build("/vip/provider").navigation() as IVipProvider
        iVipProvider.bindPushId(activity)
        uploadTrace()
        CommonAccountHelper.syncGetAccountEntity(McBaseApp.getContext())
    }

    private fun isJumpWarrantyCard(intent: Intent): Boolean {
        try {
            // When the parsed intent asks for the warranty card, the flag is copied onto this
            // activity's own intent, where uploadWarrantyCard reads it, instead of launching the
            // target; any exception is logged and treated as false.
            if (intent.getBooleanExtra("jump_warranty_card", false) && !activity.isFinishing) {
                activity.intent.putExtra("jump_warranty_card", true)
                return true
            }
        } catch (e: Exception) {
            McLogUtil.e(e)
        }
        return false
    }

    private fun uploadTrace() {
        uploadLaunchTrace()
        uploadWarrantyCard()
        g8.a.a(VipPushMsgTrace.pageVisit("", InitObserver::class.java.getName(), activity.getTitle().toString()))
    }

    private fun uploadWarrantyCard() {
        if (activity.intent.getBooleanExtra("jump_warranty_card", false)) {
            g8.a.a(VipSplashPageTrace.securityCard("firstpush_click"))
        }
    }

    /**
     * Worker tasks queue behind the initIgnoreCta preload, and the main-thread stage begins
     * DELAY_INIT_TIME (3000 ms) after this call.
     */
    fun initAfterCta() {
        initInWorkThread()
        BackgroundExecutor.runOnUiThread(Runnable { delayInitInMainThread() }, DELAY_INIT_TIME)
    }

    private fun initInWorkThread() {
        initExecutor.execute { innerInitInWorkThread() }
    }

    private fun uploadLaunchTrace() {
        AppExecutors.getInstance().networkIO().execute (Runnable {
            val entity: PublicAccountEntity? =
                CommonAccountHelper.syncGetAccountEntity(McBaseApp.getContext())
            // A missing account entity sends an empty token.
            g8.a.a(VipSplashPageTrace.launcherBury(if (entity == null) "" else entity.token))
        })

    }

    fun initIgnoreCta() {
        initExecutor.execute {
            viewModel.preLoadTabList()
            HoMnHelp.exitHoMnSys()
        }
    }
}
