/*
 * Binds one recommended community post card: a cover image sized to its grid column, the title,
 * the author's avatar and name, live and video markers, and a like button with a Lottie icon and a
 * shortened count. setContent is the entry point. It stores the card in mData, and the
 * asynchronous callbacks (the cover-size probe, the delayed cover load and the like response)
 * compare against mData to tell whether the holder was rebound meanwhile. A like runs from the
 * click, through a login check and the doLikePrise request, to postRxBus, which updates the model,
 * reports the click and refreshes the view. Cover display runs from changeImgScaleType, which
 * finds the image size, to imgLayout, which sets the view height and schedules the load; the flag
 * isDoingPrise is shared by the click handler, the response observer and the animation listener.
 */
package com.heytap.store.product_support.viewholder

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.listener.NoFastClickListener
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.ImageSizeUtil
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.product_support.api.ProductRecommendApi
import com.heytap.store.product_support.data.InformationFlowThreadVOBean
import com.heytap.store.product_support.data.LikePriseDataBean
import com.heytap.store.product_support.data.RecommendProductCardInfoBean
import com.heytap.store.product_support.data.RecommendReportData
import com.heytap.store.product_support.databinding.PfProductMultiCommunityContentLayoutBinding
import com.heytap.store.product_support.util.reportContentClick
import com.heytap.store.usercenter.AccountInfo
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginCallBack
import java.math.RoundingMode
import java.text.DecimalFormat
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import com.bumptech.glide.signature.ObjectKey

/**
 * spanCount divides the usable screen width in imgLayout, so each cover gets one column's width;
 * showNoInterested enables the long-press mask.
 */
