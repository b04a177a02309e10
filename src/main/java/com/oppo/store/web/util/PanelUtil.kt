package com.oppo.store.web.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.oppo.store.web.widget.card.WebCardView

/** Screens at least this wide (dp) show the half-screen panel as a centred card. */
private const val WIDE_SCREEN_DP = 600

private fun isWide(ctx: Context) = ctx.resources.configuration.smallestScreenWidthDp >= WIDE_SCREEN_DP

/** The half-screen browser's window: transparent, drawn under the status bar, over what is behind it. */
fun setTransparentWindow(activity: Activity, systemUiVisibility: Int) {
    activity.window.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(Color.TRANSPARENT))
    activity.window.decorView.systemUiVisibility =
        systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
}

/** The panel's height: two thirds of the screen, or nine tenths for a large panel. */
fun getPanelHeight(ctx: Context, isCustomLargeHeight: Boolean): Int {
    val screen = ctx.resources.displayMetrics.heightPixels
    return if (isCustomLargeHeight) screen * 9 / 10 else screen * 2 / 3
}

/** At the bottom of a phone's screen; centred on a wide screen. */
fun getPanelGravity(ctx: Context): Int = if (isWide(ctx)) Gravity.CENTER else Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

/** Rounds the panel's corners: [radius] on a phone, [wideRadius] on a wide screen. */
fun setCardRadius(card: WebCardView, ctx: Context, radius: Int, wideRadius: Int) {
    card.setNxCardCornerRadius(if (isWide(ctx)) wideRadius else radius)
}

/** Tells the user why a permission is asked before the system asks it. */
fun showPermissionTipsDialog(activity: Activity, title: String, content: String, sureText: String, onSure: () -> Unit,
                             cancelText: String, onCancel: () -> Unit, cancelable: Boolean) {
    if (activity.isFinishing) return
    AlertDialog.Builder(activity).setTitle(title).setMessage(content).setCancelable(cancelable)
        .setPositiveButton(sureText) { dialog, _ -> dialog.dismiss(); onSure() }
        .setNegativeButton(cancelText) { dialog, _ -> dialog.dismiss(); onCancel() }
        .show()
}
