/*
 * Builds an image alert dialog. The init block takes its layout from the NearImageDialogStyle
 * theme attribute. AppendParams.apply copies the header flag, image resource and image-only flag
 * into the controller. setupTitleImg reads those flags and shows one of three layouts: a header
 * image with its own close button, a plain title with a separate close button, or the image alone
 * with a close icon added below it. setupTitleImg must run after apply, and also before
 * setTheme2Dimen, because it is the only place the lateinit views get assigned.
 */
package com.heytap.nearx.uikit.widget.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatDialog

import com.heytap.nearx.uikit.NearManager
import com.heytap.nearx.uikit.internal.widget.dialog.AutoImageView
import com.heytap.nearx.uikit.internal.widget.rebound.ui.Util
import com.heytap.nearx.uikit.utils.NearDrawableUtil
import com.oneplus.member.R

/**
 * [AlertController] for image dialogs.
 *
 */
internal class ImageAlertController(
        context: Context,
        di: AppCompatDialog,
        window: Window
) : AlertController(
        context, di, window) {

    /**
     * When true, setupTitleImg shows the image container and its close button; when false, it
     * hides them and moves the title down instead.
     */
    private var mHasHeader = false
    /**
     * Drawable resource id given to mTitleImg; it stays 0 unless AppendParams sets it.
     */
    private var mImgTitleResource = 0
    // 仅仅展示一张图片
    private var imgOnly = false
    /**
     * These lateinit views are assigned only in setupTitleImg, so reading any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mNoHeaderClose: ImageView
    private lateinit var mClose: View
    private lateinit var mTitleContainer: FrameLayout
    private lateinit var parentPanel: LinearLayout
    private lateinit var mContainer: RelativeLayout
    private lateinit var mTitleImg: ImageView

    /**
     * Only the negative and neutral buttons get the cancel-style background; the positive button
     * keeps its own.
     */
    fun chargeButtons() {
        mButtonNegative.setBackgroundResource(R.drawable.nx_dialog_img_cancel)

        mButtonNeutral.setBackgroundResource(R.drawable.nx_dialog_img_cancel)
    }

    /**
     * Does nothing unless NearManager.isTheme2 is true; in that case it hides the header close
     * button and adjusts vertical paddings.
     */
    fun setTheme2Dimen() {
        if (NearManager.isTheme2) {
            mClose.visibility = View.GONE
            val alertParentPanel = mWindow.findViewById<View>(R.id.topPanel) as ViewGroup
            val alertParentScroll = mWindow.findViewById<View>(R.id.scrollView) as FrameLayout
            val paddingHorizontalTopLayout =
                    mContext.resources.getDimensionPixelSize(
                            R.dimen
                                    .nx_dialog_margin_horizontal_theme2)
            // TextUtils.isEmpty counts both null and "" as empty. With no message, the top panel
            // gets equal top and bottom padding; otherwise its bottom padding is the smaller child
            // margin.
            if (TextUtils.isEmpty(mMessage)) {
                alertParentPanel
                        .setPadding(0, paddingHorizontalTopLayout, 0, paddingHorizontalTopLayout)
            } else {
                alertParentPanel
                        .setPadding(0, paddingHorizontalTopLayout, 0, mContext.resources
                                .getDimensionPixelSize(R.dimen.nx_dialog_child_margin_theme2))
            }
            // The scroll view gets bottom padding only when a title is set.
            if (!TextUtils.isEmpty(mTitle)) {
                alertParentScroll.setPadding(0, 0, 0, paddingHorizontalTopLayout)
            }
        }
    }

    fun setupTitleImg() {
        parentPanel = mWindow.findViewById(R.id.parentPanel)
        mContainer = mWindow.findViewById(R.id.image_template)
        mTitleImg = mWindow.findViewById(R.id.top_img)
        mClose = mWindow.findViewById(R.id.iv_close)
        mNoHeaderClose = mWindow.findViewById(R.id.no_heard_close)
        mTitleContainer = mWindow.findViewById(R.id.fl_container_title)

        // The image-only flag is applied again further down, so in that mode this branch's
        // close-button setting is overridden.
        if (mHasHeader) {
            if (!imgOnly) {
                // Header images are stretched to fill the view and capped at 82dp tall; image-only
                // mode keeps the view's own scale type and height.
                mTitleImg.scaleType = ImageView.ScaleType.FIT_XY
                mTitleImg.maxHeight = Util
                        .dpToPx(82f, mContext.resources)
            }
            mContainer.visibility = View.VISIBLE
            mTitleImg.visibility = View.VISIBLE
            mClose.visibility = View.VISIBLE
            mNoHeaderClose.visibility = View.GONE
            mTitleImg.setImageResource(mImgTitleResource)
            mClose.setOnClickListener { mDialog.dismiss() }
        } else {
            // Hide container and close buttons without pic
            mContainer.visibility = View.GONE
            mTitleImg.visibility = View.GONE
            mClose.visibility = View.GONE
            // Update Title location
            val dialogTopMargin =
                    mContext.resources.getDimensionPixelSize(R.dimen.NXM5)
            val titleLayoutParams =
                    mTitleContainer.layoutParams as(LinearLayout.LayoutParams)
            titleLayoutParams.setMargins(0, dialogTopMargin, 0, 0)
            mTitleContainer.layoutParams = titleLayoutParams
            mNoHeaderClose.setOnClickListener { mDialog.dismiss() }
        }

        // This runs after the header branch, so it wins: mClose is hidden and the image shown
        // whatever mHasHeader is. top_img must be an AutoImageView, so all four corners can be
        // rounded.
        if (imgOnly) {
            mClose.visibility = View.GONE
            mTitleImg.visibility = View.VISIBLE
            (mTitleImg as AutoImageView).setBottomLeftRadius(true)
            (mTitleImg as AutoImageView).setBottomRightRadius(true)
            (mTitleImg as AutoImageView).setTopLeftRadius(true)
            (mTitleImg as AutoImageView).setTopRightRadius(true)
            mTitleImg.setImageResource(mImgTitleResource)
            // 仅有关闭按钮的
            val closeView = ImageView(mContext)
            // The panel's top and bottom padding is removed so the image reaches the panel edges;
            // start and end padding are kept.
            parentPanel.setClipChildren(true)
            parentPanel.setClipToPadding(true)
            val paddingStart = parentPanel.getPaddingStart()
            val paddingEnd = parentPanel.getPaddingEnd()
            parentPanel.setPaddingRelative(paddingStart, 0, paddingEnd, 0)
            closeView.setImageDrawable(
                    NearDrawableUtil.getCompatDrawable(mContext, R.drawable
                            .nx_close_only_image_icon))
            val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            closeView.setOnClickListener { mDialog.dismiss() }
            lp.gravity = Gravity.CENTER_HORIZONTAL
            // The margin is set inside a posted task so that mContainer has been measured by then.
            // For example, at density 3, 50dp is 150px, so a 300px container gives a 450px top
            // margin. If mHandler is null, the close icon is never added.
            mHandler?.post {
                lp.topMargin =
                        Util.dpToPx(50f, mContext.resources) +
                                mContainer.measuredHeight
                mWindow.addContentView(closeView, lp)
            }
        }
    }

    /**
     * setter for the values that we don't want to expose or that are dependant on the alert
     * elements
     */
    internal class AppendParams {
        var mHasHeader = false
        var mTitleResource = 0
        var imgOnly = false
        /**
         * Each setter only stores a value, so the order of these calls does not matter, but apply
         * must run before setupTitleImg reads the fields.
         */
        fun apply(dialogController: ImageAlertController) {
            dialogController.setImgResource(mTitleResource)
            dialogController.setHasHeader(mHasHeader)
            dialogController.setImgOnly(imgOnly)
        }
    }

    private fun setHasHeader(hasHeader: Boolean) {
        mHasHeader = hasHeader
    }

    private fun setImgResource(imgTitleResource: Int) {
        mImgTitleResource = imgTitleResource
    }

    /**
     * Only the positive button's text turns white.
     */
    fun chargeButtonTextColor() {
        mButtonPositive
                .setTextColor(Color.WHITE)
    }

    /**
     * 是否仅仅显示一张图片
     * @param imgOnly
     */
    fun setImgOnly(imgOnly: Boolean) {
        this.imgOnly = imgOnly
    }

    /**
     * Reads the first attribute of the AlertDialog styleable as the layout resource id; if the
     * style does not set it, 0 is used.
     */
    init {
        val attrs = context.obtainStyledAttributes(null,
                com.platform.usercenter.oplus.member.R.styleable.AlertDialog,
                R.attr.NearImageDialogStyle, 0)
        mAlertDialogLayout = attrs.getResourceId(0, 0)
        attrs.recycle()
    }
}
