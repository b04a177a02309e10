/*
 * Hosts the message-management settings screen. It inflates the notification-settings layout and
 * sets the inherited toolbar's app bar to a colour taken from the couiColorBackgroundWithCard
 * attribute. The two overrides return true to turn on BaseActivity's transparent status bar and
 * base toolbar.
 */
package com.platform.usercenter.vip.ui.mine

import android.os.Bundle
import com.oneplus.member.R
import com.platform.usercenter.membersdk.visit.annotation.VisitPage
import com.platform.usercenter.support.base.BaseActivity
import com.platform.usercenter.support.util.NavigationCommonUtils

/**
 * @Description 消息管理设置页
 */
@VisitPage(ignore = true)
class MinePushCategoryListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationCommonUtils.scrollPageNoNeedPadding(this, window.decorView)
        setContentView(R.layout.ucvip_portal_vip_activity_setting_notification)
        mToolbarObserver.colorAppBarLayout.setBackgroundColor(v2.a.a(this, R.attr.couiColorBackgroundWithCard))
    }

    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    override fun supportBaseToolBar(): Boolean {
        return true
    }

}
