/*
 * Alert controller for a loading dialog. It always inflates the spinner layout and, under theme 2,
 * widens the window to full width once the base content is installed.
 */
package com.heytap.nearx.uikit.widget.dialog

import android.content.Context
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatDialog

import com.heytap.nearx.uikit.NearManager
import com.oneplus.member.R

/**
 * NearLoadingAlertController
 */
internal class LoadingAlertController(
        context: Context,
        di: AppCompatDialog,
        window: Window
) : AlertController(context, di, window) {
  override fun installContent() {
    super.installContent()
    if (NearManager.isTheme2) {
      // The attributes object is assigned back so the window applies the changed width.
      mWindow.attributes = mWindow.attributes.apply {
        width = WindowManager.LayoutParams.MATCH_PARENT
      }
    }
  }

  override fun selectContentView(): Int {
    return R.layout.nx_color_spinner_alert_dialog_theme1
  }
}
