// Stands in for the maker's COUI widget: the COUI alert dialog builder, here appcompat's builder.
package com.coui.appcompat.dialog

import android.content.Context

import androidx.appcompat.app.AlertDialog

open class COUIAlertDialogBuilder : AlertDialog.Builder {
    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)
}
