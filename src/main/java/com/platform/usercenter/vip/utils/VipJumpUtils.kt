package com.platform.usercenter.vip.utils

import android.content.Context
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

    /**
     * True when this package holds the account centre's own pages (it answers account:// links), so
     * such links need full consent here rather than in a separate account app.
     */
    @JvmStatic
    fun isFullPkg(context: Context): Boolean = context.packageManager.queryIntentActivities(
        Intent(Intent.ACTION_VIEW, android.net.Uri.parse("account://")).setPackage(context.packageName), 0
    ).isNotEmpty()
}
