package com.platform.usercenter.vip.utils

import android.content.Intent
import com.platform.usercenter.UcRouterAgent

object VipJumpUtils {
    /** The warranty card's page, as the push that carries jump_warranty_card names it ("url"). */
    @JvmStatic
    fun jumpWarrantyCard(intent: Intent) {
        intent.removeExtra("jump_warranty_card")
        val url = intent.getStringExtra("url") ?: return
        UcRouterAgent.getInstance().getRouterService()?.openWebView(com.platform.usercenter.mctools.McBaseApp.getContext(), url)
    }

}