class CommunityContentViewHolder(
    var spanCount: Int,
    val binding: PfProductMultiCommunityContentLayoutBinding,
    private var showNoInterested: Boolean = false
) : RecommendCardBaseViewHolder(binding.root) {

    /**
     * The card currently bound. It is set only in setContent and is read by the async callbacks to
     * detect a rebind.
     */
    private var mData: RecommendProductCardInfoBean? = null

    private var reportData: RecommendReportData? = null

    /**
     * A position assigned from outside and passed to reportContentClick when a like settles.
     */
    var bindingPosition: Int = 0

    private var mScreenWidth = 0

    var animatorListener: Animator.AnimatorListener? = null
    var animatorUpdateListener: ValueAnimator.AnimatorUpdateListener? = null
    var valueAnimator: ValueAnimator? = null

    override var layoutId: Int = com.oneplus.member.R.layout.pf_product_recommend_two_card_mask_view

    override var holderType: Int = 2

    init {
        // The long press returns true in every case, so it is consumed even when showNoInterested
        // is false and no mask appears.
        itemView.setOnLongClickListener { view ->
            if (showNoInterested) {
                showMaskView(view.context)
            }
            true
        }

        // The like icon is a Lottie animation: setLikePriseInfo snaps its progress to 0 or 1, and
        // postRxBus plays it for a new like.
        binding.lottieLikeNum.setAnimation("likeparise.json")
        binding.clLikeprise.setOnClickListener(object :
            NoFastClickListener(NoFastClickListener.FAST_CLICK_INTERVAL) {
            override fun onNoFastClick(v: View) {
                // isDoingPrise blocks a second request until the current one settles. It is
                // cleared on login failure, on a non-200 or false response, on error, after an
                // unlike, when the holder was rebound before the response, and at the end of the
                // like animation.
                if (isDoingPrise) {
                    return
                }
                isDoingPrise = true
                // The request is sent only from loginSuccess; the third argument to doLikePrise is
                // true when the post is currently not liked (praiseStatus 0).
                HTAliasRouter.getInstance().getService(IStoreUserService::class.java)?.let {
                    it.isLogin(
                        true,
                        object : LoginCallBack {
                            override fun loginSuccess(account: AccountInfo) {
                                mData?.informationFlowThreadVO?.let { threadVO ->
                                    doLikePrise(threadVO.tid, threadVO.uid, threadVO.praiseStatus == 0)
                                }
                            }

                            override fun loginFailed() {
                                isDoingPrise = false
                            }
                        }
                    )
                }
            }
        })
    }

    fun setReportData(reportData: RecommendReportData?) {
        this.reportData = reportData
    }

    @SuppressLint("SetTextI18n")
    override fun setContent(data: RecommendProductCardInfoBean) {
        super.setContent(data)
        mData = data
        data.informationFlowThreadVO?.let {
            // The cover is reset first, so a recycled holder does not keep the previous post's
            // image while sizing runs.
            changeImgScaleType(data.informationFlowThreadVO?.cover)
            binding.liveTagContainer.visibility =
                if (data.informationFlowThreadVO?.imageType == 3) View.VISIBLE else View.GONE
            binding.tvCommunityTitle.text = data.informationFlowThreadVO?.title
            setAvatarInfo(it)
            setLikePriseInfo(
                it.praiseStatus == 1,
                it.praiseNum.toInt()
            )
            // Using INVISIBLE rather than GONE keeps the video icon's space in the layout when
            // type is 0.
            binding.imgCommunityVideo.visibility = if (it.type != 0) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * A lazily built two-decimal formatter that truncates toward zero, e.g. 1.239 gives "1.23".
     */
    val likePriseFormat: DecimalFormat by lazy {
        DecimalFormat("0.00").apply {
            roundingMode = RoundingMode.DOWN
        }
    }

    private var isDoingPrise = false

    @SuppressLint("CheckResult")
    private fun doLikePrise(articleId: String, authorUid: String, isLike: Boolean) {
        // The request body carries only the post id and the author uid; whether the server
        // recorded a like or an unlike is read back from the response message.
        val map = mapOf("tid" to articleId, "author_uid" to authorUid)
        // The card and position are captured at send time, so the result can be applied to the
        // card that was clicked even if the holder is rebound before the response arrives.
        val likedData = mData
        val likedPosition = bindingPosition
        val service = RetrofitManager.getApiService(ProductRecommendApi::class.java)
        service.praiseProduceContent(map)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<LikePriseDataBean> {
                override fun onNext(t: LikePriseDataBean) {
                    if (t.code != 200) {
                        isDoingPrise = false
                    } else if (t.data == true) {
                        // If the same card is still bound, postRxBus updates the model and the
                        // view, with disLike true when the message lacks the success text; the
                        // guard is released there or at the end of the like animation.
                        if (mData === likedData) {
                            postRxBus(articleId, !t.message.contains("点赞成功"))
                        } else {
                            // If the holder now shows another card, only the captured model is
                            // updated (status, report, count) and the view is left alone.
                            likedData?.informationFlowThreadVO?.apply {
                                praiseStatus = if (t.message.contains("点赞成功")) 1 else 0
                                reportContentClick(praiseStatus == 1, likedData, reportData, likedPosition)
                                praiseNum = if (praiseStatus == 0) praiseNum - 1 else praiseNum + 1
                            }
                            isDoingPrise = false
                        }
                    } else {
                        isDoingPrise = false
                    }
                }

                override fun onError(e: Throwable) {
                    isDoingPrise = false
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                }
            })
    }

    /**
     * 设置用户头像和昵称
     */
    private fun setAvatarInfo(bean: InformationFlowThreadVOBean) {
        val userName = bean.userName
        val avatar = bean.avatar
        // Without a user name, both the avatar and the name are hidden but keep their space; with
        // a name but no avatar, the avatar alone is set to GONE.
        if (userName.isNullOrEmpty()) {
            binding.imgCommunityUser.visibility = View.INVISIBLE
            binding.tvCommunityUserName.visibility = View.INVISIBLE
        } else {
            binding.tvCommunityUserName.visibility = View.VISIBLE
            if (avatar.isNullOrEmpty()) {
                binding.imgCommunityUser.visibility = View.GONE
            } else {
                binding.imgCommunityUser.visibility = View.VISIBLE
                // The avatar's corners are rounded by 9dp converted to pixels.
                ImageLoader.load(avatar).corners(DisplayUtil.dip2px(9f)).into(binding.imgCommunityUser)
            }
            binding.tvCommunityUserName.text = userName
        }
    }

    private fun setLikePriseInfo(isSelected: Boolean, likeNum: Int, shouldStart: Boolean = true) {
        // When shouldStart is false, the Lottie progress is left untouched, so a running like
        // animation is not snapped to its end frame.
        if (shouldStart) {
            binding.lottieLikeNum.progress = if (isSelected) 1.0f else 0.0f
        }
        // A zero or negative count hides the number entirely.
        if (likeNum <= 0) {
            binding.tvCommunityLikeNum.visibility = View.GONE
        } else {
            binding.tvCommunityLikeNum.visibility = View.VISIBLE
            binding.tvCommunityLikeNum.text = getLikePriseContent(likeNum.toLong())
        }
        // A 2dp end margin separates the icon and the count only when the count is shown; params
        // that are not ConstraintLayout params are left unchanged.
        binding.lottieLikeNum.layoutParams?.let {
            if (it !is ConstraintLayout.LayoutParams) {
                return@let
            }
            it.setMarginEnd(DisplayUtil.dip2px(if (likeNum > 0) 2f else 0f))
            binding.lottieLikeNum.layoutParams = it
        }
    }

    /**
     * Both callbacks return false, so Glide still delivers the result or the error to the target
     * as usual.
     */
    private val glideListener = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }
    }

    private fun postRxBus(tid: String, disLike: Boolean) {
        // This does nothing when the card has no thread data. Otherwise praiseStatus is set from
        // disLike, the click is reported with the new status, and then praiseNum moves by one in
        // that direction.
        val threadVO = mData?.informationFlowThreadVO ?: return
        // 点赞状态 0 未点赞 1 已点赞
        threadVO.apply {
            praiseStatus = if (disLike) {
                0
            } else {
                1
            }
            reportContentClick(
                praiseStatus == 1,
                mData,
                reportData,
                bindingPosition
            )
            praiseNum = if (praiseStatus == 0) {
                praiseNum - 1
            } else {
                praiseNum + 1
            }
        }
        // An unlike snaps the icon to frame 0 and releases the guard at once.
        if (disLike) {
            setLikePriseInfo(
                threadVO.praiseStatus == 1,
                threadVO.praiseNum.toInt()
            )
            isDoingPrise = false
        } else {
            // The listener is added to the Lottie view only once per holder, and later likes reuse
            // it; its onAnimationEnd releases isDoingPrise.
            if (animatorListener == null) {
                animatorListener = object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        isDoingPrise = false
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                }
                binding.lottieLikeNum.addAnimatorListener(animatorListener)
            }
            // For a like, the animation plays and the count is refreshed with shouldStart false,
            // so the playing animation is not reset.
            binding.lottieLikeNum.playAnimation()
            setLikePriseInfo(
                threadVO.praiseStatus == 1,
                threadVO.praiseNum.toInt(),
                false
            )
        }
    }

    /**
     * 点赞数按万、亿为单位缩写
     */
    private fun getLikePriseContent(likePriseNum: Long): String {
        when {
            // For example, 9999 stays "9999"; 12345 becomes 1.2345 and is formatted as "1.2万";
            // 10000 becomes "1.0万", and removing ".0" yields "1万". The same applies from 100000000
            // upward with 亿.
            likePriseNum < 10000 -> return likePriseNum.toString()
            likePriseNum < 100000000 -> return DecimalFormat("0.0万").format((likePriseNum / 10000.0)).replace(
                ".0",
                ""
            )
            else ->
                return DecimalFormat("0.0亿").format((likePriseNum / 100000000.0)).replace(
                    ".0",
                    ""
                )
        }
    }

    private fun loadUrl(url: String, useGlide: Boolean) {
        // The Glide branch bypasses both the disk and memory caches, so each call fetches the url
        // again; the other branch uses the shared ImageLoader.
        if (useGlide) {
            com.bumptech.glide.Glide.with(binding.imgCommunityContent.context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(binding.imgCommunityContent)
        } else {
            ImageLoader.load(url).into(binding.imgCommunityContent)
        }
    }

    private fun changeImgScaleType(cover: String?) {
        // Three clears in a row drop any bitmap, resource or drawable left from the previous
        // binding.
        val img = binding.imgCommunityContent
        // clear old
        img.setImageBitmap(null)
        img.setImageResource(android.R.color.transparent)
        img.setImageDrawable(null)
        // A literal "null" string is treated like a missing cover and yields the minimum-height
        // layout with no load.
        if (cover.isNullOrEmpty() || cover == "null") {
            imgLayout("", intArrayOf(0, 0))
        } else {
            // A size with either side 0 means the dimensions are unknown, so the bitmap is decoded
            // once just to measure it.
            val size = ImageSizeUtil.getImageSize(cover)
            if (size[0] != 0 && size[1] != 0) {
                imgLayout(cover, size)
            } else {
                //有些图片未加载到完整的size，需要重新加载获取
                com.bumptech.glide.Glide.with(itemView.context)
                    .asBitmap()
                    .load(cover)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                        ) {
                            // The bitmap is only read for its dimensions; the displayed image
                            // comes from the later load in imgLayout.
                            if (mData?.informationFlowThreadVO?.cover != cover) return
                            imgLayout(cover, intArrayOf(resource.width, resource.height))
                        }

                        // When Glide clears this target, the cover falls back to the empty,
                        // minimum-height layout.
                        override fun onLoadCleared(placeholder: Drawable?) {
                            imgLayout("", intArrayOf(0, 0))
                        }
                    })
            }
        }
    }

    /**
     * 按图片宽高比计算实际高度：
     * 高度低于宽的3/4时按3/4显示，高于宽的7/6时按7/6显示，
     * 在此区间内按比例显示。
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun imgLayout(cover: String, imgSize: IntArray) {
        val originWidth = imgSize[0]
        val originHeight = imgSize[1]
        // As a worked example at 3 pixels per dp, with a screen width of 1080 and spanCount 2:
        // availableW = 1080 - 96 - 12 = 972, width is 486, minHeightRat is 364 (integer division
        // of 1458 by 4), and maxHeightRat is 567.
        val screenWidth = DisplayUtil.getScreenWidth(itemView.context)
        //计算imageview宽的占比
        val availableW =
            screenWidth - DisplayUtil.dip2px(32f) - (spanCount - 1) * DisplayUtil.dip2px(4f)
        val width = availableW / spanCount
        // 3:4
        val minHeightRat = width * 3 / 4
        // 6:7
        val maxHeightRat = width * 7 / 6
        // 计算监听回调中图片高的计算式
        val hasImageSize = (originWidth > 0 && originHeight > 0)
        // The height is scaled to the column width. With width 486, a 1000x800 image gives 388
        // (inside the range), 1000x500 gives 243 (raised to 364), and 1000x1500 gives 729 (capped
        // at 567). With no size the result is 0, which falls into the minimum case.
        var calculatedHeight = if (hasImageSize) originHeight * width / originWidth else 0
        val param =
            binding.imgCommunityContent.layoutParams as ConstraintLayout.LayoutParams
        when {
            calculatedHeight in minHeightRat..maxHeightRat -> {
                // width:height + scaleType=centerCrop
                binding.imgCommunityContent.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.imgCommunityContent.adjustViewBounds = false
                param.height = calculatedHeight
            }
            // 低于3:4显示3:4的预览效果
            calculatedHeight < minHeightRat -> {
                // width:height + scaleType=centerCrop
                binding.imgCommunityContent.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.imgCommunityContent.adjustViewBounds = false
                calculatedHeight = minHeightRat
                param.height = minHeightRat
            }
            //大于6:7显示6:7预览效果
            else -> {
                // Tall images use MATRIX, which draws the drawable from the top-left at its own
                // size, so only its top part shows within the capped height.
                binding.imgCommunityContent.scaleType = ImageView.ScaleType.MATRIX
                binding.imgCommunityContent.adjustViewBounds = false
                calculatedHeight = maxHeightRat
                param.height = maxHeightRat
            }
        }
        binding.imgCommunityContent.layoutParams = param
        if (cover.isNotEmpty()) {
            // The load waits 50 ms after the new height is applied. It is skipped unless the
            // context is an Activity that is neither finishing nor destroyed, and the holder
            // still shows this cover.
            binding.imgCommunityContent.postDelayed({
                val activity = itemView.context as? Activity
                if (activity != null && !activity.isDestroyed && !activity.isFinishing &&
                    mData?.informationFlowThreadVO?.cover == cover
                ) {
                    // The signature includes the width and the final height, so a cached copy
                    // loaded for a different size is not reused for this slot.
                    val options = RequestOptions()
                        .signature(ObjectKey("$cover-$width-$calculatedHeight"))
                    com.bumptech.glide.Glide.with(itemView.context)
                        .load(cover).apply(options).into(binding.imgCommunityContent)
                }
            }, 50)
        }
    }
}
