/*
 * Puts an AlertController behind an AppCompat dialog and builds it in two steps. The builder's
 * create makes the dialog with an already resolved theme, then calls createDialog to make the
 * controller and hands it the collected params. Later, onCreate calls installContent, which
 * inflates the layout and applies what was set. setTitle, setMessage and setButton forward to the
 * controller, so mAlert has to exist before any of them, or onCreate, runs.
 */
package com.heytap.nearx.uikit.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper

import androidx.appcompat.app.AppCompatDialog

/**
 * The kit's alert dialog; its [AlertController] lays out the title, message and buttons. The
 * theme is a style, or 0 for the context theme's alertDialogTheme.
 */
open class AlertDialog @JvmOverloads constructor(
        context: Context,
        theme: Int = 0,
        createThemeContextWrapper: Boolean = true,
        deleteDialogOption: Int = 0
) : AppCompatDialog(context, if (createThemeContextWrapper) resolveDialogTheme(context, theme) else theme) {

    /**
     * Assigned only by createDialog; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mAlert: AlertController

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener) : this(context) {
        setCancelable(cancelable)
        setOnCancelListener(cancelListener)
    }

    protected open fun createDialog(deleteDialogOption: Int) {
        mAlert = AlertController(context, this, window!!, deleteDialogOption)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate runs first; then the controller sets the content view and fills it with
        // the stored values.
        mAlert.installContent()
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        mAlert.setTitle(title)
    }

    fun setMessage(message: CharSequence?) {
        mAlert.setMessage(message)
    }

    fun setButton(which: Int, text: CharSequence?, listener: DialogInterface.OnClickListener?) {
        mAlert.setButton(which, text, listener)
    }

    open class Builder @JvmOverloads constructor(context: Context, nx_theme: Int = 0) {
        protected val mTheme = resolveDialogTheme(context, nx_theme)
        protected val P = AlertController.AlertParams(ContextThemeWrapper(context, mTheme))
        protected var mDeleteDialogOption = 0

        fun setTitle(title: CharSequence?): Builder {
            P.mTitle = title
            return this
        }

        fun setPositiveTextColor(color: Int): Builder {
            P.mPositiveTextColor = color
            return this
        }

        open fun create(): AlertDialog {
            // false because mTheme is already resolved, so the constructor takes it as it is;
            // P.mContext is already wrapped in that theme.
            val dialog = AlertDialog(P.mContext, mTheme, false, mDeleteDialogOption)
            dialog.createDialog(mDeleteDialogOption)
            P.apply(dialog.mAlert)
            dialog.setCancelable(P.mCancelable)
            dialog.setOnCancelListener(P.mOnCancelListener)
            dialog.setOnDismissListener(P.mOnDismissListener)
            // The key listener is set only when one was given, while the cancel and dismiss
            // listeners are set even when null.
            P.mOnKeyListener?.let { dialog.setOnKeyListener(it) }
            return dialog
        }
    }

    private companion object {
        /** A style id stands as it is; 0 takes the context theme's alertDialogTheme. */
        fun resolveDialogTheme(context: Context, theme: Int): Int {
            // A resource id carries its package in the top byte, so any id with a non-zero top
            // byte is taken as a style. 0, or any value below 0x01000000, goes on to the attribute
            // lookup.
            if (theme ushr 24 != 0) return theme
            val value = TypedValue()
            context.theme.resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, value, true)
            // If the theme defines no alertDialogTheme, the fresh TypedValue keeps resourceId 0.
            return value.resourceId
        }
    }
}
