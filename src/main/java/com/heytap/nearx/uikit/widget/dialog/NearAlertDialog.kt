/*
 * Alert dialog whose window is placed at the bottom of the screen and stretched across its width.
 * A positive delete option builds the controller with that option and lets outside touches cancel
 * the dialog. Builder creates the dialog and then fills it from its stored parameters.
 */
package com.heytap.nearx.uikit.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity

/**
 * NearAlertDialog
 */
open class NearAlertDialog : AlertDialog {

  @JvmOverloads
  constructor(
          context: Context,
          nx_theme: Int = 0,
          createThemeContextWrapper: Boolean = true,
          mDeleteDialogOption: Int = 0
  ) : super(context, nx_theme, createThemeContextWrapper, mDeleteDialogOption) {
    createDialog(mDeleteDialogOption)
  }

  constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener) : super(
          context,
          cancelable,
          cancelListener
  ) {
    mAlert = AlertController(context, this, window)
  }

  override fun createDialog(deleteDialogOption: Int) {
    // An option of zero or less selects the plain controller and keeps the dialog open when the
    // user touches outside it.
    if (deleteDialogOption > 0) {
      mAlert = AlertController(context, this, window, deleteDialogOption)
      setCanceledOnTouchOutside(true)
    } else {
      mAlert = AlertController(context, this, window)
      setCanceledOnTouchOutside(false)
    }
    // If the window is null, the gravity is simply not set.
    val attributes = window?.attributes
    attributes?.gravity = Gravity.BOTTOM or Gravity.FILL_HORIZONTAL
  }

  open class Builder : AlertDialog.Builder {

    constructor(context: Context) : super(context) {}

    constructor(context: Context, nx_theme: Int) : super(context, nx_theme) {}

    override fun create(): AlertDialog {
      // Passes false so no theme context wrapper is created. The constructor has already built
      // mAlert, which P.apply then fills.
      val dialog = NearAlertDialog(P.mContext, mTheme, false, mDeleteDialogOption)
      P.apply(dialog.mAlert)
      dialog.setCancelable(P.mCancelable)
      dialog.setOnCancelListener(P.mOnCancelListener)
      dialog.setOnDismissListener(P.mOnDismissListener)

      val onKeyListener = P.mOnKeyListener
      // A key listener is attached only when one was given.
      if (onKeyListener != null) {
        dialog.setOnKeyListener(onKeyListener)
      }

      return dialog
    }
  }
}
