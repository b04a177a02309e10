/*
 * Shows a generated poster in a dialog and lets the user pass it to two share targets or save it
 * to the device gallery. onCreate sets up the window and builds either a portrait bottom sheet
 * (two share buttons, save, cancel) or, when isLanShare is true, a 360dp panel at the end edge
 * with only the two share buttons. Poster content arrives through updatePoster, either as a string
 * or as a Bitmap, which also hides the loading view. onClick packs whichever content is present
 * into a ShareBean for the listener, or saveImg writes it to a file and then inserts it into
 * MediaStore. show registers a configuration-change receiver and dismiss unregisters it, so the
 * receiver lives only while the dialog is showing.
 */
package com.heytap.store.platform.share

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.heytap.store.base.core.util.BitmapUtils
import com.heytap.store.base.core.util.DeviceInfoUtil
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.OStoreScreenAdapterUtil
import com.heytap.store.base.core.util.UriUtil
import com.heytap.store.base.core.util.file.FileUtils
import com.heytap.store.base.core.util.permission.PermissionDialog
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.view.ILinearLayoutView
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.share.bean.ShareBean
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.platform.tools.SizeUtils
import com.heytap.store.platform.tools.TimeUtils
import com.heytap.store.platform.tools.ToastUtils
import com.oneplus.member.R

import java.io.File

/**
 * Open so subclasses can replace getPosterDialogType, initPosterView and the configuration hooks.
 * isLanShare is fixed at construction and chooses between the two layouts. In the landscape layout
 * the loading view is hidden on show and the poster view is made invisible.
 */
