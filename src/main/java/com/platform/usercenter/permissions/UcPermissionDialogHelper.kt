/*
 * Shows a modal AlertDialog on the given activity and reports how it closed. The positive button
 * calls gotoSetting and then opens this app's page in the system settings. The negative button, or
 * a cancel such as back, calls onBackPress.
 */
package com.platform.usercenter.permissions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.oneplus.member.R

/** Tells the user a permission was refused for good and offers the app's system settings. */
object UcPermissionDialogHelper {
    /**
     * A button click dismisses the dialog rather than cancelling it, so at most one of these runs
     * per dialog.
     */
    interface PermissionDeniedCallback {
        fun gotoSetting()

        fun onBackPress()
    }

    @JvmStatic
    fun showPermissionDeniedDialog(activity: Activity, callback: PermissionDeniedCallback, permission: String) {
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.uc_permission_denied_message))
            .setPositiveButton(R.string.uc_mws_no_network_error_set) { _, _ ->
                callback.gotoSetting()
                // The callback runs before this start, so it sees the activity still in front.
                activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
            }
            .setNegativeButton(R.string.ucvip_portal_dialog_tips_cancel) { _, _ -> callback.onBackPress() }
            .setOnCancelListener { callback.onBackPress() }
            .show()
    }
}
