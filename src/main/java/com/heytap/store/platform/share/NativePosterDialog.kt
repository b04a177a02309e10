/*
 * Builds a product share poster inside a dialog from a layout stub and lets the base dialog share
 * it as an image. initPosterView inflates the stub, gives it rounded corners, records the poster
 * views and posts a pass that rescales margins once the view has a size. setPosterContent then
 * fills in the avatar, nickname, title, price, cover and a Base64-encoded QR image, and
 * updateQrCode can replace the QR afterwards. It needs mPosterView from initPosterView, or every
 * lookup returns null and nothing is drawn. On click, the poster view is rendered into a bitmap
 * and handed to updatePoster before the base click handling runs.
 */
package com.heytap.store.platform.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.RelativeSizeSpan
import android.util.Base64
import android.view.View
import android.view.ViewOutlineProvider
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.bumptech.glide.Glide
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R

class NativePosterDialog(context: Context): PosterShareDialog(context) {

    /**
     * Assigned only in createPosterView, so updateQrCode has nothing to draw into until
     * setPosterContent has run.
     */
    private var qrView: ImageView? = null

    private var userIcon: String? = null
    private var userName: String? = null
    private var url: String? = null
    private var goodsName: String? = null
    private var originPrice: String? = null
    private var marketPrice: String? = null
    private var discountPrice: String? = null
    private var qr: String? = null

    val width = DisplayUtil.dip2px(267F)
    val height = DisplayUtil.dip2px(475F)


    private fun createPosterView(
        userIcon: String?,
        userName: String?,
        url: String?,
        goodsName: String?,
        discountPrice: String?,
        qr: String?
    ) {
        val ivUserIcon = mPosterView?.findViewById<ImageView>(R.id.iv_user_icon)
        val tvNickName = mPosterView?.findViewById<TextView>(R.id.tv_nick_name)
        val ivCover = mPosterView?.findViewById<ImageView>(R.id.iv_cover)
        val tvTitle = mPosterView?.findViewById<TextView>(R.id.tv_title)
        val tvPrice = mPosterView?.findViewById<TextView>(R.id.product_price)
        qrView = mPosterView?.findViewById<ImageView>(R.id.iv_qr)
        // A null or empty nickname hides both the avatar and the nickname. INVISIBLE keeps their
        // space in the layout, and the tips text moves to the parent's start edge instead.
        if (userName.isNullOrEmpty()) {
            ivUserIcon?.visibility = View.INVISIBLE
            tvNickName?.visibility = View.INVISIBLE
            updateTipsLayout(false)
        } else {
            updateTipsLayout(true)
            ivUserIcon?.let {
                it.visibility = View.VISIBLE
                ImageLoader.load(userIcon?:"")
                    .asCircle()
                    .failure(R.drawable.product_detail_share_poster_defalut_avater)
                    .into(it)

            }
            tvNickName?.let {
                it.visibility = View.VISIBLE
                it.text = userName
            }
        }

        tvTitle?.run {
            text = goodsName
        }
        // The span covers index 0 to 1, so only the currency sign is drawn smaller. For example,
        // "¥ 199" shows the sign at 70% size and the digits at full size.
        val ssb = SpannableStringBuilder("¥ $discountPrice")
        ssb.setSpan(RelativeSizeSpan(0.7F), 0, 1, SPAN_EXCLUSIVE_EXCLUSIVE)
        tvPrice?.run {
            text = ssb
        }
        // The QR arrives as Base64 text and is decoded to bytes for Glide, which crops it to a
        // circle. Base64.decode throws IllegalArgumentException on malformed input.
        qr?.let {
            qrView?.run {
                Glide.with(this@NativePosterDialog.context)
                    .load(
                        Base64.decode(it, Base64.DEFAULT)
                    )
                    .circleCrop()
                    .into(this)
            }
        }
        ivCover?.run {
            url?.let {
                ImageLoader.load(it).into(this)
            }
        }
        // This runs right after the image requests are started, not when they finish, so images
        // can appear after the loading view is gone.
        hideLoadingView()
    }

    fun setPosterContent(
        userIcon: String?,
        userName: String?,
        url: String?,
        goodsName: String?,
        discountPrice: String?,
        qr: String?
    ) {
        // The arguments are stored in fields before the views are filled.
        this.userIcon = userIcon
        this.userName = userName
        this.url = url
        this.goodsName = goodsName
        this.discountPrice = discountPrice
        this.qr = qr
        createPosterView(
            userIcon,
            userName,
            url,
            goodsName,
            discountPrice,
            qr
        )
    }

