package com.platform.usercenter.vip.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.oneplus.member.R
import com.platform.usercenter.api.iprovider.IPublicCtaProvider
import com.platform.usercenter.support.base.SimpleActivity
import com.platform.usercenter.vip.ui.main.VipMainFragment
import com.platform.usercenter.vip.ui.viewmodel.VipSplashViewModel

/**
 * The launcher and main page. A fresh install shows the consent screen first; once the user agrees
 * (or picks basic mode) the init goes on and the main page shows, on the tab KEY_TAB_ID names.
 */
@Route(path = "/vip/vipMain")
class VipMainActivity : SimpleActivity() {
    private lateinit var initObserver: InitObserver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.start_activity_vip_main)
        initObserver = InitObserver(ViewModelProvider(this)[VipSplashViewModel::class.java], this)
        val cta = ARouter.getInstance().build("/cta/provider").navigation() as IPublicCtaProvider
        if (cta.isPassCta()) {
            start()
        } else {
            cta.showCtaView(this, true).observe(this) { status ->
                if (status == 0) finish() else start()
            }
        }
    }

    /** Once consent is given: the init goes on and the main tab container shows. */
    private fun start() {
        initObserver.initAfterCta()
        if (supportFragmentManager.findFragmentById(R.id.start_main_container) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.start_main_container, VipMainFragment()).commitNowAllowingStateLoss()
        }
    }

    private val mainFragment get() = supportFragmentManager.findFragmentById(R.id.start_main_container) as? VipMainFragment

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (mainFragment?.handlerPressBack() != true) super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        mainFragment?.onNewIntent(intent)
    }
}
