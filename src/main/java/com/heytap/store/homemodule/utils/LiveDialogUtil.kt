package com.heytap.store.homemodule.utils

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.oneplus.member.R

/** Asks to turn notifications on, so that a booked live show can be reminded: [onSettings] opens the settings. */
fun liveNotificationDialog(
    context: Activity,
    onSettings: (DialogInterface, Int) -> Unit,
    onCancel: (DialogInterface, Int) -> Unit
): AlertDialog = AlertDialog.Builder(context)
    .setTitle(R.string.pf_home_live_notify_title)
    .setMessage(R.string.pf_home_live_notify_message)
    .setPositiveButton(R.string.pf_home_live_notify_settings, onSettings)
    .setNegativeButton(R.string.pf_home_live_notify_cancel, onCancel)
    .create()

/** Tells that the live show is booked. */
fun liveSubscribeSuccessDialog(context: Activity, onOk: (DialogInterface, Int) -> Unit): AlertDialog =
    AlertDialog.Builder(context)
        .setMessage(R.string.pf_home_live_subscribe_success)
        .setPositiveButton(R.string.pf_home_live_subscribe_ok, onOk)
        .create()
