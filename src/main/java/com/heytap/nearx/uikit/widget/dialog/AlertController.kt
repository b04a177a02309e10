/*
 * Binds an AppCompat dialog's content layout to a title, a message and three buttons. The setters
 * first store their values in fields, and they touch views only after installContent has found
 * them. This lets a builder set everything before the dialog's content exists; installContent then
 * pushes the stored values into the views. Each button's text and listener sit in arrays indexed
 * by slot. A click calls the listener with the dialog and the button's constant, then posts a
 * dismiss to the main looper.
 */
package com.heytap.nearx.uikit.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog

import com.oneplus.member.R

/**
 * Lays out an [AlertDialog]: title, message and up to three buttons (negative, neutral,
 * positive). A button shows once it has text; a click runs its listener, then dismisses the
 * dialog. A dialog with delete options stacks its buttons.
 */
open class AlertController @JvmOverloads constructor(
        protected val mContext: Context,
        protected val mDialog: AppCompatDialog,
        protected val mWindow: Window,
        private val mDeleteDialogOption: Int = 0
) {
    protected var mTitle: CharSequence? = null
    protected var mMessage: CharSequence? = null
    protected lateinit var mButtonPositive: Button
    protected lateinit var mButtonNegative: Button
    protected lateinit var mButtonNeutral: Button
    protected val mHandler: Handler? = Handler(Looper.getMainLooper())
    protected var mAlertDialogLayout = R.layout.nx_alert_dialog

    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var positiveTextColor: Int? = null
    /**
     * Indexed by slot(which): 0 positive, 1 negative, 2 neutral.
     */
    private val buttonTexts = arrayOfNulls<CharSequence>(3)
    private val buttonListeners = arrayOfNulls<DialogInterface.OnClickListener>(3)

    init {
        // Done in init, ahead of installContent's setContentView, because window features must be
        // requested before content is added.
        mDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    open fun selectContentView(): Int = mAlertDialogLayout

    open fun installContent() {
        mDialog.setContentView(selectContentView())
        titleView = mWindow.findViewById(R.id.nx_alert_title)
        messageView = mWindow.findViewById(android.R.id.message)
        mButtonPositive = mWindow.findViewById(android.R.id.button1)
        mButtonNegative = mWindow.findViewById(android.R.id.button2)
        mButtonNeutral = mWindow.findViewById(android.R.id.button3)
        // Any positive delete option turns the button bar vertical, so the buttons stack; 0 keeps
        // the layout's own orientation.
        if (mDeleteDialogOption > 0) {
            mWindow.findViewById<LinearLayout>(R.id.buttonPanel)!!.orientation = LinearLayout.VERTICAL
        }
        // Replays a colour that was set before the views were found.
        positiveTextColor?.let { mButtonPositive.setTextColor(it) }
        setTitle(mTitle)
        setMessage(mMessage)
        for (which in BUTTONS) bindButton(which)
    }

    fun setTitle(title: CharSequence?) {
        mTitle = title
        titleView?.let { show(it, title) }
    }

    fun setMessage(message: CharSequence?) {
        mMessage = message
        messageView?.let { show(it, message) }
    }

    fun setPositiveTextColor(color: Int) {
        positiveTextColor = color
        // Before installContent the button isn't found yet, so the colour is only stored;
        // installContent applies it later.
        if (::mButtonPositive.isInitialized) mButtonPositive.setTextColor(color)
    }

    /** [which] is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. */
    fun setButton(which: Int, text: CharSequence?, listener: DialogInterface.OnClickListener?) {
        buttonTexts[slot(which)] = text
        buttonListeners[slot(which)] = listener
        // installContent assigns all three buttons together, so the positive button stands for all
        // of them here. Before that, the arrays hold the values until installContent binds every
        // button from them.
        if (::mButtonPositive.isInitialized) bindButton(which)
    }

    private fun bindButton(which: Int) {
        val button = when (which) {
            DialogInterface.BUTTON_POSITIVE -> mButtonPositive
            DialogInterface.BUTTON_NEGATIVE -> mButtonNegative
            else -> mButtonNeutral
        }
        // A button with null or empty text is hidden with GONE.
        show(button, buttonTexts[slot(which)])
        button.setOnClickListener {
            buttonListeners[slot(which)]?.onClick(mDialog, which)
            // The dismiss is posted, so it runs after the listener and the click handling return.
            // A null listener still dismisses.
            mHandler?.post { mDialog.dismiss() }
        }
    }

    private fun show(view: TextView, text: CharSequence?) {
        view.text = text
        // Null and empty text both hide the view, so the layout closes up around it.
        view.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    /**
     * DialogInterface's constants are -1 positive, -2 negative and -3 neutral, so slots are 0, 1
     * and 2; for example, BUTTON_NEUTRAL gives -1 - (-3) = 2.
     */
    private fun slot(which: Int) = -1 - which

    /** What a builder collects; [apply] hands it to the dialog's controller. */
    class AlertParams(val mContext: Context) {
        var mTitle: CharSequence? = null
        var mPositiveTextColor: Int? = null
        var mCancelable = true
        var mOnCancelListener: DialogInterface.OnCancelListener? = null
        var mOnDismissListener: DialogInterface.OnDismissListener? = null
        var mOnKeyListener: DialogInterface.OnKeyListener? = null

        /**
         * Only the title and the positive colour go through the controller. The builder's create
         * sets cancelable and the cancel, dismiss and key listeners directly on the dialog.
         */
        fun apply(dialog: AlertController) {
            mTitle?.let { dialog.setTitle(it) }
            mPositiveTextColor?.let { dialog.setPositiveTextColor(it) }
        }
    }

    private companion object {
        val BUTTONS = intArrayOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL)
    }
}
