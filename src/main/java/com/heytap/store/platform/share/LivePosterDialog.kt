/*
 * Live-stream poster share dialog. It inflates the live layout and shows a poster image above a
 * default or custom QR code. setLivePoster fills in the poster and the QR code,
 * setCustomerShareQrCode swaps in a custom QR bitmap, and release frees the ShareModel. On click,
 * the whole poster view is captured as a bitmap and shared through ShareModel to WeChat or to
 * friends, or the image is saved, or the dialog closes.
 */
package com.heytap.store.platform.share

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.Toast
import com.heytap.store.base.core.util.BitmapUtils
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.share.bean.ShareBean
import com.heytap.store.platform.tools.ToastUtils
import com.oneplus.member.R

open class LivePosterDialog(context: Context, isLanShare: Boolean = false) :
    PosterShareDialog(context, isLanShare) {
    private var mQrView: ImageView? = null
    private var mCustomQrView: ImageView? = null
    private var mCustomQrViewLayout: View? = null
    /**
     * The cast needs the dialog's context to be an Activity; any other context makes construction
     * throw ClassCastException.
     */
    private var mShareModel: ShareModel? = ShareModel(mContext as Activity)
    private var mShareTitle: String? = null

    override fun initPosterView() {
        val viewStub = findViewById<ViewStub>(R.id.live_stub)
        mPosterView = viewStub?.inflate()
        mPosterImg = mPosterView?.findViewById(R.id.iv_live_poster)
        mQrView = mPosterView?.findViewById(R.id.iv_qr)
        mCustomQrView = mPosterView?.findViewById(R.id.custom_img_qr_code)
        mCustomQrViewLayout = mPosterView?.findViewById(R.id.cl_customer_qr_layout)
    }

    override fun onClick(view: View) {
        val shareBean = ShareBean()
        shareBean.title = mShareTitle
        // The poster view is captured on every click, including cancel and save, exactly as it is
        // currently shown.
        shareBean.imgBitmap = BitmapUtils.getBitmapFromView(mPosterView)
        when (view.id) {
            R.id.share_weixin_view,
            R.id.share_weixin_view_lan -> {
                // The dialog closes before the poster check, so a missing poster closes it and
                // only shows a retry toast.
                dismiss()
                // setLivePoster sets mPosterUri to a res URI when no URL is given, so this check
                // passes whenever setLivePoster has run.
                if (!TextUtils.isEmpty(mPosterUri)) {
                    shareBean.platform = ShareModel.TAG_POSTER_WX
                    // Fixed Chinese labels meaning live and poster.
                    shareBean.h5Title = "直播"
                    shareBean.shareType = "海报"
                    mShareModel?.share(shareBean)
                    mShareListener?.onItemClick(ShareModel.TAG_POSTER_WX, shareBean)
                } else {
                    ToastUtils.show("海报还未生成，请重试", Toast.LENGTH_SHORT)
                }
            }
            R.id.share_friends_view,
            R.id.share_friends_view_lan -> {
                dismiss()
                if (!TextUtils.isEmpty(mPosterUri)) {
                    shareBean.platform = ShareModel.TAG_POSTER_FRIEND
                    shareBean.h5Title = "直播"
                    shareBean.shareType = "海报"
                    mShareModel?.share(shareBean)
                    mShareListener?.onItemClick(ShareModel.TAG_POSTER_FRIEND, shareBean)
                } else {
                    ToastUtils.show("海报还未生成，请重试", Toast.LENGTH_SHORT)
                }
            }
            // Saving has no poster check, unlike the share branches.
            R.id.share_save_view -> {
                saveImg()
                dismiss()
            }
            R.id.tv_cancel -> {
                dismiss()
            }
        }
    }

    override fun getPosterDialogType() = LIVE_POSTER

    fun setCustomerShareQrCode(qrBitmap: Bitmap?) {
        // A non-null bitmap shows the custom QR and hides the default one with INVISIBLE, which
        // keeps its space. Null brings back the default QR and collapses the custom views with
        // GONE.
        if (qrBitmap != null) {
            mQrView?.visibility = View.INVISIBLE
            mCustomQrView?.visibility = View.VISIBLE
            mCustomQrViewLayout?.visibility = View.VISIBLE
            mCustomQrView?.setImageBitmap(qrBitmap)
        } else {
            mQrView?.visibility = View.VISIBLE
            mCustomQrView?.visibility = View.GONE
            mCustomQrViewLayout?.visibility = View.GONE
        }
    }

    fun setLivePoster(posterUrl: String?, qrcode: String?) {
        // Eight dp in pixels. The poster uses this radius for the first two corner values and the
        // QR code uses it for the last two.
        val radius = DisplayUtil.dip2px(8f)
        if (!TextUtils.isEmpty(posterUrl)) {
            updatePoster(posterUrl)
        } else {
            // Points at the bundled default poster, so the share branches see a non-empty URI.
            mPosterUri = "res:///${R.drawable.default_poster}"
            mPosterImg?.apply {
                ImageLoader.load(this@LivePosterDialog.context, R.drawable.default_poster).corners(
                    radius, radius, 0f, 0f
                ).into(this)
            }
        }
        // A remote QR code is loaded only when Util.isOPPOStore() is true, and a null qrcode
        // leaves the view as it was; otherwise a fixed community QR drawable is shown.
        if (Util.isOPPOStore()) {
            if (qrcode != null) {
                mQrView?.apply {
                    ImageLoader.load(qrcode).placeholder(R.drawable.default_qr)
                        .corners(
                            0f, 0f, radius, radius
                        ).into(this)
                }
            }
        } else {
            mQrView?.setImageResource(R.drawable.community_qr)
        }
        // Hides the loading view once the poster and QR content have been set.
        mLoadingView?.visibility = View.GONE
    }

    fun setShareTitle(tile: String) {
        mShareTitle = tile
    }

    fun release() {
        mShareModel?.release()
    }
}
