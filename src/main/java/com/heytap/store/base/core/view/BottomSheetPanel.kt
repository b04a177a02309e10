/*
 * Builds a BottomSheetDialog whose content is one vertical column. The drag handle comes first,
 * then a centered TextView unless the title is hidden, then the caller's content view, then a
 * full-width 52 dp button that cancels the dialog. The Builder collects the options, and create
 * hands them to the constructor, which assembles the column at once. Later Builder changes
 * therefore do not reach a panel already made. show and closeDialog both act on that one dialog.
 */
package com.heytap.store.base.core.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.heytap.nearx.uikit.widget.NearButton
import com.heytap.store.base.core.util.DisplayUtil

/** A bottom sheet with a drag handle, an optional title, the content and a button that cancels it. */
class BottomSheetPanel private constructor(context: Context, builder: Builder) {
    val dialog: PanelDialog = PanelDialog(context)
    val mNearButton: NearButton = NearButton(context)

    val isShowing: Boolean get() = dialog.isShowing

    init {
        val root = dialog.dragableLinearLayout
        if (!builder.hideTitle) root.addView(TextView(context).apply { gravity = Gravity.CENTER })
        builder.contentView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            // With wrapContentHeight the content takes only the height it needs; otherwise it asks
            // for the column's full height.
            val height = if (builder.wrapContentHeight) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            root.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        }
        mNearButton.text = builder.buttonText
        mNearButton.setOnClickListener { dialog.cancel() }
        root.addView(mNearButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(52f)))
        // Replaces the column's background with the Builder's drawable, which may be null;
        // setPanelBackgroundTintColor replaces it again.
        root.background = builder.background
        dialog.setContentView(root)
    }

    fun show() = dialog.show()

    fun closeDialog() = dialog.dismiss()

    class PanelDialog(context: Context) : BottomSheetDialog(context) {
        val dragableLinearLayout = DragableLinearLayout(context)

        /** Tints the panel's background. */
        fun setPanelBackgroundTintColor(color: Int) {
            dragableLinearLayout.background = GradientDrawable().apply {
                setColor(color)
                val r = DisplayUtil.dip2px(16f).toFloat()
                // The radii come in pairs for top-left, top-right, bottom-right and bottom-left,
                // so only the two top corners are rounded, by 16 dp.
                cornerRadii = floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
            }
        }
    }

    /** The panel's column, topped by its drag handle. */
    class DragableLinearLayout(context: Context) : LinearLayout(context) {
        val drawLayout: View = View(context).apply {
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#33000000"))
                cornerRadius = DisplayUtil.dip2px(2f).toFloat()
            }
        }

        init {
            orientation = VERTICAL
            // A centered 32 by 4 dp bar sits 8 dp below the top; it is added in init, so it is
            // always the column's first child.
            addView(drawLayout, LayoutParams(DisplayUtil.dip2px(32f), DisplayUtil.dip2px(4f)).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = DisplayUtil.dip2px(8f)
            })
        }
    }

    class Builder(private val context: Context?) {
        internal var contentView: View? = null
        internal var wrapContentHeight = false
        internal var buttonText: CharSequence = ""
        internal var background: Drawable? = null
        internal var hideTitle = false

        fun setContentView(view: View?) = apply { contentView = view }

        fun setWrapContentHeight(wrap: Boolean) = apply { wrapContentHeight = wrap }

        fun setButtonText(text: CharSequence) = apply { buttonText = text }

        fun setBackground(drawable: Drawable?) = apply { background = drawable }

        fun hintTitle() = apply { hideTitle = true }

        /**
         * The context must not be null here, or create throws.
         */
        fun create(): BottomSheetPanel = BottomSheetPanel(context!!, this)
    }
}
