/*
 * Holds one app-chosen ISensitivePermission, created by reflection from its class, through which
 * member code checks and requests sensitive permissions.
 */
package com.platform.usercenter.mcnetwork.safe.permission

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData

/** Sensitive uses (e.g. "account_permission") that need the user's leave; the app sets the rule. */
object SensitivePermissionManager {
    interface ISensitivePermission {
        fun hasPermission(context: Context, permission: String): Boolean

        fun requestPermission(activity: FragmentActivity, permission: String): LiveData<PermissionResponse>
    }

    class PermissionResponse(val isSuccess: Boolean)

    private var impl: ISensitivePermission? = null

    @JvmStatic
    fun setImplClass(clazz: Class<out ISensitivePermission>) {
        // The class needs a no-argument constructor. Passing the same class again keeps the
        // existing instance, and a different class replaces it.
        if (impl?.javaClass != clazz) impl = clazz.getDeclaredConstructor().newInstance()
    }

    /**
     * Throws NullPointerException if setImplClass has not run.
     */
    @JvmStatic
    fun getImpl(): ISensitivePermission = impl!!
}
