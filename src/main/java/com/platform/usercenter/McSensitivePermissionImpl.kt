/*
 * Grants sensitive permissions on one condition, the consent status from the CTA provider, which
 * is looked up through ARouter on each call. The permission name is not consulted.
 */
package com.platform.usercenter

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.alibaba.android.arouter.launcher.ARouter
import com.platform.usercenter.api.iprovider.IPublicCtaProvider
import com.platform.usercenter.mcnetwork.safe.permission.SensitivePermissionManager

/** Sensitive uses need full consent; in basic mode the user is asked for it first. */
class McSensitivePermissionImpl : SensitivePermissionManager.ISensitivePermission {
    private fun cta() = ARouter.getInstance().build("/cta/provider").navigation() as IPublicCtaProvider

    /**
     * Status 1 is read as full consent, and any other value denies.
     */
    override fun hasPermission(context: Context, permission: String): Boolean = cta().getCtaStatus() == 1

    override fun requestPermission(activity: FragmentActivity, permission: String):
        LiveData<SensitivePermissionManager.PermissionResponse> =
        cta().showCtaFullGuideView(activity.supportFragmentManager).map {
            // The guide's result maps the same way: 1 grants and anything else refuses. The answer
            // comes when the LiveData emits.
            SensitivePermissionManager.PermissionResponse(it == 1)
        }
}