open class PosterShareDialog(
    context: Context,
    private val isLanShare: Boolean = false
) : AppCompatDialog(context), View.OnClickListener {

    /**
     * Held separately from Dialog.context because saveImg needs it to be an Activity; for any
     * other context, saving returns without doing anything.
     */
    protected var mContext: Context? = context
    /**
     * The string is passed unchanged to Glide or ImageLoader for display. When no bitmap is held,
     * it is also passed to BitmapUtils.base64ToBitmap for sharing and to FileUtils.base64ToFile
     * for saving.
     */
    protected var mPosterUri: String? = null
    protected var mH5Title: String? = null
    protected var mPosterView: View? = null
    private var mSharePosition: String? = null
    /**
     * The value 1 (same as LIVE_POSTER) has three effects: save renders mPosterView instead of the
     * stored image, statistics use "直播" as the title, and the portrait button text colors change.
     * Set it before onCreate for the colors to apply, because initPortraitContentView reads it
     * only once.
     */
    private var mPosterType = 0
    private var mH5Url: String? = null
    /**
     * Non-null only between show and dismiss.
     */
    private var receiver: ConfigurationChangeReceiver? = null
    /**
     * Takes precedence over mPosterUri for sharing and for saving, except when mPosterType is 1.
     */
    protected var mPosterBitmap: Bitmap? = null
    protected var mShareListener: OnPosterItemClickListener? = null
    protected var mLoadingView: View? = null
    protected var mPosterImg: ImageView? = null

    /**
     * The poster string is stored before onCreate runs, so initPortraitContentView can display it
     * as soon as the layout exists.
     */
    constructor(context: Context, posterImg: String, isLanShare: Boolean = false) : this(context, isLanShare) {
        this.mPosterUri = posterImg
        this.mContext = context
    }

    /**
     * The null check plus reset means a second dismiss, or a dismiss without a prior show, never
     * calls unregisterReceiver on a receiver that is not registered.
     */
    override fun dismiss() {
        super.dismiss()
        receiver?.let {
            context.unregisterReceiver(it)
            receiver = null
        }
    }

    /**
     * show compares this value with CUSTOMIZE_POSTER. A subclass returning CUSTOMIZE_POSTER keeps
     * its image instead of having it reset to the white placeholder.
     */
    open fun getPosterDialogType(): Int {
        return PRODUCT_POSTER
    }

    fun getPosterUrl(): String? {
        return mPosterUri
    }

    fun hideLoadingView() {
        mLoadingView?.visibility = View.GONE
        mPosterImg?.visibility = View.VISIBLE
    }

    /**
     * Inflates the poster stub and looks up the image view inside it. If the stub id is not found,
     * both mPosterView and mPosterImg stay null, and every later poster update becomes a no-op on
     * the view.
     */
    open fun initPosterView() {
        mPosterView = findViewById<View>(R.id.product_stub)?.let { posterView ->
            posterView as ViewStub
            posterView.inflate()
        }
        mPosterImg = mPosterView?.findViewById<View>(R.id.iv_product_poster) as ImageView?
    }

    /**
     * Cancel only dismisses. Every other button first needs an image: the bitmap if held,
     * otherwise one decoded from mPosterUri. If both are empty, the user gets a "not ready" toast
     * and the dialog stays open. Share buttons dismiss even when no listener is set, and
     * statistics are logged only when one is set. Save hands off to saveImg, which decides for
     * itself whether to dismiss.
     */
    override fun onClick(view: View) {
        val id = view.id
        val share = ShareBean()
        if (id == R.id.tv_cancel) {
            dismiss()
        } else {
            if (mPosterBitmap != null) {
                share.imgBitmap = mPosterBitmap
            } else if (TextUtils.isEmpty(mPosterUri)) {
                ToastUtils.show("海报还未生成，请重试", Toast.LENGTH_SHORT)
                return
            } else {
                // Decoded on every click. Only the share branches below read share.imgBitmap.
                share.imgBitmap = BitmapUtils.base64ToBitmap(mPosterUri)
            }
        }
        // The portrait and landscape layouts use different view ids for the same target, so both
        // ids are matched.
        if (id == R.id.share_weixin_view || id == R.id.share_weixin_view_lan) {
            if (mShareListener != null) {
                mShareListener?.onItemClick(ShareModel.TAG_POSTER_WX, share)
                StatisticsUtil.sharePlatformClick("", "海报：微信好友", mH5Title, "海报")
            }
            dismiss()
        } else if (id == R.id.share_friends_view || id == R.id.share_friends_view_lan) {
            if (mShareListener != null) {
                mShareListener?.onItemClick(ShareModel.TAG_POSTER_FRIEND, share)
                StatisticsUtil.sharePlatformClick("", "海报：朋友圈", mH5Title, "海报")
            }
            dismiss()
        } else if (id == R.id.share_save_view) {
            saveImg()
        }
    }

    /**
     * Only the portrait layout is re-measured. The landscape panel keeps the size set in onCreate.
     */
    open fun onConfigurationChanged() {
        if (!isLanShare) {
            adaptation()
        }
    }

    /**
     * The content view must be set before setWindowAttribute and initContentView, because both
     * look up views in it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pf_core_share_poster_layout)
        window?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    context,
                    R.color.pf_share_btn_dialog_bg
                )
            )
        )
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Example: landscape gets a window 360dp wide, converted with DisplayUtil.dip2px; portrait
        // fills the full width. The height always matches the parent.
        window?.setLayout(
            if (isLanShare) DisplayUtil.dip2px(360f) else ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        window?.setWindowAnimations(R.style.Bottom_Dialog_up_inout)
        // Runs after setWindowAnimations, so in landscape the right-side animation replaces the
        // bottom one.
        setWindowAttribute()
        initContentView()
    }

    open fun onScreenChanged() {
        onConfigurationChanged()
    }

    /**
     * Nothing happens unless there is a string or a bitmap, the context is an Activity, and the
     * storage permission check passes. The dialog is dismissed only when the file write succeeds
     * and saveToSDCard runs; a failed write shows a toast and keeps the dialog open.
     */
    protected fun saveImg() {
        if (!TextUtils.isEmpty(mPosterUri) || mPosterBitmap != null) {
            val context = mContext
            if (context !is Activity) {
                return
            }
            if (PermissionDialog.reCheckStoragePermission(
                    context,
                    108
                )
            ) {
                StatisticsUtil.sharePlatformClick(
                    "",
                    "海报：保存图片",
                    if (mPosterType == 1) "直播" else mH5Title,
                    "海报"
                )
                // The millisecond timestamp keeps the names of successive saves distinct inside
                // FileUtils.TRIBUNE_STORAGE_PIC_PATH.
                val fileName =
                    "" + FileUtils.TRIBUNE_STORAGE_PIC_PATH + "oppo_poster" + System.currentTimeMillis() + ".jpg"
                // Picks the source in order: type 1 renders mPosterView to a bitmap, then the held
                // bitmap, and finally the base64 string.
                val result: Boolean = if (mPosterType == 1) {
                    val bitmap = BitmapUtils.getBitmapFromView(mPosterView)
                    FileUtils.saveBitmapToFile(bitmap, fileName)
                } else if (mPosterBitmap != null) {
                    FileUtils.saveBitmapToFile(mPosterBitmap, fileName)
                } else {
                    FileUtils.base64ToFile(mPosterUri, fileName)
                }
                // This file is only a staging copy. saveToSDCard then registers it with the
                // gallery.
                if (result) {
                    saveToSDCard(fileName)
                } else {
                    ToastUtils.show("存储失败", Toast.LENGTH_SHORT)
                }
            }
        }
    }

    fun setH5Title(pageTitle: String, sharePosition: String, h5Url: String) {
        this.mH5Title = pageTitle
        this.mSharePosition = sharePosition
        this.mH5Url = h5Url
    }

    fun setOnShareClick(listener: OnPosterItemClickListener) {
        this.mShareListener = listener
    }

    fun setPosterType(mPosterType: Int) {
        this.mPosterType = mPosterType
    }

    /**
     * FLAG_NOT_FOCUSABLE is set while the window is added and the system UI flags are installed.
     * It is cleared afterwards so the dialog can take focus again.
     */
    override fun show() {
        window?.let {
            focusNotAle(it)
        }
        super.show()
        window?.let {
            // Passes false, so the listener in hideNavigationBar always takes the 0x700 branch
            // from this call.
            hideNavigationBar(
                it,
                false
            )
            clearFocusNotAle(it)
        }
        // In portrait the loading view stays visible until either updatePoster overload hides it.
        mLoadingView?.visibility = if (isLanShare) View.GONE else View.VISIBLE
        if (getPosterDialogType() != CUSTOMIZE_POSTER) {
            // Every show resets the poster to a white image, so an earlier poster is not shown
            // while a new one loads.
            mPosterImg?.setImageResource(R.color.white)
        }
        registerConfigurationReceiver()
    }

    /**
     * Ignored once the owner activity is finishing. When ownerActivity is null, the check is false
     * and the update proceeds. A null argument clears mPosterUri but leaves the loading view and
     * the image as they are.
     */
    fun updatePoster(posterImg: String?) {
        if (ownerActivity?.isFinishing == true) {
            return
        }
        mPosterUri = posterImg
        posterImg?.let { it ->
            hideLoadingView()
            // For a data URI the text after the first comma is base64-decoded. Example:
            // "data:image/png;base64,<payload>" splits into two parts, and codes[1] is <payload>.
            // A string without a comma throws an IndexOutOfBoundsException here.
            if (it.startsWith("data:image")) {
                val codes = it.split(",")
                val base64: ByteArray =
                    Base64.decode(codes[1], Base64.DEFAULT)
                mPosterImg?.let { posterImg ->
                    Glide.with(posterImg)
                        .asBitmap()
                        .load(base64)
                        .into(posterImg)
                }
            } else {
                // Any other string is loaded by ImageLoader on a white placeholder. The first two
                // corner values are 8dp and the last two are 0.
                mPosterImg?.let { posterImg ->
                    ImageLoader.load(it)
                        .placeholderColor(R.color.white)
                        .corners(
                            DisplayUtil.dip2px(8F),
                            DisplayUtil.dip2px(8F),
                            0F,
                            0F
                        )
                        .into(posterImg)
                }
            }
        }
    }

    /**
     * Only stores the bitmap and hides the loading view. mPosterImg is not updated, so subclasses
     * that use this overload must draw the bitmap themselves.
     */
    fun updatePoster(bitmap: Bitmap?) {
        mPosterBitmap = bitmap
        bitmap?.let {
            hideLoadingView()
        }
    }

    /**
     * Called on creation and on configuration changes in portrait mode. Each call hides the
     * landscape container and recomputes the width, background and bottom margin of the portrait
     * container.
     */
    private fun adaptation() {
        val llDialogContent: View? = findViewById(R.id.ll_dialog_content)
        val llDialogContentLan: View? = findViewById(R.id.ll_dialog_content_lan)
        llDialogContent?.visibility = View.VISIBLE
        llDialogContentLan?.visibility = View.GONE
        if (OStoreScreenAdapterUtil.isPad(context)) {
            llDialogContent?.background = ContextCompat.getDrawable(context, R.drawable.dialog_share_top_round_bg_pad)
        } else {
            llDialogContent?.background = ContextCompat.getDrawable(context, R.drawable.dialog_share_top_round_bg)
        }
        // The cast is not a safe cast, so the layout must contain ll_dialog_content with
        // margin-capable layout params, or this throws.
        val params = llDialogContent?.layoutParams as ViewGroup.MarginLayoutParams
        if (OStoreScreenAdapterUtil.isPad(context)) {
            // Example: on a pad the sheet is 522dp wide in landscape and 495dp in portrait, with a
            // 40dp bottom margin. On a phone it takes the full screen width with no margin.
            if (OStoreScreenAdapterUtil.isPadLandScape()) {
                params.width = DisplayUtil.dip2px(522F)
            } else {
                params.width = DisplayUtil.dip2px(495F)
            }
        } else {
            params.width = DisplayUtil.getScreenWidth(context)
        }
        val bottomMargin = if (OStoreScreenAdapterUtil.isPad(context)) {
            DisplayUtil.dip2px(40F)
        } else {
            0
        }
        params.setMargins(0, 0, 0, bottomMargin)
        llDialogContent?.requestLayout()
    }

    private fun clearFocusNotAle(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    private fun focusNotAle(window: Window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    /**
     * Returns the landscape size when isLanShare is true. For example, icons are 40dp in portrait
     * and 48dp in landscape before px conversion.
     */
    private fun getViewPxSize(porSize: Float, lanSize: Float): Int {
        return SizeUtils.dp2px(if (isLanShare) lanSize else porSize)
    }

    // Keeps the navigation bar hidden in immersive sticky mode whenever the system UI changes
    private fun hideNavigationBar(window: Window, foucsNotAle: Boolean) {
        // Applied once immediately. After that, the listener re-applies its own flags plus
        // IMMERSIVE_STICKY on every visibility change, ignoring the visibility value it receives.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            var flags = 0
            flags = if (foucsNotAle) {
                0x704
            } else {
                0x700
            }
            val uiFlags = flags or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            window.decorView.systemUiVisibility = uiFlags
        }
    }

    /**
     * The poster view must be inflated before either layout branch runs, because the landscape
     * branch hides it and the portrait branch may load an image into it.
     */
    private fun initContentView() {
        initPosterView()
        mLoadingView = findViewById(R.id.fl_poster_loading_view)
        if (isLanShare) {
            mPosterView?.visibility = View.INVISIBLE
            initLandscapeContentView()
        } else {
            initPortraitContentView()
        }
    }

    private fun initLandscapeContentView() {
        val llDialogContent: View? = findViewById(R.id.ll_dialog_content)
        val llDialogContentLan: View? = findViewById(R.id.ll_dialog_content_lan)
        llDialogContent?.visibility = View.GONE
        llDialogContentLan?.visibility = View.VISIBLE
        // If either landscape button is missing, the method returns early and leaves both buttons
        // unstyled and without click handling.
        val shareWeixin: ILinearLayoutView = findViewById(R.id.share_weixin_view_lan) ?: return
        val shareFriend: ILinearLayoutView = findViewById(R.id.share_friends_view_lan) ?: return
        setViewSize(shareWeixin)
        setViewSize(shareFriend)
        shareWeixin.setTextView(context.getString(R.string.post_reply_weixin))
        shareWeixin.setImageBtnBg(R.drawable.icon_weixin_normal)
        shareFriend.setTextView(context.getString(R.string.share_friends))
        shareFriend.setImageBtnBg(R.drawable.icon_weixin_friends_normal)
        shareWeixin.setOnClickListener(this)
        shareFriend.setOnClickListener(this)
        shareWeixin.setTextColor(ContextCompat.getColor(context, R.color.pf_share_dialog_bottom_sheet_title_color))
        shareFriend.setTextColor(ContextCompat.getColor(context, R.color.pf_share_dialog_bottom_sheet_title_color))
    }

    /**
     * adaptation runs first so the container is sized before the buttons are styled. If any of the
     * three buttons is missing, the method returns early, and then the cancel button is not wired
     * either.
     */
    private fun initPortraitContentView() {
        adaptation()
        val shareWeixin: ILinearLayoutView = findViewById(R.id.share_weixin_view) ?: return
        val shareFriend: ILinearLayoutView = findViewById(R.id.share_friends_view) ?: return
        val shareSave: ILinearLayoutView = findViewById(R.id.share_save_view) ?: return
        setViewSize(shareWeixin)
        setViewSize(shareFriend)
        setViewSize(shareSave)
        val tvCancel: View? = findViewById(R.id.tv_cancel)
        shareWeixin.setTextView(context.getString(R.string.post_reply_weixin))
        shareWeixin.setImageBtnBg(R.drawable.icon_weixin_normal)
        shareFriend.setTextView(context.getString(R.string.share_friends))
        shareFriend.setImageBtnBg(R.drawable.icon_weixin_friends_normal)
        shareSave.setTextView(context.getString(R.string.share_save))
        shareSave.setImageBtnBg(R.drawable.pf_core_share_icon_save)
        shareWeixin.setOnClickListener(this)
        shareFriend.setOnClickListener(this)
        shareSave.setOnClickListener(this)
        tvCancel?.setOnClickListener(this)
        shareWeixin.setTextColor(ContextCompat.getColor(context, R.color.pf_share_dialog_bottom_sheet_title_color))
        shareFriend.setTextColor(ContextCompat.getColor(context, R.color.pf_share_dialog_bottom_sheet_title_color))
        shareSave.setTextColor(ContextCompat.getColor(context, R.color.pf_share_dialog_bottom_sheet_title_color))
        // Overrides the colors set just above, so type 1 posters use a fixed dark text color.
        if (mPosterType == 1) {
            mContext?.resources?.getColor(R.color.base_text_color_dark_not_change)?.let {
                shareWeixin.setTextColor(it)
            }
            mContext?.resources?.getColor(R.color.base_text_color_dark_not_change)?.let {
                shareFriend.setTextColor(it)
            }
            mContext?.resources?.getColor(R.color.base_text_color_dark_not_change)?.let {
                shareSave.setTextColor(it)
            }
        }
        // Shows a poster supplied through the secondary constructor. Later posters arrive through
        // updatePoster.
        if (mPosterUri != null) {
            updatePoster(mPosterUri)
        }
    }

    /**
     * The action string matches the one checked in ConfigurationChangeReceiver. The new receiver
     * replaces the field, and dismiss unregisters whichever receiver the field holds at that time.
     */
    private fun registerConfigurationReceiver() {
        receiver = ConfigurationChangeReceiver()
        val intentFilter = IntentFilter().apply {
            addAction("android.intent.action.CONFIGURATION_CHANGED")
        }
        context.registerReceiver(receiver, intentFilter)
    }

    /**
     * Inserts a gallery entry named with the current time. From Android Q onward it is placed
     * under DCIM through RELATIVE_PATH; earlier versions get an absolute DATA path. A null insert
     * or any exception yields null, and saveToSDCard reports that as a failed save.
     */
    private fun saveJpgToAlbum(imagePath: String?): Uri? {
        val timeString = TimeUtils.getNowString() + ".jpg"
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, timeString)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG")
        }
        if (DeviceInfoUtil.hasQ()) {
            values.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM
            )
        } else {
            values.put(
                MediaStore.MediaColumns.DATA, Environment.getExternalStorageDirectory().path + "/" + Environment.DIRECTORY_DCIM + "/" + timeString
            )
        }
        return try {
            val insert = ContextGetterUtils.getApp().contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            if (insert == null) {
                LogUtils.w(TAG, "uri is null")
                return null
            }
            val file = File(FileUtils.getRealPathFromURI(insert, context))
            FileUtils.updatePhotoMedia(file, mContext)
            // The inserted Uri and the staged file path are passed to UriUtil, and its result
            // becomes the return value.
            UriUtil.imagePathToUri(insert, imagePath)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Whatever the outcome, the method shows a toast, records the result in statistics with the
     * same title rule as saveImg, and then dismisses the dialog.
     */
    private fun saveToSDCard(item: String) {
        val saveOK: Boolean
        if (saveJpgToAlbum(item) != null) {
            ToastUtils.show("已保存到相册", Toast.LENGTH_SHORT)
            saveOK = true
        } else {
            ToastUtils.show("保存失败", Toast.LENGTH_SHORT)
            saveOK = false
        }
        StatisticsUtil.shareResult(mH5Url, ShareModel.TAG_POSTER_SAVE, if (mPosterType == 1) "直播" else mH5Title, mSharePosition, saveOK, false)
        dismiss()
    }

    /**
     * Resizes the icon and the text margin inside one share button. Example: in portrait the icon
     * is 40dp square with a 6dp text gap; in landscape it is 48dp with a 12dp gap. Missing child
     * views or other layout param types are skipped.
     */
    private fun setViewSize(shareView: ILinearLayoutView?) {
        val mIcon: ImageView? = shareView?.findViewById(R.id.dialog_btn)
        val mText: TextView? = shareView?.findViewById(R.id.dialog_txt)
        val iconLayoutParams = mIcon?.layoutParams as? LinearLayout.LayoutParams
        iconLayoutParams?.let { it ->
            it.width = getViewPxSize(40F, 48F)
            it.height = getViewPxSize(40F, 48F)
        }
        val textLayoutParams = mText?.layoutParams as? LinearLayout.LayoutParams
        textLayoutParams?.let { it ->
            it.topMargin = getViewPxSize(6F, 12F)
        }
    }

    /**
     * Applies to landscape only: no background dim, the window is placed at the end edge, and the
     * right-side animation replaces the one set in onCreate.
     */
    private fun setWindowAttribute() {
        if (!isLanShare) {
            return
        }
        window?.let { it ->
            val layoutParams = it.attributes
            layoutParams.dimAmount = 0.0f
            layoutParams.gravity = Gravity.END
            it.setWindowAnimations(R.style.Bottom_Dialog_up_inout_right)
        }
    }

    /**
     * An inner class, so it can call onScreenChanged on the dialog instance that registered it.
     */
    private inner class ConfigurationChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "android.intent.action.CONFIGURATION_CHANGED") {
                onScreenChanged()
            }
        }
    }

    /**
     * Of these constants, this class refers by name only to PRODUCT_POSTER and CUSTOMIZE_POSTER.
     * The literal 1 used with mPosterType equals LIVE_POSTER.
     */
    companion object {
        val TAG: String = PosterShareDialog::class.java.simpleName
        const val PRODUCT_POSTER = 0
        const val LIVE_POSTER = 1
        const val NATIVE_POSTER = 2
        const val CUSTOMIZE_POSTER = 3
    }
}