    /**
     * Does nothing when qr is null or when qrView has not been found yet. Each call replaces the
     * image with a new circle-cropped load.
     */
    fun updateQrCode(qr: String?) {
        qr?.let {
            qrView?.run {
                Glide.with(this@NativePosterDialog.context)
                    .load(
                        Base64.decode(it, Base64.DEFAULT)
                    )
                    .circleCrop()
                    .into(this)

            }
        }
    }

    override fun initPosterView() {
        val viewStub = findViewById<ViewStub>(R.id.native_product_stub)
        val view = viewStub?.inflate()
        // Rounds the poster's corners by 10dp. clipToOutline is set inside getOutline, so clipping
        // starts on the first outline query.
        view?.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, SizeUtils.dp2px(10F).toFloat())
                view.clipToOutline = true
            }
        }

        mPosterView = view
        // mPosterImg is read from inside the inflated poster, so it is null if the stub could not
        // be found.
        mPosterImg = mPosterView?.findViewById(R.id.iv_live_poster)

        initLayoutParams()
    }

    override fun getPosterDialogType() = NATIVE_POSTER

    private fun initLayoutParams() {
                // post defers this work until after layout so that the real width and height can
                // be read. If either is zero, it returns and leaves the design margins unchanged.
                mPosterView?.post {
                    val height: Int = mPosterView?.height?:0
                    val width: Int = mPosterView?.width?:0
                    if (height <= 0 || width <= 0) {
                        return@post
                    }
                    // Scale the design margins to the actual poster size
                    val res = context.resources
                    val posterWidth = res.getDimensionPixelOffset(R.dimen.product_detail_poster_poster_width)
                    val posterHeight = res.getDimensionPixelOffset(R.dimen.product_detail_poster_poster_height)

                    mPosterView?.findViewById<View>(R.id.iv_user_icon)?.let {
                        val layoutParams = it.layoutParams as? ConstraintLayout.LayoutParams
                        layoutParams?.let {
                            // Each design margin is scaled by the actual size over the design
                            // size, multiplying before dividing so integer math loses little. For
                            // example, a 20px top margin with a design height of 475 and an actual
                            // height of 950 becomes 40px.
                            it.topMargin = res.getDimensionPixelSize(R.dimen.product_detail_poster_avatar_top_margin) * height / posterHeight
                            it.marginStart = res.getDimensionPixelSize(R.dimen.product_detail_poster_avatar_start_margin) * width / posterWidth
                        }
                    }

                    mPosterView?.findViewById<View>(R.id.iv_qr)?.let {
                        val layoutParams = it.layoutParams as? ConstraintLayout.LayoutParams
                        layoutParams?.let {
                            it.bottomMargin = res.getDimensionPixelSize(R.dimen.product_detail_poster_qr_code_bottom_margin) * height / posterHeight
                            it.marginEnd = res.getDimensionPixelSize(R.dimen.product_detail_poster_qr_code_end_margin) * width / posterWidth
                        }
                    }
                    mPosterView?.findViewById<View>(R.id.iv_cover)?.let {
                        val layoutParams = it.layoutParams as? ConstraintLayout.LayoutParams
                        layoutParams?.let {
                            it.topMargin = res.getDimensionPixelSize(R.dimen.product_detail_poster_cover_top_margin) * height / posterHeight
                        }
                    }
                }
    }

    private fun updateTipsLayout(hasUserInfo: Boolean) {
        // Copies the poster's current constraints, re-anchors share_tips, and applies the result.
        // Nothing happens unless the poster root is a ConstraintLayout.
        val set = ConstraintSet()
        val root = mPosterView as? ConstraintLayout
        root?.let {
            set.clone(it)
            if (hasUserInfo) {
                // With user info, the tips line up under the nickname's start edge and stretch to
                // match their constraints.
                set.connect(R.id.share_tips, ConstraintSet.START, R.id.tv_nick_name, ConstraintSet.START)
                set.constrainWidth(R.id.share_tips, ConstraintSet.MATCH_CONSTRAINT)
            } else {
                set.connect(R.id.share_tips, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                set.constrainWidth(R.id.share_tips, ConstraintSet.WRAP_CONTENT)
            }
            set.applyTo(it)
        }
    }

    private fun createPosterBitmap() {

        mPosterView?.let { view->
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            view.draw(canvas)
            updatePoster(bitmap)
        }


    }

    override fun onClick(view: View) {
        // The bitmap is built before super.onClick so that the base handler sees the freshly
        // rendered poster.
        createPosterBitmap()
        super.onClick(view)
    }

}
